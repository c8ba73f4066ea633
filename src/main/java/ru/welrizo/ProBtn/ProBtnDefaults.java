/*
 * Holds the package-wide, mutable static settings that control how the floating button, close
 * target, hint and content panel look and how they are timed. The field initializers leave most
 * sizes, insets and opacities at zero and the image and text strings at null. initDefaults then
 * fills in working values, and the timing fields keep their initializers because initDefaults does
 * not touch them. initDefaults overwrites every field it sets, so call it first and apply custom
 * values afterwards.
 */
package ru.welrizo.ProBtn;

class ProBtnDefaults {
	
	static String applicationBundleID = "";
	static float BASE_INSETS_TOP = 0;
	static float BASE_INSETS_BOTTOM = 0;
	static float BASE_INSETS_LEFT = 0;
	static float BASE_INSETS_RIGHT = 0;
	/**
	 * Stays false, and the button stays disabled and hidden, until initDefaults sets it to true.
	 */
	static boolean BUTTON_ENABLED = false;
	static boolean BUTTON_VISIBLE = false;
	// size of area of distance from app rect to open button with regular size
	static float BUTTON_OPEN_INSETS_TOP = 0;
	static float BUTTON_OPEN_INSETS_BOTTOM = 0;
	static float BUTTON_OPEN_INSETS_LEFT = 0;
	static float BUTTON_OPEN_INSETS_RIGHT = 0;
	// position of button in pixels relative to centered app content rect (if using landscape, then rect will be rotated, using portret size)
	// set Float.MIN_VALUE for default button position, else set positive or negative value, as you need
	static float BUTTON_POSITION_X = 0;
	static float BUTTON_POSITION_Y = 0;
	
	static float BUTTON_SIZE_W = 0;
	static float BUTTON_SIZE_H = 0;
	static float BUTTON_DRAG_SIZE_W = 0;
	static float BUTTON_DRAG_SIZE_H = 0;
	static float BUTTON_OPEN_SIZE_W = 0;
	static float BUTTON_OPEN_SIZE_H = 0;
	
	/**
	 * These fields have no initializer, so each is 0f until initDefaults runs; any view drawn with
	 * these values before then is fully transparent.
	 */
	static float BUTTON_OPACITY;
	static float BUTTON_OPEN_OPACITY;
	static float BUTTON_DRAG_OPACITY;
	static float BUTTON_INACTIVE_OPACITY;
	// button will be this size after it was inactive for some time
	static float BUTTON_INACTIVE_SIZE_W = 0;
	static float BUTTON_INACTIVE_SIZE_H = 0;
	
	/**
	 * These image names are null until initDefaults replaces each of them with an empty string.
	 */
	static String BUTTON_IMAGE;
	static String BUTTON_DRAG_IMAGE;
	static String BUTTON_OPEN_IMAGE;
	static String BUTTON_INACTIVE_IMAGE;
	
	static float CLOSE_POSITION_X = 0;
	static float CLOSE_POSITION_Y = 0;
	
	static float CLOSE_SIZE_W = 0;
	static float CLOSE_SIZE_H = 0;
	static float CLOSE_ACTIVE_SIZE_W = 0;
	static float CLOSE_ACTIVE_SIZE_H = 0;
	
	static float CLOSE_OPACITY = 0;
	static float CLOSE_ACTIVE_OPACITY = 0;
	
	static String CLOSE_IMAGE;
	static String CLOSE_ACTIVE_IMAGE;
	
	static float HINT_INSETS_TOP = 0;
	static float HINT_INSETS_BOTTOM = 0;
	static float HINT_INSETS_LEFT = 0;
	static float HINT_INSETS_RIGHT = 0;
	
	static float HINT_LABEL_INSETS_TOP = 0;
	static float HINT_LABEL_INSETS_BOTTOM = 0;
	static float HINT_LABEL_INSETS_LEFT = 0;
	static float HINT_LABEL_INSETS_RIGHT = 0;
	
	static float HINT_IMAGE_INSETS_TOP = 0;
	static float HINT_IMAGE_INSETS_BOTTOM = 0;
	static float HINT_IMAGE_INSETS_LEFT = 0;
	static float HINT_IMAGE_INSETS_RIGHT = 0;
	
	static String HINT_TEXT;
	
	static String HINT_FONT_FAMILY;
	static int HINT_FONT_SIZE = 0;
	static int HINT_FONT_COLOR_R = 0;
	static int HINT_FONT_COLOR_G = 0;
	static int HINT_FONT_COLOR_B = 0;
	static int HINT_FONT_COLOR_A = 0;
	static float HINT_OPACITY = 0;
	
	static String HINT_IMAGE;
	
	static float HINT_ARROW_SIZE_W = 0;
	static float HINT_ARROW_SIZE_H = 0;
	static float HINT_ARROW_OFFSET_TOP = 0;
	static float HINT_ARROW_OFFSET_BOTTOM = 0;
	static float HINT_ARROW_OFFSET_LEFT = 0;
	static float HINT_ARROW_OFFSET_RIGHT = 0;
	
	static String HINT_ARROW_IMAGE_TOP;
	static String HINT_ARROW_IMAGE_BOTTOM;
	static String HINT_ARROW_IMAGE_LEFT;
	static String HINT_ARROW_IMAGE_RIGHT;
	
	static float CONTENT_SIZE_W = 0;
	static float CONTENT_SIZE_H = 0;
	static float CONTENT_SIZE_LANDSCAPE_W = 0;
	static float CONTENT_SIZE_LANDSCAPE_H = 0;
	
	// negative insets means, offset of content rect from center of screen
	static float CONTENT_INSETS_TOP = 0;
	static float CONTENT_INSETS_BOTTOM = 0;
	static float CONTENT_INSETS_LEFT = 0;
	static float CONTENT_INSETS_RIGHT = 0;
	
	static float CONTENT_WEBVIEW_INSETS_TOP = 0;
	static float CONTENT_WEBVIEW_INSETS_BOTTOM = 0;
	static float CONTENT_WEBVIEW_INSETS_LEFT = 0;
	static float CONTENT_WEBVIEW_INSETS_RIGHT = 0;
	
	static float CONTENT_IMAGE_INSETS_TOP = 0;
	static float CONTENT_IMAGE_INSETS_BOTTOM = 0;
	static float CONTENT_IMAGE_INSETS_LEFT = 0;
	static float CONTENT_IMAGE_INSETS_RIGHT = 0;
	
	static String CONTENT_IMAGE;
	
	static float CONTENT_ARROW_SIZE_W = 0;
	static float CONTENT_ARROW_SIZE_H = 0;
	static float CONTENT_ARROW_OFFSET_TOP = 0;
	static float CONTENT_ARROW_OFFSET_BOTTOM = 0;
	static float CONTENT_ARROW_OFFSET_LEFT = 0;
	static float CONTENT_ARROW_OFFSET_RIGHT = 0;
	
	static String CONTENT_ARROW_IMAGE_TOP;
	static String CONTENT_ARROW_IMAGE_BOTTOM;
	static String CONTENT_ARROW_IMAGE_LEFT;
	static String CONTENT_ARROW_IMAGE_RIGHT;
	
	static int CONTENT_ACTIVITY_COLOR_R = 0;
	static int CONTENT_ACTIVITY_COLOR_G = 0;
	static int CONTENT_ACTIVITY_COLOR_B = 0;
	static int CONTENT_ACTIVITY_COLOR_A = 0;
	
	static float CONTENT_OPACITY = 0;
	
	static String CONTENT_URL;
	
	static String VENDOR_TEXT;
	static float VENDOR_TEXT_COLOR_R = 0;
	static float VENDOR_TEXT_COLOR_G = 0;
	static float VENDOR_TEXT_COLOR_B = 0;
	static float VENDOR_TEXT_COLOR_A = 0;
	static float VENDOR_FONT_SIZE = 0;
	static float VENDOR_COLOR_R = 0;
	static float VENDOR_COLOR_G = 0;
	static float VENDOR_COLOR_B = 0;
	static float VENDOR_OPACITY = 0;
	static String VENDOR_SITE;
	
	/**
	 * None of the timing values from here down is assigned in initDefaults, so each keeps the
	 * value written here unless code changes it directly.
	 */
	static double DefaultDuration = 0.1;
	static double DefaultDelay = 0;
	
	static double OpenDuration = 0.2;
	static double OpenDelay = 0.5;
	static double CloseDuration = 0.2;
	static double CloseDelay = 0.5;
	
	static double ButtonShowDuration = 0.2;
	static double ButtonShowDelay = 0;
	
	static double ButtonHideDuration = 0.2;
	static double ButtonHideDelay = 0;
	
	static double ButtonDragDuration = 0.1;
	static double ButtonDragDelay = 0;
	
	static double ButtonUndragDuration = 0.2;
	static double ButtonUndragDelay = 0;
	
	// time after button will be inactive
	static double ButtonInactiveDuration = 0.1;
	static double ButtonInactiveDelay = 5;
	
	// base speed of inertia motion
	static double ButtonInertiaSpeed = 512.0;
	// minimal inertia speed
	static double ButtonInertiaSpeedMin = 32.0;
	// max inertia speed
	static double ButtonInertiaSpeedMax = 1024.0;
	// less inertiaFactor means smoothe and slower inertia motion
	static double ButtonInertiaFactor = 6.0;
	
	static double CloseShowDuration = 0.1;
	static double CloseShowDelay = 0;
	
	static double CloseHideDuration = 0.2;
	static double CloseHideDelay = 0;
	
	static double CloseActiveDuration = 0.1;
	static double CloseActiveDelay = 0;
	
	static double CloseUnactiveDuration = 0.1;
	static double CloseUnactiveDelay = 0;
	
	/**
	 * This value is 30000, on a far larger scale than the other durations here, which are all 5 or
	 * less; check how it is consumed before changing it.
	 */
	static double HintLaunchDuration = 30000;
	static double HintLaunchDelay = 0;
	
	static double HintShowDuration = 0.1;
	static double HintShowDelay = 0;
	
	static double HintHideDuration = 0.2;
	static double HintHideDelay = 0;
	
	static double ContentShowDuration = 0.1;
	static double ContentShowDelay = 0;
	
	static double ContentHideDuration = 0.2;
	static double ContentHideDelay = 0; 
	
	/**
	 * Assigns the working default for every layout, opacity, image and hint field. It does not
	 * change applicationBundleID or any timing field. Calling it again discards any customisation
	 * made since the last call.
	 */
	static void initDefaults() {
		BASE_INSETS_TOP = 4;
		BASE_INSETS_BOTTOM = 4;
		BASE_INSETS_LEFT = 4;
		BASE_INSETS_RIGHT = 4;
		
		BUTTON_ENABLED = true;
		BUTTON_VISIBLE = true;
		
		BUTTON_OPEN_INSETS_TOP = 32;
		BUTTON_OPEN_INSETS_BOTTOM = 32;
		BUTTON_OPEN_INSETS_LEFT = 32;
		BUTTON_OPEN_INSETS_RIGHT = 32;
		
		// Float.MIN_VALUE is the smallest positive float, about 1.4e-45, and not a large negative
		// number.
		BUTTON_POSITION_X = Float.MIN_VALUE;
		BUTTON_POSITION_Y = Float.MIN_VALUE;
		
		BUTTON_SIZE_W = 64;
		BUTTON_SIZE_H = 64;
		
		// The drag size is derived from the regular size, so with the defaults the dragged button
		// is 68 by 68; set BUTTON_SIZE first if you change it here.
		BUTTON_DRAG_SIZE_W = BUTTON_SIZE_W + 4;
		BUTTON_DRAG_SIZE_H = BUTTON_SIZE_H + 4;
		
		// The open-state size copies the regular size (64 by 64) at the moment this line runs, so
		// later changes to BUTTON_SIZE do not carry over.
		BUTTON_OPEN_SIZE_W = BUTTON_SIZE_W;
		BUTTON_OPEN_SIZE_H = BUTTON_SIZE_H;
		
		BUTTON_OPACITY = 0.8f;
		BUTTON_OPEN_OPACITY = 1.0f;
		BUTTON_DRAG_OPACITY = 1.0f;
		BUTTON_INACTIVE_OPACITY = 0.4f;
		
		// The default inactive size equals the regular size of 64, so an idle button changes only
		// in opacity, from 0.8 to 0.4, and not in size.
		BUTTON_INACTIVE_SIZE_W = 64;
		BUTTON_INACTIVE_SIZE_H = 64;
		
		BUTTON_IMAGE = "";
		BUTTON_DRAG_IMAGE = "";
		BUTTON_OPEN_IMAGE = "";
		BUTTON_INACTIVE_IMAGE = "";
		
		// Unlike the pixel-based BUTTON_POSITION values, these defaults are fractions below 1.
		CLOSE_POSITION_X = 0.5f;
		CLOSE_POSITION_Y = 0.8f;
		
		CLOSE_SIZE_W = 64;
		CLOSE_SIZE_H = 64;
		
		// The active close target is 8 larger on each axis than the normal 64 by 64, and its
		// opacity rises from 0.6 to 1.0.
		CLOSE_ACTIVE_SIZE_W = 72;
		CLOSE_ACTIVE_SIZE_H = 72;
		
		CLOSE_OPACITY = 0.6f;
		CLOSE_ACTIVE_OPACITY = 1.0f;
		
		CLOSE_IMAGE = "";
		CLOSE_ACTIVE_IMAGE = "";
		
		HINT_INSETS_TOP = 4;
		HINT_INSETS_BOTTOM = 4;
		HINT_INSETS_LEFT = 4;
		HINT_INSETS_RIGHT = 4;
		
		HINT_LABEL_INSETS_TOP = 4;
		HINT_LABEL_INSETS_BOTTOM = 4;
		HINT_LABEL_INSETS_LEFT = 4;
		HINT_LABEL_INSETS_RIGHT = 4;
		
		HINT_IMAGE_INSETS_TOP = 8;
		HINT_IMAGE_INSETS_BOTTOM = 8;
		HINT_IMAGE_INSETS_LEFT = 8;
		HINT_IMAGE_INSETS_RIGHT = 8;
		
		HINT_TEXT = "Press me";
		
		HINT_FONT_FAMILY = "Arial";
		HINT_FONT_SIZE = 18;
		HINT_FONT_COLOR_R = 255;
		HINT_FONT_COLOR_G = 255;
		HINT_FONT_COLOR_B = 255;
		HINT_FONT_COLOR_A = 255;
		HINT_OPACITY = 0.8f;
		
		HINT_IMAGE = "";
		
		HINT_ARROW_SIZE_W = 8;
		HINT_ARROW_SIZE_H = 8;
		HINT_ARROW_OFFSET_TOP = 0;
		HINT_ARROW_OFFSET_BOTTOM = 0;
		HINT_ARROW_OFFSET_LEFT = 0;
		HINT_ARROW_OFFSET_RIGHT = 0;
		
		HINT_ARROW_IMAGE_TOP = "";
		HINT_ARROW_IMAGE_BOTTOM = "";
		HINT_ARROW_IMAGE_LEFT = "";
		HINT_ARROW_IMAGE_RIGHT = "";
		
		// Content size stays zero in both orientations after initDefaults.
		CONTENT_SIZE_W = 0;
		CONTENT_SIZE_H = 0;
		CONTENT_SIZE_LANDSCAPE_W = 0;
		CONTENT_SIZE_LANDSCAPE_H = 0;
		
		// Under the negative-inset rule noted above, each of these values is -2.
		CONTENT_INSETS_TOP = -2;
		CONTENT_INSETS_BOTTOM = -2;
		CONTENT_INSETS_LEFT = -2;
		CONTENT_INSETS_RIGHT = -2;
		
		// ProBtnContent uses these as the web view's margins, while the CONTENT_IMAGE insets go to
		// the background bitmap; with 24 against 32, the web view begins 8 px inside the
		// background's inset band on every side.
		CONTENT_WEBVIEW_INSETS_TOP = 24;
		CONTENT_WEBVIEW_INSETS_BOTTOM = 24;
		CONTENT_WEBVIEW_INSETS_LEFT = 24;
		CONTENT_WEBVIEW_INSETS_RIGHT = 24;
		
		CONTENT_IMAGE_INSETS_TOP = 32;
		CONTENT_IMAGE_INSETS_BOTTOM = 32;
		CONTENT_IMAGE_INSETS_LEFT = 32;
		CONTENT_IMAGE_INSETS_RIGHT = 32;
		
		CONTENT_IMAGE = "";
		
		// The arrow offsets are 8 for top and bottom but 9 for left and right.
		CONTENT_ARROW_SIZE_W = 14;
		CONTENT_ARROW_SIZE_H = 14;
		CONTENT_ARROW_OFFSET_TOP = 8;
		CONTENT_ARROW_OFFSET_BOTTOM = 8;
		CONTENT_ARROW_OFFSET_LEFT = 9;
		CONTENT_ARROW_OFFSET_RIGHT = 9;
		
		CONTENT_ARROW_IMAGE_TOP = "";
		CONTENT_ARROW_IMAGE_BOTTOM = "";
		CONTENT_ARROW_IMAGE_LEFT = "";
		CONTENT_ARROW_IMAGE_RIGHT = "";
		
		CONTENT_ACTIVITY_COLOR_R = 0;
		CONTENT_ACTIVITY_COLOR_G = 0;
		CONTENT_ACTIVITY_COLOR_B = 0;
		// The alpha here is 1, while the hint font alpha above uses 255; keep in mind that the two
		// are set on different scales.
		CONTENT_ACTIVITY_COLOR_A = 1;
		
		CONTENT_OPACITY = 1.0f;
		
		// This is the default address loaded into the content area; set it after calling
		// initDefaults, because initDefaults overwrites it.
		CONTENT_URL = "http://www.vendor.example";
	}
}
