/*
 * Builds a full-width banner that shows the vendor text on a tinted background, pinned to the
 * bottom of its parent, and opens the vendor site in a browser when tapped. The constructor styles
 * and sizes the label, fixes its margins, colors the banner, lays it out through showOverlay and
 * attaches the click handler. Every style value comes from ProBtnDefaults, and density and the
 * activity come from static ProBtn members.
 */
package ru.welrizo.ProBtn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProBtnOverlay extends RelativeLayout {
	
	// Controls
	
	private TextView overlayLabel;
	
	// Variables
	
	private Context currentContext;
	
	// Initialization
	
	public ProBtnOverlay(Context context) {
		
		super(context);
		
		currentContext = context;
		
		// Init label
		
		overlayLabel = new TextView(context);
		
		overlayLabel.setText(ProBtnDefaults.VENDOR_TEXT);
		// Color components are fractions from 0 to 1 scaled to 0–255 and truncated, so 0.5 gives
		// 127.
		overlayLabel.setTextColor(Color.argb((int)(ProBtnDefaults.VENDOR_TEXT_COLOR_A * 255), 
										  (int)(ProBtnDefaults.VENDOR_TEXT_COLOR_R * 255), 
										  (int)(ProBtnDefaults.VENDOR_TEXT_COLOR_G * 255), 
										  (int)(ProBtnDefaults.VENDOR_TEXT_COLOR_B * 255)));
		overlayLabel.setTextSize(ProBtnDefaults.VENDOR_FONT_SIZE);
		
		overlayLabel.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// The measured size becomes the label's fixed layout size below.
		int labelWidth = overlayLabel.getMeasuredWidth();
		int labelHeight = overlayLabel.getMeasuredHeight();
		
		setLayoutParams(ProBtn.relativeLayoutWrapContentParams);
		
		// Label
		
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(labelWidth, 
																		   labelHeight);
		// The 30 is in dp and is scaled by screen density, so density 2 gives 60 px above and
		// below the label.
		viewParams.setMargins(0, (int)(ProBtn.getCurrentDensity() * 30), 0, (int)(ProBtn.getCurrentDensity() * 30));
		overlayLabel.setLayoutParams(viewParams);
		overlayLabel.setGravity(Gravity.CENTER);
		
		setGravity(Gravity.CENTER);
		
		addView(overlayLabel);
		
		bringToFront();
		
		// Color
		
		setBackgroundColor(Color.argb((int)(ProBtnDefaults.VENDOR_OPACITY * 255), (int)(ProBtnDefaults.VENDOR_COLOR_R * 255), (int)(ProBtnDefaults.VENDOR_COLOR_G * 255), (int)(ProBtnDefaults.VENDOR_COLOR_B * 255)));
		
		showOverlay();
		
		// Click listener
		
		setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					openVendorSite();
					
				}
			});
		
	}
	
	private void openVendorSite() {
		
		String url = ProBtnDefaults.VENDOR_SITE;
		
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
		   
			url = "http://" + url;
		
		}
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		
		// The intent starts from ProBtn.parentActivity, not this view's context, so that field
		// must be set before a tap.
		ProBtn.parentActivity.startActivity(browserIntent);
		
	}
	
	// Show overlay
	
	public void showOverlay() {
		
		this.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
																				 LayoutParams.WRAP_CONTENT);
		
		// Insets are cast straight to pixels with no density scaling.
		viewParams.bottomMargin = (int)(ProBtnDefaults.CONTENT_WEBVIEW_INSETS_BOTTOM);
		viewParams.leftMargin = (int)(ProBtnDefaults.CONTENT_WEBVIEW_INSETS_LEFT);
		viewParams.rightMargin = (int)(ProBtnDefaults.CONTENT_WEBVIEW_INSETS_RIGHT);
		viewParams.addRule(ALIGN_PARENT_BOTTOM);
		
		setOverlayOpacity();
		
		this.setLayoutParams(viewParams);
		
	}
	
	// Set overlay opacity
	
	private void setOverlayOpacity() {
		
		float opacity = ProBtnDefaults.VENDOR_OPACITY;
		
		// Equal start and end values with zero duration and fill-after hold a constant alpha on
		// the whole view, text included.
		AlphaAnimation alpha = new AlphaAnimation(opacity, opacity);
		
		alpha.setDuration(0);
		alpha.setFillAfter(true);
		
		this.startAnimation(alpha);
	}
	
}
