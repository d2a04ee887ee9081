package com.valnetec.entertainment.fatalrace;

import android.app.Activity;

/**
 * Created by the game's activity in onCreate, with that activity.
 */
public class ActivityOnCreateDelegate {
    private final Activity mActivity;

    /**
     * Keeps a reference to the activity for as long as this object lives.
     */
    public ActivityOnCreateDelegate(Activity activity) {
        mActivity = activity;
    }
}
