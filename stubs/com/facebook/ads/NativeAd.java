/*
 * Stand-in for the native ad of Facebook's audience network, which no reachable registry serves:
 * a title, a call to action and an icon URL, with nowhere to go when it is clicked.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {

    private final String title;
    private final String callToAction;
    private final Image icon;

    /**
     * Fields are given directly; the library's ad loads by placement id.
     */
    public NativeAd(String title, String callToAction, String iconUrl) {
        this.title = title;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
    }

    public Image getAdIcon() {
        return icon;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // A stand-in ad has no advertiser to open, so clicks are not taken.
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
