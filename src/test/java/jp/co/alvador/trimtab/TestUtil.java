package jp.co.alvador.trimtab;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Shadows;

/**
 * Waits for work that runs on Schedulers.io() and is delivered on the main thread.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10_000L;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met in time");
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20L);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
