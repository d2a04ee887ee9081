package com.braravik.android;

/**
 * The game's user system; AndroidBaseActivity creates one when it is created.
 */
public class AndroidUserSystem {
    /**
     * Holds no state, so constructing one has no effect.
     */
    public AndroidUserSystem() {
    }
}
