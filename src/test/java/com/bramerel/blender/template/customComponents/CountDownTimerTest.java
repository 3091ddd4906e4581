/*
 * Tests pause, resume and cancel on a 3000 ms CountDownTimer ticking every 1000 ms, counting
 * onFinish calls in finished; later advances Robolectric's main looper clock, so time passes only
 * when a test says.
 */
package com.bramerel.blender.template.customComponents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private int finished;

    private final CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finished++;
        }
    };

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pauseKeepsTheTimeLeftAndResumeGoesOnFromIt() {
        timer.start();
        later(1000);
        timer.pause();
        later(10000);
        timer.resume();
        // 1000 ms before the pause plus 1900 after the resume is 2900, short of 3000; 200 more
        // ends it exactly once, and the 10000 ms spent paused count for nothing.
        later(1900);
        assertEquals(0, finished);
        later(200);
        assertEquals(1, finished);
        // Pausing and resuming a finished timer does not start it again.
        timer.pause();
        timer.resume();
        later(5000);
        assertEquals(1, finished);
    }

    @Test
    public void aCancelledTimerNeverFinishesEvenWhenResumed() {
        timer.start();
        later(1000);
        timer.pause();
        timer.cancel();
        timer.resume();
        later(10000);
        assertEquals(0, finished);
    }
}
