/*
 * Polls the condition every 20 ms and returns once it holds. After about 10 seconds of wall-clock
 * time it throws an AssertionError naming what.
 */
package support;

import java.util.function.BooleanSupplier;

public final class Await {

    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
