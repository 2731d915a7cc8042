// Stand-in for the in-app billing helper's IabResult: the outcome of one billing operation.
package com.mk.cpe.utils.billing;

public class IabResult {
    private final boolean mSuccess;
    private final String mMessage;

    /**
     * Takes a success flag where the real class takes a response code.
     */
    IabResult(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isFailure() {
        return !mSuccess;
    }

    @Override
    public String toString() {
        return "IabResult: " + (mSuccess ? "success" : "failure") + ", " + mMessage;
    }
}
