package ru.welrizo.ProBtn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
    final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        settings = Files.createTempFile("settings", ".json");
        server = new ProBtnServer(0, settings, Path.of("stubs/files"));
        System.setProperty("probtn.server", server.baseUrl());
    }

    @After
    public void endApp() {
        for (ActivityController<? extends Activity> app : started) {
            if (!app.get().isDestroyed()) {
                app.get().finish();
                app.pause().stop().destroy();
            }
        }
        idle(100);
        server.stop();
    }

    /** The settings the stand-in serves: its content page plus the given JSON entries. */
    void settings(String entries) throws IOException {
        Files.writeString(settings, "{\"ContentURL\":\"" + server.baseUrl() + "/content.html\""
                + (entries.isEmpty() ? "" : "," + entries) + "}");
    }

    /** Starts the app and waits until ProBtn has its settings and its button. */
    PizzaButtonActivity open(String entries) throws IOException {
        settings(entries);
        ActivityController<PizzaButtonActivity> app = Robolectric.buildActivity(PizzaButtonActivity.class).setup();
        started.add(app);
        waitFor(() -> button(app.get()) != null);
        idle(1000);
        return app.get();
    }

    void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    int count(String event) {
        return server.count(ProBtnDefaults.applicationBundleID, event);
    }

    static ProBtn button(Activity activity) {
        return find(activity.getWindow().getDecorView(), ProBtn.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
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
