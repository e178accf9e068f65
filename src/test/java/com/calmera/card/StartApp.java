/*
 * Runs the app the way a device would launch it and saves what each screen looks like. run keeps
 * the main looper going with real sleeps between idles, so replies arriving on other threads are
 * delivered. start follows the chain of started activities from the launcher intent, for at most
 * five screens.
 */
package com.calmera.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.CardBackend;

/**
 * The start (README, "Start"): mvn test -Dtest=StartApp. The host's part only: the backend stand-in
 * on 127.0.0.1, Robolectric creates App from the manifest and opens the launcher activity (the
 * splash), then each activity the app starts; a PNG of each screen reached goes to target/screens/
 * and the activity shown is printed. Surefire ends the JVM (and the stand-in's thread) afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Runs the main looper for about this long, letting answers from the stand-in arrive. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each idle runs only what is due at that moment. The 10 ms sleep lets other threads
            // post more before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws Exception {
        // CardBackend is started before any activity is created, so the first activity's requests
        // have somewhere to go.
        CardBackend.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        File screens = new File("target/screens");
        screens.mkdirs();
        // The loop ends after five screens, or as soon as no activity is started within the wait
        // below.
        for (int n = 1; intent != null && n <= 5; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through its lifecycle up to visible, and the one-second run
            // then lets early replies arrive.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            run(1000);
            View decor = activity.getWindow().getDecorView();
            // createBitmap needs both sizes above zero, so this relies on the decor having been
            // laid out by this point.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Files are named n-SimpleName.png, so the numbers keep screens in the order they were
            // reached.
            File png = new File(screens, n + "-" + type.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] shown: " + type.getName() + " -> " + png);
            // The next activity is polled up to 30 times with a 100 ms run between polls, about 3
            // seconds. A null intent ends the outer loop.
            for (int i = 0; i < 30 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                run(100);
            }
        }
    }
}
