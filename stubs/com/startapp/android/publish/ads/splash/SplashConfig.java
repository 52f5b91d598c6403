// Stand-in for the StartApp ad SDK's splash settings: the stand-in shows no splash ad, so the
// settings are taken and not kept.
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}
