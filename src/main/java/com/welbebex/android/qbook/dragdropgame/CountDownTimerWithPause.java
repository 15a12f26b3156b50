package com.welbebex.android.qbook.dragdropgame;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: onTick with the time left at the
 * start and every interval, onFinish when it runs out.
 */
public abstract class CountDownTimerWithPause {
    private final long mCountdownInterval;
    private final boolean mRunAtStart;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Time left while paused; the end time while running. */
    private long mTimeLeft;
    private long mStopTimeInFuture;
    private boolean mRunning = false;
    private boolean mCancelled = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                onFinish();
                return;
            }
            onTick(left);
            mHandler.postDelayed(this, Math.min(left, mCountdownInterval));
        }
    };

    public CountDownTimerWithPause(long millisInFuture, long countDownInterval, boolean runAtStart) {
        mTimeLeft = millisInFuture;
        mCountdownInterval = countDownInterval;
        mRunAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts the countdown when it was made to run at start (first tick at once), else leaves it paused. */
    public CountDownTimerWithPause create() {
        if (mRunAtStart)
            resume();
        return this;
    }

    public void pause() {
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mTimeLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mRunning = false;
        }
    }

    public void resume() {
        if (!mRunning && !mCancelled) {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mTimeLeft;
            mRunning = true;
            mTick.run();
        }
    }

    /** Stops for good: neither ticks nor onFinish come any more. */
    public void cancel() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mCancelled = true;
    }
}
