/*
 * Test helpers. useSampleData points the database and image system properties at the sample files
 * and installs the CloudinaryServer for the app. idleUntil polls a condition while it advances the
 * main looper and lets real threads run.
 */
package iphone.htcaltra.samsung.mountain.zte.natural.lenovo.sony.oneplus.huawei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.cloudinary.CloudinaryServer;

/**
 * The host's part for the tests and the start: the stand-ins of stubs/ read its sample data.
 */
public final class Host {
    private Host() {
    }

    public static void useSampleData() {
        System.setProperty("firebase.database.file", "stubs/sample/database.json");
        System.setProperty("cloudinary.dir", "stubs/sample/images");
        CloudinaryServer.install(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the condition holds: Picasso and DoBackground work on real
     * threads and deliver on it.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds, each running 100 ms of looper time and then sleeping 20 ms of real
        // time, about 5 seconds of sleep in all, before the assertion fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
