/*
 * Stand-in for the BugSense crash reporting SDK, which no registry serves.
 * Only the calls ProBtn makes; it reports nothing.
 */
package com.bugsense.trace;

import android.content.Context;

public class BugSenseHandler {

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void closeSession(Context context) {
    }
}
