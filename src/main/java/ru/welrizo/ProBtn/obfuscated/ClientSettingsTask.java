/*
 * Fetches the button's remote configuration on a background thread and applies it to the static
 * state in Settings and ProBtn. The work builds a JSON description of the device: package name,
 * platform, build tag, device id, operator and, when one is available, location. It posts that
 * description and copies each recognised key of the returned "result" object into a Settings
 * field. It then downloads the bitmaps those fields name and fills any bitmap still null from
 * bundled asset files. onPostExecute copies two of the resulting fields into ProBtn's button flags
 * and refreshes the button for the current activity. Exceptions are printed and swallowed rather
 * than thrown to the caller.
 */
package ru.welrizo.probtn.obfuscated;

import static ru.welrizo.probtn.obfuscated.Settings.*;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import ru.welrizo.ProBtn.ProBtn;

/**
 * Raw AsyncTask whose params and result are plain Objects. All the work reads and writes static
 * fields, so an instance carries no state of its own. Each execute() repeats the whole fetch and
 * overwrites the values left by the previous run.
 */
public final class ClientSettingsTask extends AsyncTask {
    /**
     * Runs on the background thread, ignores params and returns null. Results reach the rest of
     * the SDK only through the static fields that fetchClientSettings writes, never through the
     * return value.
     */
    @Override
    protected final Object doInBackground(final Object[] params) {
        fetchClientSettings();

        return null;
    }

    /**
     * Runs on the main thread after doInBackground finishes, so this is where the fetched flags
     * reach the button code. It also runs when the POST failed or ProBtn.disabled was set. In that
     * case animationEnabled and visibleByDefault keep whatever values they held before this task
     * started.
     */
    @Override
    protected final void onPostExecute(final Object result) {
        // result is always null, because doInBackground returns null, so the cast to Void cannot
        // fail.
        super.onPostExecute((Void) result);

        // animationEnabled comes from the ButtonEnabled key and visibleByDefault from
        // ButtonVisible. Both are forced to false when the ContentURL check throws, so these two
        // copies are how a content error ends up hiding the button.
        ProBtn.buttonEnabled = animationEnabled;
        ProBtn.buttonVisible = visibleByDefault;

        // The flags are assigned before updateButton() so the refresh sees the new values.
        // onActivityResumed is then replayed for whichever activity ProBtn currently holds, so
        // that activity can pick up the freshly loaded settings and bitmaps.
        ProBtn.updateButton();
        ProBtn.onActivityResumed(ProBtn.currentActivity);
    }

    /**
     * Does all the blocking work: building the request, the network POST, JSON parsing and every
     * bitmap download. It must therefore run off the main thread, as it does from doInBackground.
     * It always returns null. An exception while building the request, posting it or reading
     * "result" lands in the outer catch and skips everything after it, including prepareSettings()
     * and the asset defaults.
     */
    private static Void fetchClientSettings() {
        // setup() runs before the POST below and before every later fetch and loadBitmap call in
        // this method.
        HttpHelper.setup();

        try {
            // Client props
            JSONObject clientProps = new JSONObject();

            // The package name is taken from the application context rather than from
            // ProBtn.context directly.
            clientProps.put("BundleID", ProBtn.context.getApplicationContext().getPackageName());
            // DeviceType is always the literal "android"; the other properties vary per install or
            // per device.
            clientProps.put("DeviceType", "android");
            // buildTag arrives through the static import of Settings.
            clientProps.put("Version", buildTag);
            // deviceUid and the mobile operator are read from ProBtn as they stand when this task
            // runs.
            clientProps.put("DeviceUID", ProBtn.deviceUid);
            clientProps.put("MobileOperator", ProBtn.getMobileOperator());

            // Location
            GeoLocation loc = null;
            // Any exception from the location lookup is dropped and loc stays null, so the request
            // simply goes out without a Location entry.
            try {
                loc = LocationProvider.getLocation(ProBtn.getLocationContext());
            } catch (Exception exc) {
                // No need to do anything
            }

            // Location is nested as its own object holding Longitude and Latitude, and is added
            // only when a location was obtained. A null location omits the key entirely rather
            // than sending zeros.
            if (loc != null) {
                JSONObject locationJSON = new JSONObject();

                locationJSON.put("Longitude", loc.longitude);
                locationJSON.put("Latitude", loc.latitude);

                clientProps.put("Location", locationJSON);
            }

            // Loading settings
            JSONObject clientSettings = null;

            // With skipRemoteSettings set, no request is made and clientSettings stays null. Every
            // later read of clientSettings sits behind the same flag check, so that null is never
            // dereferenced.
            if (!ProBtn.skipRemoteSettings) {
                // Blocking POST of clientProps, encoded as UTF-8. The response body is parsed on
                // the next line as a single JSON object, so any other body throws into the outer
                // catch.
                String response = HttpHelper.postJson("https://admin.buttonhost.example/1/functions/getClientSettings", clientProps, "UTF-8");
                JSONObject jsonResult = new JSONObject(response);

                // getJSONObject throws when "result" is missing or is not an object. That drops to
                // the outer catch and skips every setting and bitmap below.
                clientSettings = jsonResult.getJSONObject("result");
            }

            // When ProBtn.disabled is set, nothing below runs: no settings are applied and no
            // bitmaps are loaded, even though the response has already been fetched.
            if (!ProBtn.disabled) {
                // prepareSettings() runs before any remote key is applied, so remote values
                // overwrite what it prepares. It runs whether or not remote settings were skipped.
                ProBtn.prepareSettings();

                if (!ProBtn.skipRemoteSettings) {
                    // Each key has its own has() check and try block, so a missing key leaves its
                    // field at its current value and a malformed key loses only that key. Inside
                    // an object, fields are assigned in order until one read fails. For example,
                    // BaseInsets {"B":4,"T":6} sets cornerRadiusBottom to 4 and cornerRadiusTop to
                    // 6. getDouble("L") then throws, so cornerRadiusLeft and cornerRadiusRight
                    // stay unchanged.
                    if (clientSettings.has("BaseInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("BaseInsets");

                            cornerRadiusBottom = (float) item.getDouble("B");
                            cornerRadiusTop = (float) item.getDouble("T");
                            cornerRadiusLeft = (float) item.getDouble("L");
                            cornerRadiusRight = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // getBoolean throws when the value cannot be read as a boolean, and
                    // animationEnabled then keeps its previous value.
                    if (clientSettings.has("ButtonEnabled")) {
                        try {
                            // This is the value onPostExecute later copies into
                            // ProBtn.buttonEnabled.
                            animationEnabled = clientSettings.getBoolean("ButtonEnabled");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonVisible")) {
                        try {
                            // This is the value onPostExecute later copies into
                            // ProBtn.buttonVisible.
                            visibleByDefault = clientSettings.getBoolean("ButtonVisible");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ButtonOpenInsets uses the same B, T, L, R order as BaseInsets and writes the
                    // four innerPadding fields.
                    if (clientSettings.has("ButtonOpenInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ButtonOpenInsets");

                            innerPaddingBottom = (float) item.getDouble("B");
                            innerPaddingTop = (float) item.getDouble("T");
                            innerPaddingLeft = (float) item.getDouble("L");
                            innerPaddingRight = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // X and Y arrive as fractions of the usable screen and are converted to pixels
                    // here. Most other size and offset keys are stored exactly as sent.
                    if (clientSettings.has("ButtonPosition")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ButtonPosition");

                            // touchX scales the full display width. With widthPixels 1080 and X
                            // 0.5, touchX is 540.
                            touchX = (float) ProBtn.displayMetrics.widthPixels * (float) item.getDouble("X");
                            // touchY scales the height after subtracting the status bar. With
                            // heightPixels 1920, statusBarHeight 60 and Y 0.25, the result is
                            // (1920 − 60) × 0.25 = 465.
                            touchY = (float) (ProBtn.displayMetrics.heightPixels - ProBtn.statusBarHeight) * (float) item.getDouble("Y");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Size keys hold W and H and are read width first. A missing H therefore still
                    // leaves the new width in place, with the old height.
                    if (clientSettings.has("ButtonSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ButtonSize");

                            buttonWidth = (float) item.getDouble("W");
                            buttonHeight = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ButtonDragSize goes to bubbleWidth and bubbleHeight.
                    if (clientSettings.has("ButtonDragSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ButtonDragSize");

                            bubbleWidth = (float) item.getDouble("W");
                            bubbleHeight = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ButtonOpenSize goes to iconWidth and iconHeight.
                    if (clientSettings.has("ButtonOpenSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ButtonOpenSize");

                            iconWidth = (float) item.getDouble("W");
                            iconHeight = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ButtonInactiveSize goes to pointerWidth and pointerHeight.
                    if (clientSettings.has("ButtonInactiveSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ButtonInactiveSize");

                            pointerWidth = (float) item.getDouble("W");
                            pointerHeight = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Single-number keys are read with getDouble and narrowed to float. A value
                    // that cannot be read as a number throws, and only that key is skipped.
                    if (clientSettings.has("ButtonOpacity")) {
                        try {
                            // The key-to-field pairs in this method are fixed only by these
                            // assignments. Renaming a field or a key changes which server value
                            // lands where, so each pair must be checked on its own.
                            arrowAlphaDown = (float) clientSettings.getDouble("ButtonOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonDragOpacity")) {
                        try {
                            // ButtonDragOpacity is stored in arrowScaleY.
                            arrowScaleY = (float) clientSettings.getDouble("ButtonDragOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonOpenOpacity")) {
                        try {
                            // ButtonOpenOpacity is stored in arrowScaleX.
                            arrowScaleX = (float) clientSettings.getDouble("ButtonOpenOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonInactiveOpacity")) {
                        try {
                            // ButtonInactiveOpacity is stored in shadowAlpha.
                            shadowAlpha = (float) clientSettings.getDouble("ButtonInactiveOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The four button image keys are kept only as URL strings here. They are
                    // downloaded in the image loading section, after every key has been read.
                    if (clientSettings.has("ButtonImage")) {
                        try {
                            // titleText later selects the download for ProBtn.buttonImage, the
                            // bitmap the other button states fall back to.
                            titleText = clientSettings.getString("ButtonImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonDragImage")) {
                        try {
                            // subtitleText later feeds ProBtn.buttonDragImage.
                            subtitleText = clientSettings.getString("ButtonDragImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonOpenImage")) {
                        try {
                            // footerText later feeds ProBtn.buttonOpenImage.
                            footerText = clientSettings.getString("ButtonOpenImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonInactiveImage")) {
                        try {
                            // imageUrl later feeds ProBtn.buttonInactiveImage.
                            imageUrl = clientSettings.getString("ButtonInactiveImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ClosePosition's X goes to fadeInFraction and its Y to fadeOutFraction,
                    // stored unscaled. ButtonPosition, by contrast, is multiplied by screen size.
                    if (clientSettings.has("ClosePosition")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ClosePosition");

                            fadeInFraction = (float) item.getDouble("X");
                            fadeOutFraction = (float) item.getDouble("Y");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // CloseSize fills closeButtonWidth and closeButtonHeight; the next block fills
                    // bannerWidth and bannerHeight from CloseActiveSize.
                    if (clientSettings.has("CloseSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("CloseSize");

                            closeButtonWidth = (float) item.getDouble("W");
                            closeButtonHeight = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseActiveSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("CloseActiveSize");

                            bannerWidth = (float) item.getDouble("W");
                            bannerHeight = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseOpacity")) {
                        try {
                            // CloseOpacity is stored in dimAlpha.
                            dimAlpha = (float) clientSettings.getDouble("CloseOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseActiveOpacity")) {
                        try {
                            // CloseActiveOpacity is stored in scaleFactor.
                            scaleFactor = (float) clientSettings.getDouble("CloseActiveOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // linkUrl and trackingCode drive the paired close-image logic near the end of
                    // the method, where each image can be copied from the other.
                    if (clientSettings.has("CloseImage")) {
                        try {
                            linkUrl = clientSettings.getString("CloseImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseActiveImage")) {
                        try {
                            trackingCode = clientSettings.getString("CloseActiveImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The hint uses three inset objects. Each is read in B, T, L, R order, into
                    // the margin, padding and backgroundInset fields respectively.
                    if (clientSettings.has("HintInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("HintInsets");

                            marginBottom = (float) item.getDouble("B");
                            marginTop = (float) item.getDouble("T");
                            marginLeft = (float) item.getDouble("L");
                            marginRight = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintLabelInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("HintLabelInsets");

                            paddingBottom = (float) item.getDouble("B");
                            paddingTop = (float) item.getDouble("T");
                            paddingLeft = (float) item.getDouble("L");
                            paddingRight = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintImageInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("HintImageInsets");

                            backgroundInsetBottom = (float) item.getDouble("B");
                            backgroundInsetTop = (float) item.getDouble("T");
                            backgroundInsetLeft = (float) item.getDouble("L");
                            backgroundInsetRight = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // hintTextEmpty and buttonLabel are set from the same value and change
                    // together. An empty HintText sets the flag to true and any other text sets it
                    // to false. If getString throws, neither field changes.
                    if (clientSettings.has("HintText")) {
                        try {
                            if (clientSettings.getString("HintText").equals("")) {
                                ProBtn.hintTextEmpty = true;
                            }
                            else {
                                ProBtn.hintTextEmpty = false;
                            }

                            buttonLabel = clientSettings.getString("HintText");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // HintFont reads Size before Family. A Size that cannot be read as an int
                    // therefore leaves fontName unchanged as well.
                    if (clientSettings.has("HintFont")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("HintFont");

                            fontSize = item.getInt("Size");
                            fontName = item.getString("Family");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Colour channels are read as doubles and cast to int, which truncates toward
                    // zero: an R of 127.9 becomes 127. No clamping to any range happens here.
                    if (clientSettings.has("HintFontColor")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("HintFontColor");

                            textRed = (int) item.getDouble("R");
                            textGreen = (int) item.getDouble("G");
                            textBlue = (int) item.getDouble("B");
                            textAlpha = (int) item.getDouble("A");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintOpacity")) {
                        try {
                            // HintOpacity is stored in overallAlpha.
                            overallAlpha = (float) clientSettings.getDouble("HintOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintImage")) {
                        try {
                            // iconPath later feeds ProBtn.hintImage.
                            iconPath = clientSettings.getString("HintImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // HintArrowSize fills arrowWidth and arrowHeight.
                    if (clientSettings.has("HintArrowSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("HintArrowSize");

                            arrowWidth = (float) item.getDouble("W");
                            arrowHeight = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // HintArrowOffset is read in T, B, L, R order into arrowInsetLeft,
                    // arrowInsetRight, arrowInsetTop and arrowInsetBottom respectively. As with
                    // other objects, a failed read stops the assignments at that point.
                    if (clientSettings.has("HintArrowOffset")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("HintArrowOffset");

                            arrowInsetLeft = (float) item.getDouble("T");
                            arrowInsetRight = (float) item.getDouble("B");
                            arrowInsetTop = (float) item.getDouble("L");
                            arrowInsetBottom = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The four hint arrow strings are later loaded into hintArrowImageTop, Bottom,
                    // Left and Right.
                    if (clientSettings.has("HintArrowImageT")) {
                        try {
                            aboutText = clientSettings.getString("HintArrowImageT");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintArrowImageB")) {
                        try {
                            privacyText = clientSettings.getString("HintArrowImageB");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintArrowImageL")) {
                        try {
                            supportText = clientSettings.getString("HintArrowImageL");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintArrowImageR")) {
                        try {
                            helpText = clientSettings.getString("HintArrowImageR");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Both offsets are reset to zero before ContentSize is read. Unlike the other
                    // fields, a missing key, or a missing W or H inside it, therefore yields zero
                    // rather than a value left from an earlier run.
                    Settings.tapOffsetX = 0.0f;
                    Settings.tapOffsetY = 0.0f;

                    if (clientSettings.has("ContentSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentSize");

                            // W and H are optional here, each checked with has(). {"H":300} sets
                            // tapOffsetY to 300 and leaves tapOffsetX at the zero just assigned.
                            if (item.has("W")){
                                tapOffsetX = (float) item.getDouble("W");
                            }
                            if (item.has("H")){
                                tapOffsetY = (float) item.getDouble("H");
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The same reset-then-optional read applies to the landscape pair.
                    Settings.dragOffsetX = 0.0f;
                    Settings.dragOffsetY = 0.0f;

                    if (clientSettings.has("ContentSizeLandscape")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentSizeLandscape");

                            if (item.has("W")) {
                                Settings.dragOffsetX = (float) item.getDouble("W");
                            }
                            if (item.has("H")) {
                                Settings.dragOffsetY = (float) item.getDouble("H");
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ContentInsets T, B, L, R go to wrapContentWidth, wrapContentHeight,
                    // wrapWidthParam and wrapHeightParam, in that order.
                    if (clientSettings.has("ContentInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentInsets");

                            wrapContentWidth = (float) item.getDouble("T");
                            wrapContentHeight = (float) item.getDouble("B");
                            wrapWidthParam = (float) item.getDouble("L");
                            wrapHeightParam = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ContentWebViewInsets maps each side to the outerMargin field named for the
                    // same side.
                    if (clientSettings.has("ContentWebViewInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentWebViewInsets");

                            outerMarginTop = (float) item.getDouble("T");
                            outerMarginBottom = (float) item.getDouble("B");
                            outerMarginLeft = (float) item.getDouble("L");
                            outerMarginRight = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ContentImageInsets fills the four ninePatch fields side for side.
                    if (clientSettings.has("ContentImageInsets")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentImageInsets");

                            ninePatchTop = (float) item.getDouble("T");
                            ninePatchBottom = (float) item.getDouble("B");
                            ninePatchLeft = (float) item.getDouble("L");
                            ninePatchRight = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ContentURL is stored and then fetched once. The response is discarded, so
                    // the call serves only to check that the address can be read.
                    if (clientSettings.has("ContentURL")) {
                        try {
                            websiteUrl = clientSettings.getString("ContentURL");

                            // If the fetch throws, websiteUrl keeps the new address, but the catch
                            // below still turns both button flags off.
                            HttpHelper.fetch(websiteUrl, "UTF-8");
                        } catch (Exception exc) {
                            exc.printStackTrace();

                            // Disabling the animation and button
                            animationEnabled = false;
                            // These false values survive to onPostExecute, which copies them into
                            // ProBtn, so an unreachable content address hides the button for this
                            // run.
                            visibleByDefault = false;
                            Log.d(ProBtn.TAG, "CONTENT ERROR: PLEASE, UPDATE URL");
                        }
                    }

                    if (clientSettings.has("ContentOpacity")) {
                        try {
                            // ContentOpacity is stored in globalScale.
                            globalScale = (float) clientSettings.getDouble("ContentOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ContentActivityColor channels are truncated to int like HintFontColor: a G
                    // of 2.7 stores 2 in clickCount.
                    if (clientSettings.has("ContentActivityColor")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentActivityColor");

                            initialCount = (int) item.getDouble("R");
                            clickCount = (int) item.getDouble("G");
                            retryCount = (int) item.getDouble("B");
                            startStep = (int) item.getDouble("A");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentImage")) {
                        try {
                            // extraText later feeds ProBtn.contentImage.
                            extraText = clientSettings.getString("ContentImage");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ContentArrowSize fills iconMarginX and iconMarginY.
                    if (clientSettings.has("ContentArrowSize")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentArrowSize");

                            iconMarginX = (float) item.getDouble("W");
                            iconMarginY = (float) item.getDouble("H");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // ContentArrowOffset is read in T, B, L, R order into closeMarginX,
                    // closeMarginY, shadowOffsetX and shadowOffsetY.
                    if (clientSettings.has("ContentArrowOffset")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("ContentArrowOffset");

                            closeMarginX = (float) item.getDouble("T");
                            closeMarginY = (float) item.getDouble("B");
                            shadowOffsetX = (float) item.getDouble("L");
                            shadowOffsetY = (float) item.getDouble("R");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The four content arrow strings are later loaded into contentArrowImageTop,
                    // Bottom, Left and Right.
                    if (clientSettings.has("ContentArrowImageT")) {
                        try {
                            urlTemplate = clientSettings.getString("ContentArrowImageT");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentArrowImageB")) {
                        try {
                            deviceIdTemplate = clientSettings.getString("ContentArrowImageB");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentArrowImageL")) {
                        try {
                            storeUrl = clientSettings.getString("ContentArrowImageL");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentArrowImageR")) {
                        try {
                            supportUrl = clientSettings.getString("ContentArrowImageR");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Timing keys are stored as sent, narrowed to float with no unit conversion.
                    // DefaultDuration, DefaultDelay, OpenDuration and OpenDelay fill delayShort,
                    // delayNone, delayMedium and delayLong.
                    if (clientSettings.has("DefaultDuration")) {
                        try {
                            delayShort = (float) clientSettings.getDouble("DefaultDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("DefaultDelay")) {
                        try {
                            delayNone = (float) clientSettings.getDouble("DefaultDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("OpenDuration")) {
                        try {
                            delayMedium = (float) clientSettings.getDouble("OpenDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("OpenDelay")) {
                        try {
                            delayLong = (float) clientSettings.getDouble("OpenDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // CloseDuration and CloseDelay, followed by the show, hide, drag and undrag
                    // pairs, fill fadeStepA to fadeStepJ in the order the keys appear.
                    if (clientSettings.has("CloseDuration")) {
                        try {
                            fadeStepA = (float) clientSettings.getDouble("CloseDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseDelay")) {
                        try {
                            fadeStepB = (float) clientSettings.getDouble("CloseDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonShowDuration")) {
                        try {
                            fadeStepC = (float) clientSettings.getDouble("ButtonShowDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonShowDelay")) {
                        try {
                            fadeStepD = (float) clientSettings.getDouble("ButtonShowDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonHideDuration")) {
                        try {
                            fadeStepE = (float) clientSettings.getDouble("ButtonHideDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonHideDelay")) {
                        try {
                            fadeStepF = (float) clientSettings.getDouble("ButtonHideDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonDragDuration")) {
                        try {
                            fadeStepG = (float) clientSettings.getDouble("ButtonDragDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonDragDelay")) {
                        try {
                            fadeStepH = (float) clientSettings.getDouble("ButtonDragDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonUndragDuration")) {
                        try {
                            fadeStepI = (float) clientSettings.getDouble("ButtonUndragDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonUndragDelay")) {
                        try {
                            fadeStepJ = (float) clientSettings.getDouble("ButtonUndragDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The four inertia keys fill maxBitmapWidth, minBitmapWidth, maxBitmapHeight
                    // and cacheSeconds.
                    if (clientSettings.has("ButtonInertiaSpeed")) {
                        try {
                            maxBitmapWidth = (float) clientSettings.getDouble("ButtonInertiaSpeed");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonInertiaSpeedMin")) {
                        try {
                            minBitmapWidth = (float) clientSettings.getDouble("ButtonInertiaSpeedMin");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonInertiaSpeedMax")) {
                        try {
                            maxBitmapHeight = (float) clientSettings.getDouble("ButtonInertiaSpeedMax");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ButtonInertiaFactor")) {
                        try {
                            cacheSeconds = (float) clientSettings.getDouble("ButtonInertiaFactor");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The close show, hide, active and unactive timing pairs fill pulseStepA to
                    // pulseStepH in order.
                    if (clientSettings.has("CloseShowDuration")) {
                        try {
                            pulseStepA = (float) clientSettings.getDouble("CloseShowDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseShowDelay")) {
                        try {
                            pulseStepB = (float) clientSettings.getDouble("CloseShowDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseHideDuration")) {
                        try {
                            pulseStepC = (float) clientSettings.getDouble("CloseHideDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseHideDelay")) {
                        try {
                            pulseStepD = (float) clientSettings.getDouble("CloseHideDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseActiveDuration")) {
                        try {
                            pulseStepE = (float) clientSettings.getDouble("CloseActiveDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseActiveDelay")) {
                        try {
                            pulseStepF = (float) clientSettings.getDouble("CloseActiveDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseUnactiveDuration")) {
                        try {
                            pulseStepG = (float) clientSettings.getDouble("CloseUnactiveDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("CloseUnactiveDelay")) {
                        try {
                            pulseStepH = (float) clientSettings.getDouble("CloseUnactiveDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // HintLaunchDuration goes to timeoutMillis. The remaining hint and content
                    // timing keys fill idleStepA to idleStepI in order.
                    if (clientSettings.has("HintLaunchDuration")) {
                        try {
                            timeoutMillis = (float) clientSettings.getDouble("HintLaunchDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintLaunchDelay")) {
                        try {
                            idleStepA = (float) clientSettings.getDouble("HintLaunchDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintShowDuration")) {
                        try {
                            idleStepB = (float) clientSettings.getDouble("HintShowDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintShowDelay")) {
                        try {
                            idleStepC = (float) clientSettings.getDouble("HintShowDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintHideDuration")) {
                        try {
                            idleStepD = (float) clientSettings.getDouble("HintHideDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HintHideDelay")) {
                        try {
                            idleStepE = (float) clientSettings.getDouble("HintHideDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentShowDuration")) {
                        try {
                            idleStepF = (float) clientSettings.getDouble("ContentShowDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentShowDelay")) {
                        try {
                            idleStepG = (float) clientSettings.getDouble("ContentShowDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentHideDuration")) {
                        try {
                            idleStepH = (float) clientSettings.getDouble("ContentHideDuration");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("ContentHideDelay")) {
                        try {
                            idleStepI = (float) clientSettings.getDouble("ContentHideDelay");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // VendorColor channels stay floats with no truncation, unlike the int colour
                    // channels above.
                    if (clientSettings.has("VendorColor")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("VendorColor");

                            offsetXStart = (float) item.getDouble("R");
                            offsetYStart = (float) item.getDouble("G");
                            rotationStart = (float) item.getDouble("B");
                            endScale = (float) item.getDouble("A");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("VendorOpacity")) {
                        try {
                            endAlpha = (float) clientSettings.getDouble("VendorOpacity");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // VendorText is stored in defaultTitle.
                    if (clientSettings.has("VendorText")) {
                        try {
                            defaultTitle = clientSettings.getString("VendorText");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // VendorTextColor channels are likewise kept as floats, in the tint fields.
                    if (clientSettings.has("VendorTextColor")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("VendorTextColor");

                            tintRed = (float) item.getDouble("R");
                            tintGreen = (float) item.getDouble("G");
                            tintBlue = (float) item.getDouble("B");
                            tintAlpha = (float) item.getDouble("A");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // VendorTextFont reads Family before Size, the reverse of HintFont, so a bad
                    // Size still updates defaultFont.
                    if (clientSettings.has("VendorTextFont")) {
                        try {
                            JSONObject item = clientSettings.getJSONObject("VendorTextFont");

                            defaultFont = item.getString("Family");
                            defaultFontSize = item.getInt("Size");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("VendorSite")) {
                        try {
                            // VendorSite is stored in productUrl.
                            productUrl = clientSettings.getString("VendorSite");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (clientSettings.has("HideAfterFirstShow")) {
                        try {
                            // HideAfterFirstShow is stored in enabledFlag.
                            enabledFlag = clientSettings.getBoolean("HideAfterFirstShow");
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Loading images
                    if (!"".equals(titleText)) {
                        // Image loading starts only after every key is read, so each URL field
                        // holds its final value. A block is skipped when its string is empty. A
                        // failed download leaves that ProBtn bitmap as it was, and the asset
                        // defaults below fill any bitmap still null.
                        try {
                            // buttonImage is loaded first because the open, drag, inactive and
                            // close-active fallbacks copy it.
                            ProBtn.buttonImage = HttpHelper.loadBitmap(titleText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(footerText)) {
                        try {
                            ProBtn.buttonOpenImage = HttpHelper.loadBitmap(footerText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }

                        // This fallback sits outside the try, so it covers both a thrown exception
                        // and a null return. If buttonImage loaded and the open image did not,
                        // buttonOpenImage becomes a copy of buttonImage instead of the gray asset.
                        // If buttonImage is also null, the asset default applies.
                        if (ProBtn.buttonOpenImage == null && ProBtn.buttonImage != null) {
                            ProBtn.buttonOpenImage = Bitmap.createBitmap(ProBtn.buttonImage);
                        }
                    }

                    if (!"".equals(subtitleText)) {
                        try {
                            ProBtn.buttonDragImage = HttpHelper.loadBitmap(subtitleText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        // The same copy-from-buttonImage fallback applies to the drag state.
                        if (ProBtn.buttonDragImage == null && ProBtn.buttonImage != null) {
                            ProBtn.buttonDragImage = Bitmap.createBitmap(ProBtn.buttonImage);
                        }
                    }

                    if (!"".equals(imageUrl)) {
                        try {
                            ProBtn.buttonInactiveImage = HttpHelper.loadBitmap(imageUrl);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }

                        // The same fallback applies to the inactive state, as a copy rather than
                        // the shared reference used further down.
                        if (ProBtn.buttonInactiveImage == null && ProBtn.buttonImage != null) {
                            ProBtn.buttonInactiveImage = Bitmap.createBitmap(ProBtn.buttonImage);
                        }
                    }

                    // hintImage has no fallback to buttonImage; only its asset default applies.
                    if (!"".equals(iconPath)) {
                        try {
                            ProBtn.hintImage = HttpHelper.loadBitmap(iconPath);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Each hint arrow side is downloaded independently, so one failed side falls
                    // back to its own asset while the others keep their downloaded bitmaps.
                    if (!"".equals(aboutText)) {
                        try {
                            ProBtn.hintArrowImageTop = HttpHelper.loadBitmap(aboutText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(privacyText)) {
                        try {
                            ProBtn.hintArrowImageBottom = HttpHelper.loadBitmap(privacyText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(supportText)) {
                        try {
                            ProBtn.hintArrowImageLeft = HttpHelper.loadBitmap(supportText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(helpText)) {
                        try {
                            ProBtn.hintArrowImageRight = HttpHelper.loadBitmap(helpText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // Content arrow sides follow the same independent pattern as the hint arrows.
                    if (!"".equals(urlTemplate)) {
                        try {
                            ProBtn.contentArrowImageTop = HttpHelper.loadBitmap(urlTemplate);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(deviceIdTemplate)) {
                        try {
                            ProBtn.contentArrowImageBottom = HttpHelper.loadBitmap(deviceIdTemplate);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(storeUrl)) {
                        try {
                            ProBtn.contentArrowImageLeft = HttpHelper.loadBitmap(storeUrl);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(supportUrl)) {
                        try {
                            ProBtn.contentArrowImageRight = HttpHelper.loadBitmap(supportUrl);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    // The close images are paired. If only CloseImage is set, closeActiveImage
                    // becomes a copy of it. If only CloseActiveImage is set, closeImage becomes a
                    // copy of that. If both are set, each is loaded separately.
                    if (!"".equals(linkUrl)) {
                        try {
                            ProBtn.closeImage = HttpHelper.loadBitmap(linkUrl);

                            // The copy is inside the try, so a failed closeImage download also
                            // skips it, and closeActiveImage falls to its asset default.
                            if ("".equals(trackingCode)) {
                                ProBtn.closeActiveImage = Bitmap.createBitmap(ProBtn.closeImage);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }

                    if (!"".equals(trackingCode)) {
                        try {
                            ProBtn.closeActiveImage = HttpHelper.loadBitmap(trackingCode);

                            // This copy is also inside the try, so it is skipped when the active
                            // image fails to load.
                            if ("".equals(linkUrl)) {
                                ProBtn.closeImage = Bitmap.createBitmap(ProBtn.closeActiveImage);
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }

                        // Applies only when an active close URL was given but nothing loaded, and
                        // it copies the button image, not the close image.
                        if (ProBtn.closeActiveImage == null && ProBtn.buttonImage != null) {
                            ProBtn.closeActiveImage = Bitmap.createBitmap(ProBtn.buttonImage);
                        }
                    }

                    if (!"".equals(extraText)) {
                        try {
                            // contentImage has no copy fallback; a failed download leaves it to
                            // the content asset below.
                            ProBtn.contentImage = HttpHelper.loadBitmap(extraText);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                }

                // Setting default images

                if (ProBtn.contentImage == null) {
                    // These defaults run whenever the SDK is not disabled, including when remote
                    // settings were skipped. Each bitmap that is still null is filled from the
                    // named asset file.
                    ProBtn.contentImage = ProBtn.loadAssetBitmap("hint_button_content.png");
                }

                if (ProBtn.buttonImage == null) {
                    // The buttonImage default must come before the inactive check, because that
                    // check reuses buttonImage.
                    ProBtn.buttonImage = ProBtn.loadAssetBitmap("hint_button_gray.png");
                }

                if (ProBtn.buttonInactiveImage == null) {
                    // Assigns the same Bitmap object rather than a copy, so the inactive and
                    // normal states share one instance, unlike the createBitmap copies above.
                    ProBtn.buttonInactiveImage = ProBtn.buttonImage;
                }

                if (ProBtn.buttonDragImage == null) {
                    // Drag and open have their own asset files rather than reusing buttonImage.
                    ProBtn.buttonDragImage = ProBtn.loadAssetBitmap("hint_button_drag_gray.png");
                }

                if (ProBtn.buttonOpenImage == null) {
                    ProBtn.buttonOpenImage = ProBtn.loadAssetBitmap("hint_button_open_gray.png");
                }

                if (ProBtn.closeImage == null) {
                    // The two close defaults are independent, so either close image can be from
                    // the server while the other comes from an asset.
                    ProBtn.closeImage = ProBtn.loadAssetBitmap("hint_button_close.png");
                }

                if (ProBtn.closeActiveImage == null) {
                    ProBtn.closeActiveImage = ProBtn.loadAssetBitmap("hint_button_close_active.png");
                }

                if (ProBtn.hintImage == null) {
                    ProBtn.hintImage = ProBtn.loadAssetBitmap("hint_button_hint.png");
                }

                if (ProBtn.hintArrowImageBottom == null) {
                    // Each hint arrow side gets its own asset when still null.
                    ProBtn.hintArrowImageBottom = ProBtn.loadAssetBitmap("hint_button_hint_arrow_b.png");
                }

                if (ProBtn.hintArrowImageTop == null) {
                    ProBtn.hintArrowImageTop = ProBtn.loadAssetBitmap("hint_button_hint_arrow_t.png");
                }

                if (ProBtn.hintArrowImageRight == null) {
                    ProBtn.hintArrowImageRight = ProBtn.loadAssetBitmap("hint_button_hint_arrow_r.png");
                }

                if (ProBtn.hintArrowImageLeft == null) {
                    ProBtn.hintArrowImageLeft = ProBtn.loadAssetBitmap("hint_button_hint_arrow_l.png");
                }

                if (ProBtn.contentArrowImageTop == null) {
                    // Each content arrow side gets its own asset when still null.
                    ProBtn.contentArrowImageTop = ProBtn.loadAssetBitmap("hint_button_content_arrow_t.png");
                }

                if (ProBtn.contentArrowImageBottom == null) {
                    ProBtn.contentArrowImageBottom = ProBtn.loadAssetBitmap("hint_button_content_arrow_b.png");
                }

                if (ProBtn.contentArrowImageLeft == null) {
                    ProBtn.contentArrowImageLeft = ProBtn.loadAssetBitmap("hint_button_content_arrow_l.png");
                }

                if (ProBtn.contentArrowImageRight == null) {
                    ProBtn.contentArrowImageRight = ProBtn.loadAssetBitmap("hint_button_content_arrow_r.png");
                }
            }
        } catch (Exception exc) {
            // Any exception not caught by a per-key block ends up here, for example a failed POST,
            // an unparsable response or a missing "result". The method still returns normally, so
            // onPostExecute runs with whatever state was reached.
            exc.printStackTrace();
        }

        // The null matches what doInBackground passes on to onPostExecute.
        return null;
    }
}
