/*
 * Runs the PizzaButton activity under Robolectric against a local ProBtnServer, then prints the
 * ProBtn's placement and the server's event counts. The property is set before setup() so it
 * already exists when onCreate calls ProBtn.open. The polling loop ends once a ProBtn is in the
 * view tree and the server has counted a "Showed" event for the app's package.
 */
package ru.welrizo.PizzaButton;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.welrizo.ProBtn.ProBtn;
import standin.ProBtnServer;

/**
 * Runs the PizzaButton app under Robolectric against the stand-in server on port 8765
 * with stubs/settings.json, and prints what happened. Not part of the test run:
 * mvn -q test -Dtest=PizzaButtonRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PizzaButtonRun {

    @Test
    public void run() throws Exception {
        ProBtnServer server = new ProBtnServer(8765, Path.of("stubs/settings.json"), Path.of("stubs/files"));
        System.setProperty("probtn.server", server.baseUrl());
        System.out.println("stand-in server at " + server.baseUrl());

        ActivityController<PizzaButtonActivity> app = Robolectric.buildActivity(PizzaButtonActivity.class).setup();
        String bundleId = app.get().getPackageName();
        ProBtn button = null;
        // At most 200 rounds, each 50 ms of virtual main-looper time plus 50 ms real sleep, so
        // about 10 s of wall time before giving up. The sleep lets work off the main thread
        // progress while the looper is advanced.
        for (int i = 0; i < 200 && (button == null || server.count(bundleId, "Showed") == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            button = find(app.get().getWindow().getDecorView());
        }
        System.out.println("settings loaded: " + (button != null));
        if (button != null) {
            // One more virtual second drains pending main-thread posts before position, size and
            // alpha are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("button shown on " + app.get().getClass().getSimpleName()
                    + " at x=" + button.getX() + " y=" + button.getY()
                    + " size " + button.getLayoutParams().width + "x" + button.getLayoutParams().height
                    + " alpha " + button.getAlpha());
        }
        for (String event : new String[]{"Opened", "Showed"}) {
            System.out.println("stand-in counted " + event + ": " + server.count(bundleId, event) + " for " + bundleId);
        }
        app.get().finish();
        app.pause().stop().destroy();
        server.stop();
    }

    /**
     * Depth-first search in child order, returning the first ProBtn found or null when the tree
     * has none.
     */
    private static ProBtn find(View view) {
        if (view instanceof ProBtn) return (ProBtn) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ProBtn found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
