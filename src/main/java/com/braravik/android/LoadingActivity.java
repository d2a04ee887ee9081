package com.braravik.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The loading screen that AndroidBaseActivity.showLoadingUI starts; it registers itself with the
 * running AndroidBaseActivity so that hideLoadingUI closes it.
 */
public class LoadingActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner is the only view; the cast below throws if the app activity is not an
        // AndroidBaseActivity.
        setContentView(new ProgressBar(this));
        ((AndroidBaseActivity) AndroidBaseActivity.getAppActivity()).setLoadingActivity(this);
    }
}
