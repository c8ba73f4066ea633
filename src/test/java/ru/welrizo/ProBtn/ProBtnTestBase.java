package ru.welrizo.ProBtn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.welrizo.PizzaButton.PizzaButtonActivity;
import standin.ProBtnServer;

/** Runs the PizzaButton app against the stand-in server, one JVM per test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class ProBtnTestBase {

    ProBtnServer server;
    Path settings;
    /**
     * Every controller a test built, so endApp can tear down those still alive.
     */
    final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // A fresh settings file per test; start rewrites it before each launch, and the server
        // rereads it on every request.
        settings = Files.createTempFile("settings", ".json");
        // Port 0 lets the system choose a free port, which baseUrl then reports.
        server = new ProBtnServer(0, settings, Path.of("stubs/files"));
        // Set before any app starts, since each test's server has its own port.
        System.setProperty("probtn.server", server.baseUrl());
    }

    @After
    public void endApp() {
        for (ActivityController<? extends Activity> app : started) {
            // Skips the activities the test already destroyed.
            if (!app.get().isDestroyed()) {
                app.get().finish();
                app.pause().stop().destroy();
            }
        }
        // Runs the work the teardown posted before the server goes away.
        idle(100);
        server.stop();
    }

    /** Starts the app with the given settings entries (the stand-in's content page unless they name one). */
    PizzaButtonActivity start(String entries) throws IOException {
        String content = "\"ContentURL\":\"" + server.baseUrl() + "/content.html\"";
        // With entries "" this writes {"ContentURL":".../content.html"}; with
        // "\"ButtonOpacity\":0.6" it writes the ContentURL entry, a comma, then that entry.
        // Entries that name ContentURL are used as they are.
        Files.writeString(settings, "{" + (entries.contains("ContentURL") ? entries
                : entries.isEmpty() ? content : content + "," + entries) + "}");
        // the settings task sets this image last, then hands on to the main thread
        ProBtn.arrowRight = null;
        ActivityController<PizzaButtonActivity> app = Robolectric.buildActivity(PizzaButtonActivity.class).setup();
        started.add(app);
        waitFor(() -> ProBtn.arrowRight != null);
        // Ten rounds of 20 ms real sleep and 20 ms of looper time let the main-thread work posted
        // by the settings task run.
        for (int i = 0; i < 10; i++) {
            sleep(20);
            idle(20);
        }
        return app.get();
    }

    /** Starts the app and waits until its button has faded in. */
    PizzaButtonActivity open(String entries) throws IOException {
        PizzaButtonActivity activity = start(entries);
        waitFor(() -> button(activity) != null);
        // One more second for the fade-in to finish.
        idle(1000);
        return activity;
    }

    /** Starts the app and taps its button, which opens the content. */
    PizzaButtonActivity openContent() throws IOException {
        PizzaButtonActivity activity = open("");
        swipe(activity, 0, 0, 0);
        idle(3000);
        assertTrue(ProBtn.webViewActivated);
        // the page start that a real WebView reports for the content
        client().onPageStarted(ProBtn.webView, ProBtnDefaults.CONTENT_URL, null);
        return activity;
    }

    /** The WebViewClient that the library set on its content WebView. */
    static WebViewClient client() {
        return shadowOf(ProBtn.webView).getWebViewClient();
    }

    void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms idle plus 20 ms sleep, about 5 s of looper time and 5 s of
        // wall time.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // Both are needed: idle runs the paused main looper, and sleep gives background
            // threads, such as HTTP requests, real time to progress.
            idle(20);
            sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Fails the test instead of swallowing the interrupt.
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        // Under Robolectric's paused looper, posted tasks and delays run only when the test
        // advances the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger through the window: down on the button's center, moved by (dx, dy) in steps 16 ms apart, lifted. */
    static void swipe(Activity activity, float dx, float dy, int steps) {
        ProBtn button = button(activity);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x, y);
        // With 0 steps only a down and an up are sent, both at the centre, which makes a tap.
        for (int i = 1; i <= steps; i++) {
            sleep(16);
            idle(16);
            // Move i lies i/steps of the way along; with dx 60 and 3 steps, that is 20, 40 and 60
            // px.
            touch(activity, down, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
        // Ends exactly at (dx, dy), even when there are 0 steps.
        touch(activity, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    static void touch(Activity activity, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        // Dispatched through the decor view, so the event reaches whatever view is on top, as a
        // real touch would.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // Returns the event that obtain took from the shared pool.
        event.recycle();
    }

    int count(String event) {
        return server.count(ProBtnDefaults.applicationBundleID, event);
    }

    static ProBtn button(Activity activity) {
        return find(activity.getWindow().getDecorView(), ProBtn.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first and returns the first match in child order, or null when there is
        // none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
