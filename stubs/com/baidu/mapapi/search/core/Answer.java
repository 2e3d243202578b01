// Part of the stand-ins for the Baidu and AMap search services: hands a computed answer to the
// listener later, as the services do after their round trip. A caller on a thread with a looper (the
// main thread) gets it posted to that looper; a caller on a plain worker thread, which then waits
// for the answer, gets it on a separate thread after a short delay standing for the round trip.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class Answer {
    static final long ROUND_TRIP_MS = 100;

    public static void later(final Runnable answer) {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(answer);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(ROUND_TRIP_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    answer.run();
                }
            }, "search-answer").start();
        }
    }
}
