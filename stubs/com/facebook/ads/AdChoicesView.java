/*
 * Stand-in for the AdChoices mark of Facebook's audience network: a small info icon.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

public class AdChoicesView extends ImageView {

    /**
     * Ignores the ad and expandable, unlike the library.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setImageResource(android.R.drawable.ic_dialog_info);
    }
}
