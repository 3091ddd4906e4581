/*
 * Robolectric tests of SplashActivity, run through its ActivityController against the WAMS ad
 * stub: the loading overlay's pausable countdown, the app-start interstitial, the four-page
 * tutorial, the start and exit path, and the ads. Timing and log checks use later, logged, splash
 * and next, inherited from AppCase.
 */
package com.bramerel.blender.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wamslib.WAMS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppCase {

    @Test
    public void loadingOverlayGoesAfterTheCountdownThatPausesWithTheScreen() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        View loading = controller.get().findViewById(R.id.loading_holder);
        // Only resumed time counts: after 2000 + 800 ms of running the overlay still shows, and
        // after 3800 ms it is gone; the 5000 ms spent paused add nothing.
        later(2000);
        assertEquals(View.VISIBLE, loading.getVisibility());
        controller.pause();
        later(5000);
        assertEquals(View.VISIBLE, loading.getVisibility());
        controller.resume();
        later(800);
        assertEquals(View.VISIBLE, loading.getVisibility());
        later(1000);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void appStartInterstitialCancelsTheCountdownAndItsCloseRemovesTheOverlay() {
        // The stub's init posts onAppStartReady with this flag, so setting it sends the splash
        // down the app-start interstitial path.
        WAMS.getInstance().setAppStartAvailable(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stub callbacks are posted to the main looper, so some time must pass before they run.
        later(10);
        View loading = splash.findViewById(R.id.loading_holder);
        assertTrue(logged("interstitial Start"));
        assertEquals(View.GONE, loading.getVisibility());
        later(5000);
        // At 5000 ms, past the normal end of the countdown, the overlay's alpha is still 1,
        // showing the cancelled countdown has not acted on it.
        assertEquals(1f, loading.getAlpha(), 0f);
    }

    @Test
    public void tutorialShowsFourPagesClosesFromTheLastAndOnBack() {
        SplashActivity splash = splash();
        View tutorial = splash.findViewById(R.id.tutorial_layout_holder);
        ViewPager pager = splash.findViewById(R.id.tut_pager);
        splash.findViewById(R.id.tutorial_button).performClick();
        later(100);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(null, closeButton(pager));
        pager.setCurrentItem(3);
        later(1000);
        closeButton(pager).performClick();
        assertEquals(View.GONE, tutorial.getVisibility());

        splash.findViewById(R.id.tutorial_button).performClick();
        later(1000);
        assertEquals(0, pager.getCurrentItem());
        splash.onBackPressed();
        assertEquals(View.GONE, tutorial.getVisibility());
        assertFalse(splash.isFinishing());
    }

    /**
     * Returns the first visible close button among the pages the pager holds as child views, or
     * null when none is visible; each page must hold a tut_close view.
     */
    private static View closeButton(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View close = pager.getChildAt(i).findViewById(R.id.tut_close);
            if (close.getVisibility() == View.VISIBLE) {
                return close;
            }
        }
        return null;
    }

    @Test
    public void startOpensThePickerAndBackLeavesThroughTheExitInterstitial() {
        SplashActivity splash = splash();
        splash.findViewById(R.id.start_button).performClick();
        next(splash, MainActivity.class);
        splash.onBackPressed();
        assertTrue(logged("interstitial Exit"));
        // The stub posts the exit interstitial's close; once it runs, the splash ends the WAMS
        // session and finishes.
        later(10);
        assertTrue(logged("session finished"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsBannerAndNativeAd() {
        SplashActivity splash = splash();
        // The one child is the stub's banner view, and the text checked below is the stub's native
        // ad title.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.BannerHolder)).getChildCount());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.native_ad_holder).getVisibility());
        assertEquals("Placeholder native advertisement",
                ((TextView) splash.findViewById(R.id.native_ad_text)).getText().toString());
    }
}
