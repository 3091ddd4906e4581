/*
 * Stand-in for the WAMS ad-mediation library's base screen: the callbacks the library makes, and
 * the report to WAMS of the screen on top, so that its ads reach it.
 */
package com.wamslib;

import android.app.Activity;

import com.wamslib.manager.ProviderManager;

public abstract class WAMSActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        WAMS.getInstance().onScreen(this);
    }

    public void onWAMSReady(boolean ready) {
    }

    public abstract void onInterstitialClose(String actionId);

    public abstract void onWAMSBannerReady(String actionId);

    public abstract void onWAMSNativeReady(String actionId);

    public abstract void onAppStartReady(boolean ready);

    public abstract void onAppStartLoaded(int count, ProviderManager provider);

    public abstract void onAppStartAllFailed();
}
