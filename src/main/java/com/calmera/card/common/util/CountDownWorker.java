/*
 * Runs a countdown on a Handler tied to the creating thread's looper. start resets elapsed,
 * optionally reports total, and posts a delayed message. Each message adds step to elapsed,
 * reports total minus elapsed to onTick and reschedules, until elapsed reaches total and onFinish
 * runs. With the defaults of 60, 1 and 1000 ms, ticks report 59 down to 0 over sixty seconds, and
 * onFinish follows one interval later. cancel, which also runs on the owner's ON_DESTROY, sets a
 * flag and removes pending messages.
 */
package com.calmera.card.common.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import callback.Action;
import callback.ResultCallback;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class CountDownWorker implements LifecycleObserver {
    private int total = 60;
    private int step = 1;
    private int intervalMillis = 1000;
    private boolean emitFirst = true;
    private Action onFinish;
    private boolean cancelled = false;
    private int elapsed = 0;
    private ResultCallback<Integer> onTick;
    /**
     * Message code shared by sends and removals, so cancel and restart clear exactly the countdown
     * messages.
     */
    private int tickWhat = 1;

    public CountDownWorker(int total, int step, int intervalMillis, boolean emitFirst, ResultCallback<Integer> onTick, Action onFinish) {
        this.total = total;
        this.step = step;
        this.intervalMillis = intervalMillis;
        this.emitFirst = emitFirst;
        this.onTick = onTick;
        this.onFinish = onFinish;
    }

    public CountDownWorker() {
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownWorker.this) {
                // The flag stops a message that was already being dispatched when cancel ran.
                if (cancelled) return;
                // Finish is checked before incrementing, so onFinish comes one interval after the
                // last tick and is not rescheduled.
                if (elapsed >= total) {
                    if (onFinish != null) onFinish.call();
                } else {
                    elapsed += step;
                    if (onTick != null) onTick.onResult(total - elapsed);
                    sendEmptyMessageDelayed(tickWhat, intervalMillis);
                }
            }
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onUIDestroy() {
        cancel();
    }

    public void setOnFinish(Action onFinish) {
        this.onFinish = onFinish;
    }

    public void setOnTick(ResultCallback<Integer> onTick) {
        this.onTick = onTick;
    }

    public void cancel() {
        cancelled = true;
        handler.removeMessages(tickWhat);
    }

    public void start(LifecycleOwner owner) {
        // A null owner is allowed, but then nothing cancels the countdown automatically.
        if (owner != null) {
            owner.getLifecycle().addObserver(this);
        }
        // Clearing pending messages first keeps a restart from running two tick chains at once.
        handler.removeMessages(tickWhat);
        cancelled = false;
        elapsed = 0;
        if (emitFirst && onTick != null) onTick.onResult(total);
        handler.sendEmptyMessageDelayed(tickWhat, intervalMillis);
    }
}
