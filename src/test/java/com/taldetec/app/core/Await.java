package com.taldetec.app.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds (coroutines on Dispatchers.IO run on real threads). */
final class Await {
    private Await() {
    }

    /**
     * Up to 100 rounds of 50 ms, about 5 s; each round idles the main looper so results posted
     * back from IO threads get delivered.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }
}
