// Stand-in for the in-app billing helper's Purchase: one owned item.
package com.mk.cpe.utils.billing;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
