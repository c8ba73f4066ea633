package ru.welrizo.ProBtn;

import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import org.json.JSONObject;

public class ProBtn extends ImageView {

    static boolean emptyHint = false;

    static DisplayMetrics metrics;
    static int barsHeight;
    static String TAG = "ProButton";

    static class DownloadSettingTask extends AsyncTask<Object, Void, Void> {

        // Copies every setting present in the JSON into ProBtnDefaults; a malformed entry is skipped.
        private void loadSettingsFromJSON(JSONObject settingsJSON) {

            // base insets
            if (settingsJSON.has("BaseInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("BaseInsets");
                    ProBtnDefaults.BASE_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.BASE_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.BASE_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.BASE_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonEnabled")) {
                try {
                    ProBtnDefaults.BUTTON_ENABLED = settingsJSON.getBoolean("ButtonEnabled");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonVisible")) {
                try {
                    ProBtnDefaults.BUTTON_VISIBLE = settingsJSON.getBoolean("ButtonVisible");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button open position
            if (settingsJSON.has("ButtonOpenInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ButtonOpenInsets");
                    ProBtnDefaults.BUTTON_OPEN_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.BUTTON_OPEN_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.BUTTON_OPEN_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.BUTTON_OPEN_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button position (from JSON)
            if (settingsJSON.has("ButtonPosition")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ButtonPosition");
                    ProBtnDefaults.BUTTON_POSITION_X = (float) metrics.widthPixels * (float) subJSON.getDouble("X");
                    ProBtnDefaults.BUTTON_POSITION_Y = (float) (metrics.heightPixels - barsHeight) * (float) subJSON.getDouble("Y");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button sizes
            if (settingsJSON.has("ButtonSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ButtonSize");
                    ProBtnDefaults.BUTTON_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.BUTTON_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonDragSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ButtonDragSize");
                    ProBtnDefaults.BUTTON_DRAG_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.BUTTON_DRAG_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonOpenSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ButtonOpenSize");
                    ProBtnDefaults.BUTTON_OPEN_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.BUTTON_OPEN_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonInactiveSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ButtonInactiveSize");
                    ProBtnDefaults.BUTTON_INACTIVE_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.BUTTON_INACTIVE_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button opacitys
            if (settingsJSON.has("ButtonOpacity")) {
                try {
                    ProBtnDefaults.BUTTON_OPACITY = (float) settingsJSON.getDouble("ButtonOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonDragOpacity")) {
                try {
                    ProBtnDefaults.BUTTON_DRAG_OPACITY = (float) settingsJSON.getDouble("ButtonDragOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonOpenOpacity")) {
                try {
                    ProBtnDefaults.BUTTON_OPEN_OPACITY = (float) settingsJSON.getDouble("ButtonOpenOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonInactiveOpacity")) {
                try {
                    ProBtnDefaults.BUTTON_INACTIVE_OPACITY = (float) settingsJSON.getDouble("ButtonInactiveOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // buttons images
            if (settingsJSON.has("ButtonImage")) {
                try {
                    ProBtnDefaults.BUTTON_IMAGE = settingsJSON.getString("ButtonImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonDragImage")) {
                try {
                    ProBtnDefaults.BUTTON_DRAG_IMAGE = settingsJSON.getString("ButtonDragImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonOpenImage")) {
                try {
                    ProBtnDefaults.BUTTON_OPEN_IMAGE = settingsJSON.getString("ButtonOpenImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonInactiveImage")) {
                try {
                    ProBtnDefaults.BUTTON_INACTIVE_IMAGE = settingsJSON.getString("ButtonInactiveImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close buttons positions
            if (settingsJSON.has("ClosePosition")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ClosePosition");
                    ProBtnDefaults.CLOSE_POSITION_X = (float) subJSON.getDouble("X");
                    ProBtnDefaults.CLOSE_POSITION_Y = (float) subJSON.getDouble("Y");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close buttons size
            if (settingsJSON.has("CloseSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("CloseSize");
                    ProBtnDefaults.CLOSE_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.CLOSE_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("CloseActiveSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("CloseActiveSize");
                    ProBtnDefaults.CLOSE_ACTIVE_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.CLOSE_ACTIVE_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close buttons opacity
            if (settingsJSON.has("CloseOpacity")) {
                try {
                    ProBtnDefaults.CLOSE_OPACITY = (float) settingsJSON.getDouble("CloseOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("CloseActiveOpacity")) {
                try {
                    ProBtnDefaults.CLOSE_ACTIVE_OPACITY = (float) settingsJSON.getDouble("CloseActiveOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close buttons images
            if (settingsJSON.has("CloseImage")) {
                try {
                    ProBtnDefaults.CLOSE_IMAGE = settingsJSON.getString("CloseImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("CloseActiveImage")) {
                try {
                    ProBtnDefaults.CLOSE_ACTIVE_IMAGE = settingsJSON.getString("CloseActiveImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint insets
            if (settingsJSON.has("HintInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("HintInsets");
                    ProBtnDefaults.HINT_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.HINT_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.HINT_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.HINT_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintLabelInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("HintLabelInsets");
                    ProBtnDefaults.HINT_LABEL_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.HINT_LABEL_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.HINT_LABEL_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.HINT_LABEL_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintImageInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("HintImageInsets");
                    ProBtnDefaults.HINT_IMAGE_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.HINT_IMAGE_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.HINT_IMAGE_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.HINT_IMAGE_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint text
            if (settingsJSON.has("HintText")) {
                try {
                    if (settingsJSON.getString("HintText").equals("")) {
                        emptyHint = true;
                    } else {
                        emptyHint = false;
                    }
                    ProBtnDefaults.HINT_TEXT = settingsJSON.getString("HintText");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint font
            if (settingsJSON.has("HintFont")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("HintFont");
                    ProBtnDefaults.HINT_FONT_SIZE = subJSON.getInt("Size");
                    ProBtnDefaults.HINT_FONT_FAMILY = subJSON.getString("Family");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintFontColor")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("HintFontColor");
                    ProBtnDefaults.HINT_FONT_COLOR_R = (int) subJSON.getDouble("R");
                    ProBtnDefaults.HINT_FONT_COLOR_G = (int) subJSON.getDouble("G");
                    ProBtnDefaults.HINT_FONT_COLOR_B = (int) subJSON.getDouble("B");
                    ProBtnDefaults.HINT_FONT_COLOR_A = (int) subJSON.getDouble("A");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint opacity
            if (settingsJSON.has("HintOpacity")) {
                try {
                    ProBtnDefaults.HINT_OPACITY = (float) settingsJSON.getDouble("HintOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintImage")) {
                try {
                    ProBtnDefaults.HINT_IMAGE = settingsJSON.getString("HintImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint arrow
            if (settingsJSON.has("HintArrowSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("HintArrowSize");
                    ProBtnDefaults.HINT_ARROW_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.HINT_ARROW_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintArrowOffset")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("HintArrowOffset");
                    ProBtnDefaults.HINT_ARROW_OFFSET_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.HINT_ARROW_OFFSET_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.HINT_ARROW_OFFSET_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.HINT_ARROW_OFFSET_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintArrowImageT")) {
                try {
                    ProBtnDefaults.HINT_ARROW_IMAGE_TOP = settingsJSON.getString("HintArrowImageT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintArrowImageB")) {
                try {
                    ProBtnDefaults.HINT_ARROW_IMAGE_BOTTOM = settingsJSON.getString("HintArrowImageB");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintArrowImageL")) {
                try {
                    ProBtnDefaults.HINT_ARROW_IMAGE_LEFT = settingsJSON.getString("HintArrowImageL");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("HintArrowImageR")) {
                try {
                    ProBtnDefaults.HINT_ARROW_IMAGE_RIGHT = settingsJSON.getString("HintArrowImageR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // content size
            ProBtnDefaults.CONTENT_SIZE_W = (float) 0;
            ProBtnDefaults.CONTENT_SIZE_H = (float) 0;
            if (settingsJSON.has("ContentSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentSize");
                    if (subJSON.has("W")) {
                        ProBtnDefaults.CONTENT_SIZE_W = (float) subJSON.getDouble("W");
                    }
                    if (subJSON.has("H")) {
                        ProBtnDefaults.CONTENT_SIZE_H = (float) subJSON.getDouble("H");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_W = (float) 0;
            ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H = (float) 0;
            if (settingsJSON.has("ContentSizeLandscape")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentSizeLandscape");
                    if (subJSON.has("W")) {
                        ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_W = (float) subJSON.getDouble("W");
                    }
                    if (subJSON.has("H")) {
                        ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H = (float) subJSON.getDouble("H");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content insets
            if (settingsJSON.has("ContentInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentInsets");
                    ProBtnDefaults.CONTENT_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.CONTENT_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.CONTENT_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.CONTENT_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ContentWebViewInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentWebViewInsets");
                    ProBtnDefaults.CONTENT_WEBVIEW_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.CONTENT_WEBVIEW_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.CONTENT_WEBVIEW_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.CONTENT_WEBVIEW_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ContentImageInsets")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentImageInsets");
                    ProBtnDefaults.CONTENT_IMAGE_INSETS_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.CONTENT_IMAGE_INSETS_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.CONTENT_IMAGE_INSETS_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.CONTENT_IMAGE_INSETS_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content url; an unreachable URL disables the button
            if (settingsJSON.has("ContentURL")) {
                try {
                    ProBtnDefaults.CONTENT_URL = settingsJSON.getString("ContentURL");
                    WebUtils.get(ProBtnDefaults.CONTENT_URL, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    ProBtnDefaults.BUTTON_ENABLED = false;
                    Log.d(ProBtn.TAG, "CONTENT ERROR: PLEASE, UPDATE URL");
                }
            }

            // content opacity
            if (settingsJSON.has("ContentOpacity")) {
                try {
                    ProBtnDefaults.CONTENT_OPACITY = (float) settingsJSON.getDouble("ContentOpacity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content activity color
            if (settingsJSON.has("ContentActivityColor")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentActivityColor");
                    ProBtnDefaults.CONTENT_ACTIVITY_COLOR_R = (int) subJSON.getDouble("R");
                    ProBtnDefaults.CONTENT_ACTIVITY_COLOR_G = (int) subJSON.getDouble("G");
                    ProBtnDefaults.CONTENT_ACTIVITY_COLOR_B = (int) subJSON.getDouble("B");
                    ProBtnDefaults.CONTENT_ACTIVITY_COLOR_A = (int) subJSON.getDouble("A");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content image
            if (settingsJSON.has("ContentImage")) {
                try {
                    ProBtnDefaults.CONTENT_IMAGE = settingsJSON.getString("ContentImage");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content arrow
            if (settingsJSON.has("ContentArrowSize")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentArrowSize");
                    ProBtnDefaults.CONTENT_ARROW_SIZE_W = (float) subJSON.getDouble("W");
                    ProBtnDefaults.CONTENT_ARROW_SIZE_H = (float) subJSON.getDouble("H");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ContentArrowOffset")) {
                try {
                    JSONObject subJSON = settingsJSON.getJSONObject("ContentArrowOffset");
                    ProBtnDefaults.CONTENT_ARROW_OFFSET_TOP = (float) subJSON.getDouble("T");
                    ProBtnDefaults.CONTENT_ARROW_OFFSET_BOTTOM = (float) subJSON.getDouble("B");
                    ProBtnDefaults.CONTENT_ARROW_OFFSET_LEFT = (float) subJSON.getDouble("L");
                    ProBtnDefaults.CONTENT_ARROW_OFFSET_RIGHT = (float) subJSON.getDouble("R");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ContentArrowImageT")) {
                try {
                    ProBtnDefaults.CONTENT_ARROW_IMAGE_TOP = settingsJSON.getString("ContentArrowImageT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ContentArrowImageB")) {
                try {
                    ProBtnDefaults.CONTENT_ARROW_IMAGE_BOTTOM = settingsJSON.getString("ContentArrowImageB");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ContentArrowImageL")) {
                try {
                    ProBtnDefaults.CONTENT_ARROW_IMAGE_LEFT = settingsJSON.getString("ContentArrowImageL");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ContentArrowImageR")) {
                try {
                    ProBtnDefaults.CONTENT_ARROW_IMAGE_RIGHT = settingsJSON.getString("ContentArrowImageR");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // default duration
            if (settingsJSON.has("DefaultDuration")) {
                try {
                    ProBtnDefaults.DefaultDuration = (float) settingsJSON.getDouble("DefaultDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // default delay
            if (settingsJSON.has("DefaultDelay")) {
                try {
                    ProBtnDefaults.DefaultDelay = (float) settingsJSON.getDouble("DefaultDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // open duration
            if (settingsJSON.has("OpenDuration")) {
                try {
                    ProBtnDefaults.OpenDuration = (float) settingsJSON.getDouble("OpenDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // open delay
            if (settingsJSON.has("OpenDelay")) {
                try {
                    ProBtnDefaults.OpenDelay = (float) settingsJSON.getDouble("OpenDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close duration
            if (settingsJSON.has("CloseDuration")) {
                try {
                    ProBtnDefaults.CloseDuration = (float) settingsJSON.getDouble("CloseDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close delay
            if (settingsJSON.has("CloseDelay")) {
                try {
                    ProBtnDefaults.CloseDelay = (float) settingsJSON.getDouble("CloseDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button show duration
            if (settingsJSON.has("ButtonShowDuration")) {
                try {
                    ProBtnDefaults.ButtonShowDuration = (float) settingsJSON.getDouble("ButtonShowDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button show delay
            if (settingsJSON.has("ButtonShowDelay")) {
                try {
                    ProBtnDefaults.ButtonShowDelay = (float) settingsJSON.getDouble("ButtonShowDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button hide duration
            if (settingsJSON.has("ButtonHideDuration")) {
                try {
                    ProBtnDefaults.ButtonHideDuration = (float) settingsJSON.getDouble("ButtonHideDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button hide delay
            if (settingsJSON.has("ButtonHideDelay")) {
                try {
                    ProBtnDefaults.ButtonHideDelay = (float) settingsJSON.getDouble("ButtonHideDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button drag duration
            if (settingsJSON.has("ButtonDragDuration")) {
                try {
                    ProBtnDefaults.ButtonDragDuration = (float) settingsJSON.getDouble("ButtonDragDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button drag delay
            if (settingsJSON.has("ButtonDragDelay")) {
                try {
                    ProBtnDefaults.ButtonDragDelay = (float) settingsJSON.getDouble("ButtonDragDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button undrag duration
            if (settingsJSON.has("ButtonUndragDuration")) {
                try {
                    ProBtnDefaults.ButtonUndragDuration = (float) settingsJSON.getDouble("ButtonUndragDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // button undrag delay
            if (settingsJSON.has("ButtonUndragDelay")) {
                try {
                    ProBtnDefaults.ButtonUndragDelay = (float) settingsJSON.getDouble("ButtonUndragDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // inertia
            if (settingsJSON.has("ButtonInertiaSpeed")) {
                try {
                    ProBtnDefaults.ButtonInertiaSpeed = (float) settingsJSON.getDouble("ButtonInertiaSpeed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonInertiaSpeedMin")) {
                try {
                    ProBtnDefaults.ButtonInertiaSpeedMin = (float) settingsJSON.getDouble("ButtonInertiaSpeedMin");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonInertiaSpeedMax")) {
                try {
                    ProBtnDefaults.ButtonInertiaSpeedMax = (float) settingsJSON.getDouble("ButtonInertiaSpeedMax");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (settingsJSON.has("ButtonInertiaFactor")) {
                try {
                    ProBtnDefaults.ButtonInertiaFactor = (float) settingsJSON.getDouble("ButtonInertiaFactor");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button show duration
            if (settingsJSON.has("CloseShowDuration")) {
                try {
                    ProBtnDefaults.CloseShowDuration = (float) settingsJSON.getDouble("CloseShowDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button show delay
            if (settingsJSON.has("CloseShowDelay")) {
                try {
                    ProBtnDefaults.CloseShowDelay = (float) settingsJSON.getDouble("CloseShowDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button hide duration
            if (settingsJSON.has("CloseHideDuration")) {
                try {
                    ProBtnDefaults.CloseHideDuration = (float) settingsJSON.getDouble("CloseHideDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button hide delay
            if (settingsJSON.has("CloseHideDelay")) {
                try {
                    ProBtnDefaults.CloseHideDelay = (float) settingsJSON.getDouble("CloseHideDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button active duration
            if (settingsJSON.has("CloseActiveDuration")) {
                try {
                    ProBtnDefaults.CloseActiveDuration = (float) settingsJSON.getDouble("CloseActiveDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button active delay
            if (settingsJSON.has("CloseActiveDelay")) {
                try {
                    ProBtnDefaults.CloseActiveDelay = (float) settingsJSON.getDouble("CloseActiveDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button unactive duration
            if (settingsJSON.has("CloseUnactiveDuration")) {
                try {
                    ProBtnDefaults.CloseUnactiveDuration = (float) settingsJSON.getDouble("CloseUnactiveDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // close button unactive delay
            if (settingsJSON.has("CloseUnactiveDelay")) {
                try {
                    ProBtnDefaults.CloseUnactiveDelay = (float) settingsJSON.getDouble("CloseUnactiveDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint launch duration
            if (settingsJSON.has("HintLaunchDuration")) {
                try {
                    ProBtnDefaults.HintLaunchDuration = (float) settingsJSON.getDouble("HintLaunchDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint launch delay
            if (settingsJSON.has("HintLaunchDelay")) {
                try {
                    ProBtnDefaults.HintLaunchDelay = (float) settingsJSON.getDouble("HintLaunchDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint show duration
            if (settingsJSON.has("HintShowDuration")) {
                try {
                    ProBtnDefaults.HintShowDuration = (float) settingsJSON.getDouble("HintShowDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint show delay
            if (settingsJSON.has("HintShowDelay")) {
                try {
                    ProBtnDefaults.HintShowDelay = (float) settingsJSON.getDouble("HintShowDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint hide duration
            if (settingsJSON.has("HintHideDuration")) {
                try {
                    ProBtnDefaults.HintHideDuration = (float) settingsJSON.getDouble("HintHideDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // hint hide delay
            if (settingsJSON.has("HintHideDelay")) {
                try {
                    ProBtnDefaults.HintHideDelay = (float) settingsJSON.getDouble("HintHideDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content show duration
            if (settingsJSON.has("ContentShowDuration")) {
                try {
                    ProBtnDefaults.ContentShowDuration = (float) settingsJSON.getDouble("ContentShowDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content show delay
            if (settingsJSON.has("ContentShowDelay")) {
                try {
                    ProBtnDefaults.ContentShowDelay = (float) settingsJSON.getDouble("ContentShowDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content hide duration
            if (settingsJSON.has("ContentHideDuration")) {
                try {
                    ProBtnDefaults.ContentHideDuration = (float) settingsJSON.getDouble("ContentHideDuration");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // content hide delay
            if (settingsJSON.has("ContentHideDelay")) {
                try {
                    ProBtnDefaults.ContentHideDelay = (float) settingsJSON.getDouble("ContentHideDelay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
