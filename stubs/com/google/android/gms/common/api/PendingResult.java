// Stand-in for Google Play Services (not served): a result that arrives later; callbacks run on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {
    private final CountDownLatch done = new CountDownLatch(1);
    private R result;
    private ResultCallback<? super R> callback;

    public void setResult(R result) {
        synchronized (this) {
            this.result = result;
        }
        done.countDown();
        deliver();
    }

    /**
     * On timeout this stub returns null, while Play Services returns a result whose status reports
     * the timeout.
     */
    public R await(long time, TimeUnit unit) {
        try {
            done.await(time, unit);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            return result;
        }
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        synchronized (this) {
            this.callback = callback;
        }
        deliver();
    }

    private synchronized void deliver() {
        if (result == null || callback == null) {
            return;
        }
        final R r = result;
        final ResultCallback<? super R> cb = callback;
        callback = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(r);
            }
        });
    }
}
