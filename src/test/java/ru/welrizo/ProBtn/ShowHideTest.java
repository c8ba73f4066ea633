/*
 * Checks hide and show: the button fades out and back in. A hide while already hidden posts no
 * event, and the Showed and Hidded counts reach the server. It also checks the dimming of an
 * untouched button to its inactive opacity.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class ShowHideTest extends ProBtnTestBase {

    @Test
    public void hideFadesTheButtonOutAndShowBringsItBack() throws Exception {
        // A 60 s inactive delay keeps the dimming out of this test's time span, so the opacity
        // checks see the full value.
        PizzaButtonActivity activity = open("\"ButtonInactiveDelay\":60");

        ProBtn.hide();
        idle(1000);
        assertNull(button(activity));
        ProBtn.hide();
        idle(1000);

        ProBtn.show(activity);
        idle(1000);
        assertEquals(ProBtnDefaults.BUTTON_OPACITY, button(activity).getAlpha(), 0.01f);

        ProBtn.hide();
        idle(1000);
        ProBtn.showIfNotHiddenByUser(activity);
        idle(1000);
        assertEquals(ProBtnDefaults.BUTTON_OPACITY, button(activity).getAlpha(), 0.01f);
        // Showed reaches 3: the first open, show, then showIfNotHiddenByUser. Hidded is 2 although
        // hide was called three times, because the repeated hide of a hidden button posts nothing.
        waitFor(() -> count("Showed") == 3);
        assertEquals(2, count("Hidded"));
    }

    @Test
    public void anUntouchedButtonDimsToTheInactiveOpacityAfterTheInactiveDelay() throws Exception {
        PizzaButtonActivity activity = open("\"ButtonInactiveDelay\":2,\"ButtonInactiveOpacity\":0.3,"
                + "\"HintLaunchDelay\":0,\"HintLaunchDuration\":1");
        assertEquals(ProBtnDefaults.BUTTON_OPACITY, button(activity).getAlpha(), 0.01f);

        idle(3000);
        // After 3 s of looper time, which is past the 2 s inactive delay, the alpha has dropped to
        // 0.3.
        assertEquals(0.3f, button(activity).getAlpha(), 0.01f);
    }
}
