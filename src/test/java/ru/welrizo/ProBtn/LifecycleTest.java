/*
 * Follows the button across activity lifecycles. It moves to a second activity and back, stays
 * inside the screen after a rotation to landscape, and is torn down when the last activity is
 * destroyed, so that a later open starts fresh. Robolectric ActivityControllers are stepped in the
 * order Android uses for these transitions. Each one is added to the started list so the base
 * class ends it after the test.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class LifecycleTest extends ProBtnTestBase {

    @Test
    public void anotherActivityOfTheAppGetsTheButtonAndGivesItBack() throws Exception {
        PizzaButtonActivity first = open("");

        // The old activity pauses, the new one is created, started and resumed, and only then is
        // the old one stopped. This is Android's order when one activity opens another.
        started.get(0).pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class);
        started.add(second);
        second.setup();
        started.get(0).stop();
        idle(1000);
        assertNull(button(first));
        assertNotNull(button(second.get()));

        // Going back runs the reverse order: finish and pause the second activity, restart and
        // resume the first, then stop and destroy the second.
        second.get().finish();
        second.pause();
        started.get(0).restart().resume();
        second.stop().destroy();
        idle(1000);
        assertNotNull(button(first));
        assertNull(button(second.get()));
    }

    @Test
    public void aRotationKeepsTheButtonOnScreen() throws Exception {
        // low on the portrait screen: below the landscape screen unless the rotation moves it
        open("\"ButtonPosition\":{\"X\":0.1,\"Y\":0.8}");

        // The "+" keeps the current qualifiers and adds landscape. The configuration change then
        // hands that new configuration to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        started.get(0).configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        started.get(0).visible();
        idle(1000);
        ProBtn button = button(started.get(0).get());
        View content = started.get(0).get().findViewById(android.R.id.content);
        // This confirms the content view really is wider than tall before the bounds checks.
        assertTrue(content.getWidth() > content.getHeight());
        assertTrue(button.getX() >= 0 && button.getX() + button.getWidth() <= content.getWidth());
        assertTrue(button.getY() >= 0 && button.getY() + button.getHeight() <= content.getHeight());
    }

    @Test
    public void destroyingTheLastActivityClosesProBtnAndALaterOpenWorksAgain() throws Exception {
        PizzaButtonActivity first = openContent();

        // the tap that closes the content, with the app closing before the button is back
        swipe(first, 0, 0, 0);
        first.finish();
        started.get(0).pause().stop().destroy();
        // Destroying the last activity clears rootActivity at once, without waiting for the
        // looper.
        assertNull(ProBtn.rootActivity);
        idle(1000);

        PizzaButtonActivity again = open("");
        assertNotNull(button(again));
        assertFalse(ProBtn.webViewActivated);
        // Each open posts Opened, so the second open brings the count to 2.
        waitFor(() -> count("Opened") == 2);
        swipe(again, 0, 0, 0);
        idle(3000);
        // The content opens again, so the content state left by the earlier close does not carry
        // into the new session.
        assertTrue(ProBtn.webViewActivated);
    }
}
