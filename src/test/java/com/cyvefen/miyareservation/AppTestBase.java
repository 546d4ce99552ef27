/*
 * Base class for the app's Robolectric tests. Before each test it starts a fresh MiyaServer and
 * points RetrofitUtil at it. After each test it lets open calls finish, destroys every activity
 * the test built and stops the server. Between those, subclasses drive screens with the helpers
 * here: launch and next build activities and record them in SHOWN, waitFor and settle pump the
 * main looper until a condition or quiet holds, and the input helpers click, type, long-press and
 * tap dialogs. settle reaches into the Retrofit proxy to read OkHttp's dispatcher counts.
 */
package com.cyvefen.miyareservation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.cyvefen.miyareservation.constant.Variable;
import com.cyvefen.miyareservation.homepage.view.HomePageActivity;
import com.cyvefen.miyareservation.login.View.LoginActivity;
import com.cyvefen.miyareservation.networkutils.RetrofitUtil;
import com.cyvefen.miyareservation.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.MiyaServer;

/**
 * Runs the app on the Robolectric host against the backend stand-in, started afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MiyaServer server;
    protected Application app;

    @Before
    public void startServer() {
        // The server is made with 0, and its real port is read back with getPort() for the base
        // URL.
        server = new MiyaServer(0);
        server.start();
        // The base URL is set before any activity starts, so every request of this test goes to
        // this test's server.
        RetrofitUtil.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        try {
            settle();   // the replies of this test run now, not in the next one
        } finally {
            // The screens of this test go, so that none of them (an EventBus subscriber, say) outlives it.
            for (ActivityController<?> screen : SHOWN) {
                // Only screens still alive are destroyed; a test may already have finished and
                // destroyed one.
                if (!screen.get().isDestroyed()) {
                    screen.destroy();
                }
            }
            // SHOWN is static, so it is cleared here, and the next test starts with no screens to
            // destroy.
            SHOWN.clear();
            server.stop();
        }
    }

    /**
     * Holds every controller built through shown(), launch() or next(), in order of creation.
     */
    private static final List<ActivityController<?>> SHOWN = new ArrayList<>();

    /** Keeps a screen the test built itself, so that it goes when the test ends. */
    protected static <T extends Activity> T shown(ActivityController<T> screen) {
        SHOWN.add(screen);
        return screen.get();
    }

    /** Runs the main looper until the condition holds; replies arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is 10 s of real time. Each round first idles the main looper and then tests
        // the condition, so a condition that holds at the deadline still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                // The real 10 ms sleep gives OkHttp's threads time to post their replies to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish and their replies run: no call of the app is open and the main looper is idle. */
    protected static void settle() {
        Dispatcher calls = dispatcher();
        // Quiet means that no call is running or queued and that the looper has nothing due. Both
        // are checked in one test, so a reply posted between checks sends the loop round again.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The dispatcher of the OkHttp client behind the app's ServiceApi (a Retrofit proxy). */
    private static Dispatcher dispatcher() {
        // The service interface is a java.lang.reflect.Proxy. Its handler holds the Retrofit in a
        // field, and the first field typed Retrofit is taken. The cast assumes the call factory is
        // an OkHttpClient.
        Object handler = Proxy.getInvocationHandler(RetrofitUtil.getRetrofit());
        try {
            for (Field f : handler.getClass().getDeclaredFields()) {
                if (f.getType() == Retrofit.class) {
                    f.setAccessible(true);
                    return ((OkHttpClient) ((Retrofit) f.get(handler)).callFactory()).dispatcher();
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no Retrofit behind the ServiceApi");
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // This writes the component into the caller's intent, which mutates it, so next() and the
        // started-intent checks can compare class names.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return shown(Robolectric.buildActivity(type, intent).setup());
    }

    /** Does the host's part for the activity that {@code from} started last: creates and shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // consumed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        // The started class must match exactly, not just be a subclass.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        return shown(Robolectric.buildActivity(expected, intent).setup());
    }

    protected static String toast() {
        // Returns null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        // performClick runs the listener at once, but work it posts to the looper waits for the
        // next idle, waitFor or settle.
        view.performClick();
    }

    /** Holds a finger on the view past the long-press time, then lifts it; what the lift sets off runs too. */
    protected static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // The touch lands at (1, 1), inside the view, and the same down time is reused on the up
        // so both events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper())
                .idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and releases the hardware back key on the screen. */
    protected static void backKey(Activity activity) {
        // Back is sent as a down followed by an up; the activity acts on the up, and the idle that
        // follows runs what it posts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Gives the device a location fix (a place in the seed's city) and the permission to read it. */
    protected void locate(double latitude, double longitude) {
        // Both location permissions are granted, and the fix is stamped with the current time so
        // the app sees a recent last-known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Logs in through the app's own login screen with the SMS code the server sent. */
    protected LoginActivity login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.id_login_username_edittext, phone);
        // Clearing old toasts first keeps a message left from earlier from satisfying the wait
        // below.
        ShadowToast.reset();
        click(login, R.id.id_login_getcode_text);
        waitFor(() -> "验证码发送成功,请注意查收".equals(toast()));
        // The code comes from the server's record of the SMS it sent to this phone, so this needs
        // the success toast first.
        type(login, R.id.id_login_code_edittext, server.lastSmsCode(phone));
        click(login, R.id.id_login_byphone_button);
        // Login is complete only when the screen is finishing and a non-empty userId has been
        // saved.
        waitFor(() -> login.isFinishing() && !"".equals(SPUtils.get(login, "userId", "")));
        return login;
    }

    /** Logs in, opens home and taps the 我的 tab; returns once the profile shows the user's name. */
    protected HomePageActivity profile(String phone) {
        login(phone);
        Variable.getInstance().setPosition(0);
        HomePageActivity home = launch(HomePageActivity.class);
        viewWithText(home.findViewById(R.id.tab), "我的").performClick();
        // The null check comes first, because the profile views exist only once the tab's content
        // has been inflated.
        waitFor(() -> home.findViewById(R.id.id_user_name_text) != null && !text(home, R.id.id_user_name_text).isEmpty());
        return home;
    }

    /** Taps the view labelled {@code label} in the newest showing dialog that has one. */
    protected static void tapDialog(String label) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search goes newest first and skips dialogs that have since been dismissed; the first
        // match is clicked and the looper idled once.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? viewWithText(dialogs.get(i).getWindow().getDecorView(), label) : null;
            if (v != null) {
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + label);
    }

    /** The first TextView under root whose text is label. */
    protected static View viewWithText(View root, String label) {
        // contentEquals compares against any CharSequence, so styled text still matches. The
        // search is pre-order depth first and returns the first hit, or null.
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = viewWithText(((ViewGroup) root).getChildAt(i), label);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Lays the list out as a frame would and returns the row at the adapter position. */
    protected static View item(RecyclerView list, int position) {
        // An exact 1080 by 20000 pixel frame lays out enough rows that the holders for most
        // positions exist. A row past that height has no holder, and the assertion below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }
}
