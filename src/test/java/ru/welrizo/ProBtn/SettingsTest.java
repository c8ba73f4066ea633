/*
 * Checks how the settings JSON returned by the server changes the button. Size, position, opacity
 * and image are applied. ButtonEnabled false, or a content URL that cannot be reached, leaves no
 * button and clears ProBtnDefaults.BUTTON_ENABLED. A malformed entry is skipped while the others
 * still apply, and with the server down the built-in bitmap is kept.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class SettingsTest extends ProBtnTestBase {

    @Test
    public void theServersSettingsShapeTheButton() throws Exception {
        // X 0.25 is a fraction of the screen width, so on a 480 px wide screen the button's x
        // would be 120.
        PizzaButtonActivity activity = open("\"ButtonSize\":{\"W\":72,\"H\":56},\"ButtonPosition\":{\"X\":0.25,\"Y\":0.5},"
                + "\"ButtonOpacity\":0.6,\"ButtonImage\":\"" + server.baseUrl() + "/button.png\"");

        ProBtn button = button(activity);
        assertEquals(72, button.getLayoutParams().width);
        assertEquals(56, button.getLayoutParams().height);
        assertEquals(0.25f * ProBtn.metrics.widthPixels, button.getX(), 1f);
        assertEquals(0.6f, button.getAlpha(), 0.01f);
        // The drawable holds the image fetched from the server's files folder, recognised by its
        // own pixel width and not the 72 px layout width.
        assertEquals(80, ((BitmapDrawable) button.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void buttonEnabledFalseGivesNoButton() throws Exception {
        // start is used instead of open because open would wait for a button that never appears.
        PizzaButtonActivity activity = start("\"ButtonEnabled\":false");

        assertFalse(ProBtnDefaults.BUTTON_ENABLED);
        assertNull(button(activity));
    }

    @Test
    public void anUnreachableContentUrlDisablesTheButton() throws Exception {
        PizzaButtonActivity activity = start("\"ContentURL\":\"http://127.0.0.1:9/content.html\"");

        assertFalse(ProBtnDefaults.BUTTON_ENABLED);
        assertNull(button(activity));
    }

    @Test
    public void aMalformedEntryIsSkippedAndTheRestApplied() throws Exception {
        // "big" is not a W/H object, so the width stays at the 64 px default while the 0.5 opacity
        // still applies.
        PizzaButtonActivity activity = open("\"ButtonSize\":\"big\",\"ButtonOpacity\":0.5");

        ProBtn button = button(activity);
        assertEquals(64, button.getLayoutParams().width);
        assertEquals(0.5f, button.getAlpha(), 0.01f);
    }

    @Test
    public void withTheSettingsServerUnreachableTheButtonKeepsItsBuiltInImages() throws Exception {
        // With the server stopped before the app starts, the settings request fails. The button
        // shows the bitmap it already holds.
        server.stop();
        PizzaButtonActivity activity = open("");

        assertNotNull(ProBtn.normalStateBitmap);
        assertSame(ProBtn.normalStateBitmap, ((BitmapDrawable) button(activity).getDrawable()).getBitmap());
    }
}
