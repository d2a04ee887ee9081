package com.bridetra.platform.single.ui;

import android.app.Activity;

/**
 * The base of the SDK's screens.
 */
public class DKBaseActivity extends Activity {
}
