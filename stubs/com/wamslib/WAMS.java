/*
 * Stand-in for the WAMS ad-mediation library, which no reachable registry serves. It shows
 * placeholder ads and no network is used. Every callback is posted to the main thread, never
 * called inside the call that caused it. An interstitial "shows" and is closed at once.
 */
package com.wamslib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.wamslib.manager.ProviderManager;

public class WAMS {

    private static final String START = "Start";
    private static WAMS instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showLog;
    private boolean appStartAvailable;

    public static WAMS getInstance() {
        if (instance == null) {
            instance = new WAMS();
        }
        return instance;
    }

    public void init(Activity activity, WAMSActivity listener, WAMSActivity appStartListener) {
        log("init " + activity.getLocalClassName());
        onScreen(listener);
        handler.post(() -> appStartListener.onAppStartReady(appStartAvailable));
    }

    /** Off by default; only a test's own call switches the app-start interstitial on. */
    public void setAppStartAvailable(boolean available) {
        appStartAvailable = available;
    }

    /** Called when a screen comes on top: its banner and native ad are ready for it. */
    void onScreen(final WAMSActivity screen) {
        handler.post(() -> {
            if (!screen.isDestroyed()) {
                screen.onWAMSReady(true);
                screen.onWAMSBannerReady("Banner");
                screen.onWAMSNativeReady("Native");
            }
        });
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public View addBanner(Activity activity, String actionId) {
        log("banner " + actionId);
        TextView banner = new TextView(activity);
        banner.setText("Ad banner");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x42, 0x42, 0x42));
        banner.setPadding(16, 16, 16, 16);
        return banner;
    }

    public NativeAd getNativeAd(Activity activity, String actionId) {
        log("native " + actionId);
        return new NativeAd("Placeholder native advertisement", "Open",
                "drawable://" + android.R.drawable.star_big_on);
    }

    public boolean showInterstitial(Activity activity, String actionId, WAMSActivity listener) {
        log("interstitial " + actionId);
        handler.post(() -> listener.onInterstitialClose(actionId));
        return true;
    }

    public void loadInterstitialAtStart(Activity activity, WAMSActivity listener) {
        handler.post(() -> listener.onAppStartLoaded(1, new ProviderManager()));
    }

    public void showInterstitialAtStart(Activity activity, WAMSActivity listener, ProviderManager provider) {
        showInterstitial(activity, START, listener);
    }

    public void finish() {
        log("session finished");
    }

    private void log(String message) {
        if (showLog) {
            Log.i("WAMS", message);
        }
    }
}
