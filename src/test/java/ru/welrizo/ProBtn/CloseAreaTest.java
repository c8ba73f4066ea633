/*
 * Checks that dropping the button on the close area removes it and posts one Closed and one Hidded
 * event. After that, showIfNotHiddenByUser leaves the button hidden, and only show brings it back
 * at the configured opacity.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class CloseAreaTest extends ProBtnTestBase {

    @Test
    public void droppingTheButtonOnTheCloseAreaHidesItUntilShow() throws Exception {
        PizzaButtonActivity activity = open("");
        ProBtn button = button(activity);
        // This is the offset between the button's and the close area's top-left corners. Moving
        // the finger by it in ten steps carries the button's own corner onto the close area.
        float dx = ProBtn.closeAreaView.getX() - button.getX();
        float dy = ProBtn.closeAreaView.getY() - button.getY();

        swipe(activity, dx, dy, 10);
        idle(1000);
        assertNull(button(activity));
        waitFor(() -> count("Closed") == 1 && count("Hidded") == 1);

        // A drop on the close area counts as hidden by the user, so this call must not bring the
        // button back.
        ProBtn.showIfNotHiddenByUser(activity);
        idle(1000);
        assertNull(button(activity));

        ProBtn.show(activity);
        idle(1000);
        assertNotNull(button(activity));
        assertEquals(ProBtnDefaults.BUTTON_OPACITY, button(activity).getAlpha(), 0.01f);
    }
}
