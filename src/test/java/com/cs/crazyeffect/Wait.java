package com.cs.crazyeffect;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/**
 * Idles the main looper, where AsyncTask results and Glide loads land, until a condition holds
 * while background work goes on; fails after 30 s.
 */
public class Wait {
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
