/*
 * Launches the app end to end on Robolectric against a local MiyaServer. The test grants location,
 * launches the splash activity and pumps the main looper until the splash starts another activity.
 * It then builds that activity from the captured intent, pumps again so its loading can finish,
 * and dumps what it shows. The server is started first and stopped in the finally, whatever
 * happens in between.
 */
package com.cyvefen.miyareservation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.View.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.MiyaServer;

/**
 * The start (README): runs the app in its host, Robolectric, against the backend stand-in listening
 * where the base_url setting points. The host launches the launcher activity, shows the activity the
 * splash starts, prints the texts on screen and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The port comes from the base_url resource, so the app's requests reach this server. A
        // base_url with no explicit port gives Uri.getPort() -1.
        MiyaServer server = new MiyaServer(Uri.parse(app.getString(R.string.base_url)).getPort());
        server.start();
        try {
            // The device: location allowed, with a fix in the city the shops are in.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(38.8731);
            fix.setLongitude(115.5131);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

            // setup() takes the activity through create, start and resume, so its startup work
            // begins here.
            Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = null;
            // Each round advances the looper clock by 100 ms and then sleeps 20 ms of real time,
            // so replies from background threads can post back. At most 100 rounds means up to 10
            // s of looper time.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // This takes the started intent off the queue, so the loop stops as soon as the
                // splash starts anything.
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the splash started nothing");
            }
            // visible() attaches the window, so the decor view gets a real size for the drawing
            // below.
            Activity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().visible().get();
            // There is no condition to wait for here: 150 rounds of 20 ms give the home screen a
            // fixed 3 s of looper time and about 3 s of real time to load.
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }

            View root = home.getWindow().getDecorView();
            System.out.println("== " + home.getClass().getSimpleName() + " ==");
            printTexts(root);
            // With the configured w360dp-h640dp at xxhdpi, which has a factor of 3, the bitmap is
            // 1080 by 1920 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            // target/ is resolved against the working directory and created if it is missing.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print depth first in child order, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
