/*
 * Checks ProBtn.getUsageStatistics, which passes either the server's JSON or an exception to a
 * StatisticsCallback. It also checks that non-Latin bundle IDs arrive at the server unchanged. The
 * callback completes a CompletableFuture, and waitFor polls until the future is done.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;
import org.junit.Test;

public class UsageStatisticsTest extends ProBtnTestBase {

    private final CompletableFuture<JSONObject> stats = new CompletableFuture<>();
    /**
     * Exactly one of json and e is expected to be set. An error fails the future, and anything
     * else completes it with the JSON.
     */
    private final ProBtn.StatisticsCallback callback = (json, e) -> {
        if (e != null) stats.completeExceptionally(e); else stats.complete(json);
    };

    @Test
    public void theCallbackGetsTheCountsTheServerCollected() throws Exception {
        open("");
        // The test waits until the server has recorded both events, so the statistics reply
        // already includes them.
        waitFor(() -> count("Opened") == 1 && count("Showed") == 1);

        ProBtn.getUsageStatistics(callback);
        waitFor(stats::isDone);
        JSONObject result = stats.get().getJSONObject("result");
        assertEquals(1, result.getInt("Opened"));
        assertEquals(1, result.getInt("Showed"));
    }

    @Test
    public void withTheServerUnreachableTheCallbackGetsTheException() throws Exception {
        open("");
        server.stop();

        ProBtn.getUsageStatistics(callback);
        waitFor(stats::isDone);
        // handle maps the outcome to the exception or to the JSON. The exception must be an
        // IOException, and no JSON may come with it.
        assertTrue(stats.handle((json, e) -> e).get() instanceof IOException);
        assertNull(stats.handle((json, e) -> json).get());
    }

    @Test
    public void nonLatinValuesArePostedIntact() throws Exception {
        open("");
        ProBtnDefaults.applicationBundleID = "ру.пицца";

        StatisticsUtils.trackButtonMovedEvents(1);
        // The server decodes the form as UTF-8 and counts under the decoded BundleID, so this
        // count is 1 only if the Cyrillic ID arrives unchanged.
        waitFor(() -> server.count("ру.пицца", "Moved") == 1);
    }
}
