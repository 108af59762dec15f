package com.bralaro.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds (requests answer on background threads). */
public class Async {

    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        // The wait gives up after 10 seconds and returns false rather than throwing, which is why
        // callers wrap it in assertTrue.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check, so callbacks posted by background threads
            // have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            // The 20 ms pause lets the background threads make progress.
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets requests in flight finish and their callbacks run. */
    public static void settle() throws Exception {
        // A fixed 500 ms with no condition to check, which is about 25 rounds of idling.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
