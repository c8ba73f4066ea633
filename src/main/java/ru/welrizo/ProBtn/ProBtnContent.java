/*
 * Turns the shared ProBtn web view into the content panel. The panel's background is a bitmap that
 * ProBtn.getNinePatchBitmap builds from ProBtn.contentBackground, the CONTENT_IMAGE insets and the
 * size of ProBtn.contentRect. The web view sits inside that background. ProBtn's static
 * contentBackground, contentRect and webView must be set before this constructor runs.
 */
package ru.welrizo.ProBtn;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

class ProBtnContent extends RelativeLayout {
	
	public static final int ARROW_UP = 1;
	public static final int ARROW_DOWN = 2;
	public static final int ARROW_LEFT = 3;
	public static final int ARROW_RIGHT = 4;
	
    @SuppressWarnings("deprecation")
	public ProBtnContent(Context context) {
        super(context);
        
        // The web view fills the panel except for the CONTENT_WEBVIEW_INSETS margins; each float
        // is truncated to int, so 24.9 becomes 24.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.topMargin = (int)ProBtnDefaults.CONTENT_WEBVIEW_INSETS_TOP;
        params.bottomMargin = (int)ProBtnDefaults.CONTENT_WEBVIEW_INSETS_BOTTOM;
        params.leftMargin = (int)ProBtnDefaults.CONTENT_WEBVIEW_INSETS_LEFT;
        params.rightMargin = (int)ProBtnDefaults.CONTENT_WEBVIEW_INSETS_RIGHT;

        this.setBackgroundDrawable(new BitmapDrawable(ProBtn.getNinePatchBitmap(ProBtn.contentBackground, (int)ProBtnDefaults.CONTENT_IMAGE_INSETS_TOP, (int)ProBtnDefaults.CONTENT_IMAGE_INSETS_BOTTOM, (int)ProBtnDefaults.CONTENT_IMAGE_INSETS_LEFT, (int)ProBtnDefaults.CONTENT_IMAGE_INSETS_RIGHT, (int)ProBtn.contentRect.width(), (int)ProBtn.contentRect.height())));

        this.addView(ProBtn.webView, params);
    }
}
