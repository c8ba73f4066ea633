/*
 * Checks the text hint that the server's settings schedule beside the button. It appears after
 * HintLaunchDelay seconds, shows HintText below the button, reports HintShowed, and goes away
 * after HintLaunchDuration seconds or when the button is touched. On a dense screen near the right
 * edge, its arrow is kept within the text. An empty text gives no hint. The hint is found by
 * searching the decor view for a ProBtnHint.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class HintTest extends ProBtnTestBase {

    @Test
    public void theHintShowsTheServersTextBesideTheButtonAfterItsDelayAndHidesAfterItsDuration() throws Exception {
        // With a 3 s delay and a 2 s duration, the hint is absent at first and present after 3 s.
        // By 6 s it is gone, past the 5 s point where it ends.
        PizzaButtonActivity activity = open("\"HintText\":\"Order now\",\"HintLaunchDelay\":3,\"HintLaunchDuration\":2");
        assertNull(hint(activity));

        idle(3000);
        ProBtnHint hint = hint(activity);
        ProBtn button = button(activity);
        assertEquals("Order now", find(hint, TextView.class).getText().toString());
        assertTrue(hint.getY() >= button.getY() + button.getHeight());
        waitFor(() -> count("HintShowed") == 1);

        idle(3000);
        assertNull(hint(activity));
    }

    @Test
    public void touchingTheButtonHidesTheHint() throws Exception {
        PizzaButtonActivity activity = open("\"HintText\":\"Order now\",\"HintLaunchDelay\":0,\"HintLaunchDuration\":100");
        assertNotNull(hint(activity));

        // A 40 px downward drag in four steps counts as a touch on the button, which must remove a
        // hint that would otherwise last 100 s.
        swipe(activity, 0, 40, 4);
        idle(1000);
        assertNull(hint(activity));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void onADenseScreenTheArrowOfAHintBelowTheButtonStaysOnTheHint() throws Exception {
        // a small button near the right edge: the hint stops at the edge, the arrow is clamped to it
        PizzaButtonActivity activity = open("\"HintText\":\"Order a pizza now and get a second one free\",\"HintLaunchDelay\":0,\"HintLaunchDuration\":3,"
                + "\"ButtonSize\":{\"W\":16,\"H\":16},\"ButtonPosition\":{\"X\":0.945,\"Y\":0.2}");
        ProBtnHint hint = hint(activity);

        // Child 1 of the hint is the arrow. Its right edge must not pass the text view's right
        // edge.
        assertTrue(hint.getChildAt(1).getRight() <= find(hint, TextView.class).getRight());
        idle(3000);
    }

    @Test
    public void anEmptyHintTextShowsNoHint() throws Exception {
        // HintText is present but empty, and with a zero delay no hint view is added even after 2
        // s.
        PizzaButtonActivity activity = open("\"HintText\":\"\",\"HintLaunchDelay\":0");

        idle(2000);
        assertNull(hint(activity));
    }

    private static ProBtnHint hint(Activity activity) {
        return find(activity.getWindow().getDecorView(), ProBtnHint.class);
    }
}
