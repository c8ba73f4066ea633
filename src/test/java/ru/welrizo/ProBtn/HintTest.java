package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class HintTest extends ProBtnTestBase {

    @Test
    public void theHintShowsTheServersTextBesideTheButtonAfterItsDelayAndHidesAfterItsDuration() throws Exception {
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

        swipe(activity, 0, 40, 4);
        idle(1000);
        assertNull(hint(activity));
    }

    @Test
    public void anEmptyHintTextShowsNoHint() throws Exception {
        PizzaButtonActivity activity = open("\"HintText\":\"\",\"HintLaunchDelay\":0");

        idle(2000);
        assertNull(hint(activity));
    }

    private static ProBtnHint hint(Activity activity) {
        return find(activity.getWindow().getDecorView(), ProBtnHint.class);
    }
}
