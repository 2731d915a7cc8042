/*
 * Screen offering three actions (feedback, rating and upgrade), each of which hands off to a
 * helper or another activity and then closes this screen. The upgrade button is hidden when the
 * default shared preferences record premium status.
 */
package com.mk.cpe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.mk.cpe.R;
import com.mk.cpe.utils.UIUtils;

public class OrbitActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UIUtils.setDeviceOrientation(this);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        this.setContentView(R.layout.activity_orbit);
        Button btnFeedback = (Button) this.findViewById(R.id.btnFeedback);
        Button btnRate = (Button) this.findViewById(R.id.btnReview);

        Button btnUpgrade = (Button) this.findViewById(R.id.btnUpgrade);
        // Read only here in onCreate, so a premium flag set while this screen is open does not
        // hide the button until the screen is recreated.
        boolean premium = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("com.mk.cpe.KEY_PREMIUM", false);
        if (premium){
            btnUpgrade.setVisibility(View.GONE);
        }

        btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.sendFeedback(OrbitActivity.this);
                OrbitActivity.this.finish();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.rateApp(OrbitActivity.this);
                OrbitActivity.this.finish();
            }
        });

        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched by action string, so whichever activity handles
                // MainActivity.INTENT_UPGRADE receives it; finish() follows so back navigation
                // skips this screen.
                Intent i = new Intent(MainActivity.INTENT_UPGRADE);
                OrbitActivity.this.startActivity(i);
                OrbitActivity.this.finish();
            }
        });
    }
}
