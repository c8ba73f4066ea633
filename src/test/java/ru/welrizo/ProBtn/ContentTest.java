/*
 * Covers the tap that toggles the content panel beside the button, the dimming behind it, and the
 * timed move of the button there and back. It also covers how the WebViewClient set on the content
 * WebView routes links: to the browser for target=_blank, to the store app for market links (with
 * the store's web page as the fallback), and to the WebView itself for plain links. The link tests
 * call the client's callbacks directly with chosen URLs and read the started intents from the
 * activity's shadow.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import ru.welrizo.PizzaButton.PizzaButtonActivity;

public class ContentTest extends ProBtnTestBase {

    @Test
    public void aTapOpensTheContentBesideTheButtonAndASecondTapClosesIt() throws Exception {
        PizzaButtonActivity activity = open("");
        ProBtn button = button(activity);
        View layout = (View) button.getParent();
        float x = button.getX();
        float y = button.getY();

        // A swipe with zero steps sends only a down and an up at the button's center, which the
        // button takes as a tap.
        swipe(activity, 0, 0, 0);
        idle(3000);
        assertEquals(server.baseUrl() + "/content.html", shadowOf(ProBtn.webView).getLastLoadedUrl());
        ProBtnContent content = find(layout, ProBtnContent.class);
        assertSame(content, ProBtn.webView.getParent());
        assertSame(layout, ProBtn.arrowImageView.getParent());
        // The content rectangle must not overlap the button's bounds, which are rebuilt here from
        // its current position and size.
        assertFalse(RectF.intersects(ProBtn.contentRect,
                new RectF(button.getX(), button.getY(), button.getX() + button.getWidth(), button.getY() + button.getHeight())));
        // While the content is open, the layout behind it gets a translucent color with alpha 200.
        // After the second tap, that alpha drops to 0.
        assertEquals(200, Color.alpha(((ColorDrawable) layout.getBackground()).getColor()));
        waitFor(() -> count("ContentShowed") == 1);

        swipe(activity, 0, 0, 0);
        idle(3000);
        assertFalse(ProBtn.webViewActivated);
        assertNull(ProBtn.arrowImageView.getParent());
        assertEquals(0, Color.alpha(((ColorDrawable) layout.getBackground()).getColor()));
        // Once the content closes, the button returns to where it started, within one pixel.
        assertEquals(x, button.getX(), 1f);
        assertEquals(y, button.getY(), 1f);
    }

    @Test
    public void theButtonMovesToTheContentAfterTheOpenDelayAndBackAfterTheCloseDelay() throws Exception {
        // With CloseDelay at 1.5 s, the second tap closes the content. The button stays at its
        // open position after 1 s of looper time and is back at its start after 2 s.
        PizzaButtonActivity activity = open("\"CloseDelay\":1.5");
        float y = button(activity).getY();

        swipe(activity, 0, 0, 0);
        idle(1000);
        assertNotNull(ProBtn.arrowImageView.getParent());
        float open = button(activity).getY();

        swipe(activity, 0, 0, 0);
        idle(1000);
        assertEquals(open, button(activity).getY(), 1f);
        idle(1000);
        assertEquals(y, button(activity).getY(), 1f);
    }

    @Test
    public void aTapOnTheDimmedAreaClosesTheContent() throws Exception {
        PizzaButtonActivity activity = open("");
        swipe(activity, 0, 0, 0);
        idle(3000);

        // left of the button, below the content
        int[] at = new int[2];
        button(activity).getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Down and up land at the same point, halfway between the window's left edge and the
        // button, 10 px under the button's top. That point lies on the dimmed layout and not on
        // the button.
        touch(activity, down, MotionEvent.ACTION_DOWN, at[0] / 2f, at[1] + 10);
        touch(activity, down, MotionEvent.ACTION_UP, at[0] / 2f, at[1] + 10);
        idle(3000);
        assertFalse(ProBtn.webViewActivated);
        assertNull(ProBtn.arrowImageView.getParent());
    }

    @Test
    public void aLinkWithTargetBlankOpensInTheBrowser() throws Exception {
        PizzaButtonActivity activity = openContent();

        // Robolectric's WebView loads nothing, so the test feeds the navigation to the client as a
        // real WebView would report it.
        client().onPageStarted(ProBtn.webView, server.baseUrl() + "/menu.html?target=_blank", null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith(server.baseUrl() + "/menu.html?target=_blank"));
    }

    @Test
    public void aStoreLinkOpensTheStore() throws Exception {
        PizzaButtonActivity activity = openContent();

        client().onPageStarted(ProBtn.webView, "market://details?id=ru.welrizo.PizzaButton", null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=ru.welrizo.PizzaButton", intent.getDataString());
    }

    @Test
    public void aStoreLinkWithNoStoreAppOpensTheStoresWebPage() throws Exception {
        PizzaButtonActivity activity = openContent();
        String page = "https://play.google.com/store/apps/details?id=ru.welrizo.PizzaButton";
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for any intent that no activity resolves. Only the https store page is registered, so
        // the market intent fails and the library has to fall back to the page.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());

        client().onPageStarted(ProBtn.webView, "market://details?id=ru.welrizo.PizzaButton", null);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPlainLinkLoadsInTheWebView() throws Exception {
        PizzaButtonActivity activity = openContent();

        // Returning true means the WebView does not load the URL on its own. The load that follows
        // comes from the library, and no activity is started.
        assertTrue(client().shouldOverrideUrlLoading(ProBtn.webView, server.baseUrl() + "/menu.html"));
        client().onPageStarted(ProBtn.webView, server.baseUrl() + "/menu.html", null);
        assertEquals(server.baseUrl() + "/menu.html", shadowOf(ProBtn.webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
