/*
 * Counts down on the main thread. start fixes an end time on the elapsed-realtime clock and posts
 * one runnable, which reports the time left through onTick and reposts itself until the end, then
 * calls onFinish once. pause stores the time left and drops the pending post, and resume sets a
 * new end time from it. cancel clears both flags, so neither resume nor a queued tick can go on.
 */
package com.bramerel.blender.template.customComponents;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer that can also be paused and resumed: pause keeps the
 * time left and resume goes on from it. A cancelled timer never finishes.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mMillisLeftAtPause;
    private boolean mRunning = false;
    private boolean mPaused = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
            } else {
                onTick(millisLeft);
                // The delay is capped by the time left so the last wait lands on the end: with
                // 10000 ms and a 3000 ms step, ticks report about 10000, 7000, 4000 and 1000, then
                // the 1000 ms wait leads to onFinish.
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final CountDownTimer start() {
        mPaused = false;
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        // Dropping any queued tick first keeps a restart from running two tick chains at once.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
        return this;
    }

    public final void cancel() {
        mRunning = false;
        mPaused = false;
        mHandler.removeCallbacks(mTick);
    }

    public final void pause() {
        if (mRunning) {
            mMillisLeftAtPause = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mRunning = false;
            mPaused = true;
            mHandler.removeCallbacks(mTick);
        }
    }

    public final void resume() {
        if (mPaused) {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeftAtPause;
            mPaused = false;
            mRunning = true;
            mHandler.post(mTick);
        }
    }
}
