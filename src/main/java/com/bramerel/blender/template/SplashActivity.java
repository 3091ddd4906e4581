/*
 * Runs the launch screen: a loading overlay stays up for a configured time while the WAMS ad
 * library starts. From here the user can open the tutorial pager or start MainActivity, and banner
 * and native ad slots are filled when the library reports them ready. onCreate sets up the views
 * and the shared ImageLoader, then starts the countdown. The countdown and the start-interstitial
 * callback race each other, and the showAppStart flag decides which one dismisses the overlay.
 * Back first closes an open tutorial; otherwise it tries an exit interstitial and finishes
 * directly only when showInterstitial returns false.
 */
package com.bramerel.blender.template;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bramerel.blender.template.adapters.MyPagerAdapter;
import com.bramerel.blender.template.customComponents.CountDownTimer;
import com.viewpagerindicator.PageIndicator;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class SplashActivity extends WAMSActivity implements View.OnClickListener {
    /**
     * Screen width in pixels, set in onCreate from the system display metrics; it is static so
     * other classes can read it once this activity has been created.
     */
    public static int CROPPED_DIMENSION;
    RelativeLayout BannerHolder;

    AVLoadingIndicatorView avi;
    ImageView startButton, tutorialBtn;
    ViewPager pager;
    LinearLayout tutorialLayout;

    /**
     * Starts the countdown that hides the loading overlay after loading_time_ms milliseconds. That
     * value is parsed from a string resource, so a non-numeric value throws NumberFormatException.
     * The 1000 ms tick interval has no effect because onTick is empty.
     */
    private void initLoading() {
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.show();
        loadingHolder = (RelativeLayout) findViewById(R.id.loading_holder);
        mCountDownTimer = new CountDownTimer(Integer.parseInt(getString(R.string.loading_time_ms)), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Clearing the flag makes any later onAppStartLoaded skip showing the start
                // interstitial, because the loading window has already passed.
                showAppStart = false;
                avi.hide();
                // Fades the overlay out over 500 ms and sets it to GONE only when the fade ends,
                // so it stays in the layout while the animation runs.
                loadingHolder.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadingHolder.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer can be null before initLoading runs. resumeCounter records that a pause
        // happened, so onResume resumes only a timer that was actually paused.
        if (mCountDownTimer != null) {
            mCountDownTimer.pause();
            resumeCounter = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((mCountDownTimer != null) && resumeCounter) {
            mCountDownTimer.resume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Initialises the WAMS singleton with this activity before any other WAMS call in this
        // class.
        WAMS.getInstance().init(this, this, this);
        WAMS.getInstance().setShowLog(true);
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        // Uses the system-wide display metrics, so a 1080-pixel-wide portrait screen gives
        // CROPPED_DIMENSION = 1080.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        CROPPED_DIMENSION = dm.widthPixels;
        Log.v("DIMENSION_TEST", "dim = " + CROPPED_DIMENSION);

        startButton = (ImageView) findViewById(R.id.start_button);
        startButton.setOnClickListener(this);

        tutorialBtn = (ImageView) findViewById(R.id.tutorial_button);
        tutorialBtn.setOnClickListener(this);

        tutorialLayout = (LinearLayout) findViewById(R.id.tutorial_layout_holder);

        // The adapter receives tutorialLayout so the close button on the last page can hide the
        // whole tutorial.
        MyPagerAdapter adapter = new MyPagerAdapter(this, tutorialLayout);
        pager = (ViewPager) findViewById(R.id.tut_pager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        nativeAdHolder = (RelativeLayout) findViewById(R.id.native_ad_holder);

        PageIndicator indicator = (PageIndicator) findViewById(R.id.tut_indicator);
        indicator.setViewPager(pager);

        //Init ImageLoader
        initImageLoader();
        // The image loader is set up before the countdown starts; onWAMSNativeReady relies on
        // imageLoader being non-null.
        initLoading();
    }

    ImageLoader imageLoader;

    /**
     * Configures the global ImageLoader singleton for disc caching, exact stretched scaling,
     * 16-bit RGB_565 bitmaps and a weak-reference memory cache. A reference is kept in imageLoader
     * for loading native ad icons.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration.Builder builder =
                new ImageLoaderConfiguration.Builder(this)
                        .defaultDisplayImageOptions(options)
                        .memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    @Override
    public void onClick(View v) {
        // The tutorial button reopens the tutorial at its first page. The start button opens
        // MainActivity without finishing this screen, so Back returns here.
        switch (v.getId()) {
            case R.id.tutorial_button:
                pager.setCurrentItem(0);
                tutorialLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.start_button:
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible tutorial and rewinds it to page 0 instead of leaving the screen.
        if (tutorialLayout.getVisibility() == View.VISIBLE) {
            tutorialLayout.setVisibility(View.GONE);
            pager.setCurrentItem(0);
        } else {
            // When an exit interstitial is shown, finishing is left to onInterstitialClose, which
            // matches the same Exit action id.
            if (WAMS.getInstance().showInterstitial(this, getString(R.string.Exit), this)) {
                return;
            }
            finish();
        }
    }


    /**
     * Closing the start interstitial removes the loading overlay at once, and closing the exit one
     * shuts down WAMS and this activity. Any other action id is ignored.
     */
    @Override
    public void onInterstitialClose(String actionId) {
        if (actionId.equalsIgnoreCase(getString(R.string.Start))) {
            loadingHolder.setVisibility(View.GONE);
        } else if (actionId.equalsIgnoreCase(getString(R.string.Exit))) {
            WAMS.getInstance().finish();
            finish();
        }
    }

    @Override
    public void onWAMSReady(boolean ready) {
    }

    @Override
    public void onWAMSBannerReady(String actionID) {
        // Replaces any earlier banner so repeated ready callbacks do not stack banners; a null
        // banner leaves the holder as it was.
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    CountDownTimer mCountDownTimer = null;
    boolean resumeCounter = false;
    /**
     * True until the countdown finishes; a loaded start interstitial is shown only while this is
     * true.
     */
    boolean showAppStart = true;
    RelativeLayout loadingHolder;

    @Override
    public void onAppStartReady(boolean ready) {
        // Requests the start interstitial only when ready is true; nothing happens otherwise.
        if (ready) {
            WAMS.getInstance().loadInterstitialAtStart(this, this);
        }
    }

    @Override
    public void onAppStartLoaded(int count, ProviderManager provider) {
        // If the ad loads before the countdown ends, it is shown and the countdown is cancelled,
        // so onFinish no longer hides the overlay. Dismissal then depends on onInterstitialClose
        // receiving the Start action id.
        if (showAppStart) {
            avi.hide();
            WAMS.getInstance().showInterstitialAtStart(this, this, provider);
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onAppStartAllFailed() {

    }

    RelativeLayout nativeAdHolder;
    NativeAd nativeAd = null;
    /**
     * Views that respond to ad clicks; the list is cleared for each native ad so registrations
     * from an earlier ad are not carried over.
     */
    ArrayList<View> registration = new ArrayList<>();

    /**
     * Builds a native ad view from native_ad_view_home with the icon loaded through imageLoader,
     * the title, the call-to-action text and an AdChoices view. It then swaps that view into
     * nativeAdHolder in place of any earlier ad.
     */
    @Override
    public void onWAMSNativeReady(String actionID) {
        nativeAd = WAMS.getInstance().getNativeAd(this, getString(R.string.Native));
        if (nativeAd != null) {
            Log.v("NATIVE_TEST", "object received");
            LayoutInflater inflater = (LayoutInflater) SplashActivity.this
                    .getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout nativeAdLayout = (RelativeLayout) inflater.inflate(R.layout.native_ad_view_home, null);
            ImageView nativeIcon = (ImageView) nativeAdLayout.findViewById(R.id.native_ad_icon);
            // If the icon or its URL cannot be loaded, the error is only logged and the rest of
            // the ad is still shown.
            try {
                imageLoader.displayImage(nativeAd.getAdIcon().getUrl(), nativeIcon);
            } catch (Exception e) {
                Log.e("NATIVE_TEST", "Can not load ad icon for error: " + e.toString());
            }

            TextView nativeText = (TextView) nativeAdLayout.findViewById(R.id.native_ad_text);
            nativeText.setText(nativeAd.getAdTitle());

            Button nativeButton = (Button) nativeAdLayout.findViewById(R.id.native_ad_button);
            nativeButton.setText(nativeAd.getAdCallToAction());

            RelativeLayout nativeAdClick = (RelativeLayout) nativeAdLayout.findViewById(R.id.native_ad_click_button);
            registration.clear();
            registration.add(nativeAdLayout.findViewById(R.id.native_ad_button));
            registration.add(nativeAdLayout.findViewById(R.id.native_ad_icon));

            // Registers the click container for interaction, with the button and the icon as the
            // clickable views.
            nativeAd.registerViewForInteraction(nativeAdClick, registration);

            AdChoicesView nativeChoiseView = new AdChoicesView(this, nativeAd, true);

            RelativeLayout chView = (RelativeLayout) nativeAdLayout.findViewById(R.id.native_ad_choise_view);

            if (nativeChoiseView != null) {
                chView.removeAllViews();
                chView.addView(nativeChoiseView);
            }

            nativeAdHolder.removeAllViews();
            nativeAdHolder.setVisibility(View.VISIBLE);
            nativeAdHolder.addView(nativeAdLayout);
        } else {
            Log.v("NATIVE_TEST", "object NOT received");
        }
    }
}
