/*
 * Drives the button with synthetic touch sequences through the activity's window and checks where
 * it ends up. The cases are a slow drag, which stays put across a pause and resume; a fast flick,
 * which keeps moving after release; a drag held at the screen's left edge; a touch that moves less
 * than five pixels, which counts as a tap; and a flick held still before release, which stops
 * where it is let go. It also checks the scaling applied while the button is pressed.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class DragTest extends ProBtnTestBase {

    @Test
    public void aDragMovesTheButtonWhichKeepsItsPlace() throws Exception {
        PizzaButtonActivity activity = open("");
        float x = button(activity).getX();
        float y = button(activity).getY();

        // Thirty 16 ms steps spread the 60/-50 move over about 480 ms, slow enough that the button
        // ends where the finger lifts, within 2 px.
        swipe(activity, 60, -50, 30);
        idle(2000);
        assertEquals(x + 60, button(activity).getX(), 2f);
        assertEquals(y - 50, button(activity).getY(), 2f);
        assertFalse(ProBtn.webViewActivated);
        waitFor(() -> count("Moved") == 1);

        // Pausing and resuming the only activity must not reset the button to its configured
        // position.
        started.get(0).pause().resume();
        idle(1000);
        assertEquals(x + 60, button(activity).getX(), 2f);
        assertEquals(y - 50, button(activity).getY(), 2f);
    }

    @Test
    public void aQuickFlickCarriesTheButtonOnAfterRelease() throws Exception {
        PizzaButtonActivity activity = open("");

        // Here 60 px in three 16 ms steps is fast. The x read right after the up is compared with
        // the x 2 s later, which must be more than 10 px further right.
        swipe(activity, 60, 0, 3);
        float released = button(activity).getX();
        idle(2000);
        assertTrue(button(activity).getX() > released + 10);
    }

    @Test
    public void aDragTowardTheEdgeStopsAtTheScreenBounds() throws Exception {
        PizzaButtonActivity activity = open("");
        float x = button(activity).getX();

        swipe(activity, -300, 0, 30);
        idle(2000);
        assertTrue(button(activity).getX() < x - 100);
        // The button may pass the left edge, but only by the base left inset plus the open-state
        // left inset.
        assertTrue(button(activity).getX() >= -(ProBtnDefaults.BASE_INSETS_LEFT + ProBtnDefaults.BUTTON_OPEN_INSETS_LEFT));
    }

    @Test
    public void aTouchThatMovesLessThanFivePixelsIsATapAndTheNextFlickStillCarriesOn() throws Exception {
        PizzaButtonActivity activity = open("");

        // A (3, 3) move is about 4.2 px, under five pixels, so the first touch opens the content
        // and the second closes it.
        swipe(activity, 3, 3, 1);
        idle(2000);
        assertTrue(ProBtn.webViewActivated);
        swipe(activity, 3, 3, 1);
        idle(2000);
        assertFalse(ProBtn.webViewActivated);

        swipe(activity, 60, 0, 3);
        float released = button(activity).getX();
        idle(2000);
        assertTrue(button(activity).getX() > released + 10);
    }

    @Test
    public void aFlickHeldStillBeforeTheReleaseStopsWhereItIsReleased() throws Exception {
        PizzaButtonActivity activity = open("");
        int[] at = new int[2];
        button(activity).getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // The finger goes down 32 px inside the button's corner and moves 20 px three times, to
        // +60. It pauses 500 ms, then lifts at +92, which is the same +60 point.
        touch(activity, down, MotionEvent.ACTION_DOWN, at[0] + 32, at[1] + 32);
        for (int i = 1; i <= 3; i++) {
            sleep(16);
            idle(16);
            touch(activity, down, MotionEvent.ACTION_MOVE, at[0] + 32 + 20 * i, at[1] + 32);
        }
        sleep(500);
        touch(activity, down, MotionEvent.ACTION_UP, at[0] + 92, at[1] + 32);
        float released = button(activity).getX();
        idle(2000);
        assertEquals(released, button(activity).getX(), 1f);
    }

    @Test
    public void theDragSizeScalesWidthAndHeightEachByItsOwnRatio() throws Exception {
        // With the 64-pixel button, a drag size of 96 by 64 gives scaleX 96/64 = 1.5 and scaleY
        // 64/64 = 1 while the finger is down.
        PizzaButtonActivity activity = open("\"ButtonDragSize\":{\"W\":96,\"H\":64}");
        int[] at = new int[2];
        button(activity).getLocationInWindow(at);
        touch(activity, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, at[0] + 32, at[1] + 32);
        idle(1000);
        assertEquals(1.5f, button(activity).getScaleX(), 0.01f);
        assertEquals(1f, button(activity).getScaleY(), 0.01f);
    }
}
