/*
 * Builds a floating hint bubble for the button: a text label drawn on a stretched nine-patch
 * background, plus a separate arrow image, both held in this RelativeLayout. The constructor
 * measures the label, pads that size with the label insets, builds the background at the padded
 * size and then calls calculateHintPosition. That method puts the bubble on the side of the button
 * with more free screen space, clamps it inside the hint insets and lines the arrow up with the
 * button centre. Dp values are multiplied by getCurrentDensity(), while the button position is
 * used as is, and nothing here makes the hint visible.
 */
package ru.welrizo.ProBtn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;

import static ru.welrizo.ProBtn.ProBtn.getAPIVersion;
import static ru.welrizo.ProBtn.ProBtn.getCurrentDensity;
import static ru.welrizo.ProBtn.ProBtn.getNinePatchBitmap;
import static ru.welrizo.ProBtn.ProBtn.getViewX;
import static ru.welrizo.ProBtn.ProBtn.getViewY;
import static ru.welrizo.ProBtn.ProBtn.hintArrowImageBottom;
import static ru.welrizo.ProBtn.ProBtn.hintArrowImageLeft;
import static ru.welrizo.ProBtn.ProBtn.hintArrowImageRight;
import static ru.welrizo.ProBtn.ProBtn.hintArrowImageTop;
import static ru.welrizo.ProBtn.ProBtn.hintImage;
import static ru.welrizo.ProBtn.ProBtn.metrics;
import static ru.welrizo.ProBtn.ProBtn.relativeLayoutWrapContentParams;
import static ru.welrizo.ProBtn.ProBtn.setViewX;
import static ru.welrizo.ProBtn.ProBtn.setViewY;
import static ru.welrizo.ProBtn.ProBtnDefaults.BASE_INSETS_LEFT;
import static ru.welrizo.ProBtn.ProBtnDefaults.BASE_INSETS_RIGHT;
import static ru.welrizo.ProBtn.ProBtnDefaults.BASE_INSETS_TOP;
import static ru.welrizo.ProBtn.ProBtnDefaults.BUTTON_POSITION_X;
import static ru.welrizo.ProBtn.ProBtnDefaults.BUTTON_POSITION_Y;
import static ru.welrizo.ProBtn.ProBtnDefaults.BUTTON_SIZE_H;
import static ru.welrizo.ProBtn.ProBtnDefaults.BUTTON_SIZE_W;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_ARROW_OFFSET_BOTTOM;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_ARROW_OFFSET_LEFT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_ARROW_OFFSET_RIGHT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_ARROW_OFFSET_TOP;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_ARROW_SIZE_H;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_ARROW_SIZE_W;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_FONT_COLOR_A;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_FONT_COLOR_B;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_FONT_COLOR_G;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_FONT_COLOR_R;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_FONT_SIZE;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_IMAGE_INSETS_BOTTOM;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_IMAGE_INSETS_LEFT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_IMAGE_INSETS_RIGHT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_IMAGE_INSETS_TOP;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_INSETS_BOTTOM;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_INSETS_LEFT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_INSETS_RIGHT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_INSETS_TOP;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_LABEL_INSETS_BOTTOM;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_LABEL_INSETS_LEFT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_LABEL_INSETS_RIGHT;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_LABEL_INSETS_TOP;
import static ru.welrizo.ProBtn.ProBtnDefaults.HINT_TEXT;

class ProBtnHint extends RelativeLayout {

	public ProBtnHint(Context context) {
		super(context);
		
		currentContext = context;
		
		// The arrow view must exist before calculateHintPosition runs, because each branch there
		// sets its bitmap.
		hintArrowView = new ImageView(context);
		
		hintLabel = new TextView(context);
		hintLabel.setText(HINT_TEXT);
		hintLabel.setTextColor(Color.argb(HINT_FONT_COLOR_A, HINT_FONT_COLOR_R, HINT_FONT_COLOR_G, HINT_FONT_COLOR_B));
		hintLabel.setTextSize(HINT_FONT_SIZE);
		// The rest of the constructor reads the label's natural text size from getMeasuredWidth
		// and getMeasuredHeight after this call.
		hintLabel.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Padded label size. For example, a measured width of 120 px with left and right label
		// insets of 8 dp each at density 2 gives 120 + 32 = 152 px. The same value sizes both the
		// nine-patch background and the label's layout params, so the background fills the label
		// exactly.
		int textSizeWidth = hintLabel.getMeasuredWidth() + (int)((HINT_LABEL_INSETS_LEFT + HINT_LABEL_INSETS_RIGHT) * getCurrentDensity());
		int textSizeHeight = hintLabel.getMeasuredHeight() + (int)((HINT_LABEL_INSETS_TOP + HINT_LABEL_INSETS_BOTTOM) * getCurrentDensity());
		
		hintLabel.setBackgroundDrawable(new BitmapDrawable(getNinePatchBitmap(hintImage,
																			 (int)(HINT_IMAGE_INSETS_TOP * getCurrentDensity()),
																			 (int)(HINT_IMAGE_INSETS_BOTTOM * getCurrentDensity()),
																			 (int)(HINT_IMAGE_INSETS_LEFT * getCurrentDensity()),
																			 (int)(HINT_IMAGE_INSETS_RIGHT * getCurrentDensity()),
																			 textSizeWidth,
																			 textSizeHeight)));
		
		// Positioning runs before the views are added; it sets this view's minimum size, its
		// position and the arrow's layout params.
		calculateHintPosition(textSizeWidth,textSizeHeight);
		
		this.setLayoutParams(relativeLayoutWrapContentParams);
		
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(textSizeWidth, textSizeHeight);
		// These margins leave a frame one arrow wide at the left and right and one arrow high at
		// the top and bottom around the label; calculateHintPosition places the arrow image inside
		// that frame.
		labelParams.setMargins((int)(HINT_ARROW_SIZE_W * getCurrentDensity()), (int)(HINT_ARROW_SIZE_H * getCurrentDensity()),(int)(HINT_ARROW_SIZE_W * getCurrentDensity()),(int)(HINT_ARROW_SIZE_H * getCurrentDensity()));
		
		hintLabel.setLayoutParams(labelParams);
		hintLabel.setGravity(Gravity.CENTER);
		
		this.setGravity(Gravity.CENTER);
		
		this.addView(hintLabel);
		this.addView(hintArrowView);
		
		this.bringToFront();
		
		// INVISIBLE rather than GONE, so the view keeps taking part in layout while hidden.
		this.setVisibility(INVISIBLE);
	}

	/**
	 * Works in three stages: it picks the free region on one side of the button, then anchors a
	 * bubble rectangle at the button and clamps it into that region, and last sets arrow margins
	 * relative to the bubble's new position. The two arguments are the padded label size from the
	 * constructor.
	 */
	private void calculateHintPosition(int textSizeWidth, int textSizeHeight) {
		
		// Button centre in pixels, with the position taken as pixels and the size as dp. For
		// example, x 100 and a width of 40 dp at density 2 gives 100 + 40 = 140.
		int buttonCenterX = (int)(BUTTON_POSITION_X + (BUTTON_SIZE_W * getCurrentDensity()/2));
		int buttonCenterY = (int)(BUTTON_POSITION_Y + (BUTTON_SIZE_H * getCurrentDensity()/2));
		
		// Screen rectangle shrunk by the hint insets on each side.
		RectF rootRect = new RectF(HINT_INSETS_LEFT,HINT_INSETS_TOP,-HINT_INSETS_RIGHT + metrics.widthPixels,-HINT_INSETS_BOTTOM + metrics.heightPixels);
		
		// rw and rh subtract the insets a second time. Comparing them decides whether the bubble
		// goes beside the button or above or below it.
		float rw = rootRect.width() - (HINT_INSETS_LEFT + HINT_INSETS_RIGHT);
		float rh = rootRect.height() - (HINT_INSETS_TOP + HINT_INSETS_BOTTOM);

		// Left, right, top and bottom edges of the button in pixels.
		float sbx = BUTTON_POSITION_X;
		float ebx = BUTTON_POSITION_X + BUTTON_SIZE_W * getCurrentDensity();
		float sby = BUTTON_POSITION_Y;
		float eby = BUTTON_POSITION_Y + BUTTON_SIZE_H * getCurrentDensity();
		
		// Button centre as floats; each branch below replaces one of these coordinates with the
		// button edge the bubble attaches to.
		float mbx = (BUTTON_POSITION_X + BUTTON_POSITION_X + BUTTON_SIZE_W * getCurrentDensity()) / 2;
		float hby = (BUTTON_POSITION_Y + BUTTON_POSITION_Y + BUTTON_SIZE_H * getCurrentDensity()) / 2;
		
		// Region edges, inset once more from rootRect.
		float srx = rootRect.left + HINT_INSETS_LEFT;
		float erx = rootRect.right - HINT_INSETS_RIGHT;
		float sry = rootRect.top + HINT_INSETS_TOP;
		float ery = rootRect.bottom - HINT_INSETS_BOTTOM;
		
		float sx,ex,sy,ey;
		// Free distances between each region edge and the matching button edge.
		sx = Math.abs(srx - sbx);
		ex = Math.abs(erx - ebx);
		sy = Math.abs(sry - sby);
		ey = Math.abs(ery - eby);
		
		RectF rect = new RectF(); 
		// fractions of the hint size by which the hint is shifted from the button anchor point
		double plusWidth = 0;
		double plusHeight = 0;
		
		// sx <= ex means the gap on the right is at least as large as the one on the left, so the
		// bubble goes right of the button and its arrow image points left.
		if(rw >= rh){
			if(sx <= ex){
				// The region starts past the button's right edge by the arrow width less its
				// offset, and it spans the right gap.
				rect.left = ebx + (HINT_ARROW_SIZE_W * getCurrentDensity() - HINT_ARROW_OFFSET_TOP * getCurrentDensity());
				rect.right = (rect.left + ex) - (HINT_ARROW_SIZE_W * getCurrentDensity() - HINT_ARROW_OFFSET_TOP * getCurrentDensity());
				rect.top = sry;
				rect.bottom = rect.top + rh;
				
				plusWidth = 0;
				// A plusHeight of -0.5 centres the bubble vertically on hby, and a plusWidth of 0
				// starts it exactly at mbx.
				plusHeight = -0.5;
				
				mbx = ebx;
				
				hintArrowView.setImageBitmap(hintArrowImageLeft);
				
				arrowPosition = ARROW_LEFT;
			}else{
				rect.left = srx;
				rect.right = (rect.left + sx) - (HINT_ARROW_SIZE_W * getCurrentDensity() - HINT_ARROW_OFFSET_BOTTOM * getCurrentDensity());
				rect.top = sry;
				rect.bottom = rect.top + rh;
				
				// A plusWidth of -1 makes the bubble end at the button's left edge: width 150 and
				// sbx 300 give left 150 and right 300.
				plusWidth = -1;
				plusHeight = -0.5;
				
				mbx = sbx;
				
				hintArrowView.setImageBitmap(hintArrowImageRight);
				
				arrowPosition = ARROW_RIGHT;
			}
		}else{
			// In a taller region the bubble goes below the button when the bottom gap is at least
			// the top gap, otherwise above; a plusWidth of -0.5 centres it horizontally on the
			// button.
			if(sy <= ey){
				rect.left = srx;
				rect.right = rect.left + rw;
				rect.top = eby + (HINT_ARROW_SIZE_H * getCurrentDensity() - HINT_ARROW_OFFSET_LEFT * getCurrentDensity());
				rect.bottom = (rect.top + ey) - (HINT_ARROW_SIZE_H * getCurrentDensity() - HINT_ARROW_OFFSET_LEFT * getCurrentDensity());
				
				plusWidth = -0.5;
				plusHeight = 0;
				
				hby = eby;
				
				hintArrowView.setImageBitmap(hintArrowImageTop);
				
				arrowPosition = ARROW_UP;
			}else{
				rect.left = srx;
				rect.right = rect.left + rw;
				rect.top = sry;
				rect.bottom = (rect.top + sy) - (HINT_ARROW_SIZE_H * getCurrentDensity() - HINT_ARROW_OFFSET_RIGHT * getCurrentDensity());
				
				plusWidth = -0.5;
				plusHeight = -1;
				
				hby = sby;
				
				hintArrowView.setImageBitmap(hintArrowImageBottom);
				
				arrowPosition = ARROW_DOWN;
			}
		}
		// From here on, sx, ex, sy and ey hold the allowed region's edges, not gaps.
		sx = rect.left;
		ex = rect.right;
		sy = rect.top;
		ey = rect.bottom;
		
		// Widened by the label insets once more, for placement only; the label keeps the size set
		// in the constructor.
		textSizeWidth += (HINT_LABEL_INSETS_LEFT*getCurrentDensity() + HINT_LABEL_INSETS_RIGHT*getCurrentDensity());
		textSizeHeight += (HINT_LABEL_INSETS_TOP*getCurrentDensity() + HINT_LABEL_INSETS_BOTTOM*getCurrentDensity());
		
		RectF textRect = new RectF((float)(mbx + textSizeWidth * plusWidth),(float)(hby + textSizeHeight * plusHeight),
								   (float)(mbx + textSizeWidth + textSizeWidth * plusWidth),(float)(hby + textSizeHeight + textSizeHeight * plusHeight));
		
		float shx,ehx,shy,ehy;
		shx = textRect.left;
		ehx = textRect.right;
		shy = textRect.top;
		ehy = textRect.bottom;
		
		// Shifts the bubble into the region without resizing it. The left edge is checked before
		// the right, so a bubble wider than the region ends with its right edge on ex: in a region
		// of 0..80, width 100 at left -10 becomes 0..100, then -20..80.
		if(shx < sx){
			shx = sx;
			ehx = sx + textSizeWidth;
		}
		if(ehx > ex){
			shx = ex - textSizeWidth;
			ehx = ex;
		}
		
		// Same clamping vertically, with the bottom check winning when the bubble is taller than
		// the region.
		if(shy < sy){
			shy = sy;
			ehy = sy + textSizeHeight;
		}
		if(ehy > ey){
			shy = ey - textSizeHeight;
			ehy = ey;
		}
		
		// Floored to whole pixels; hw and hh set the minimum size and bound the arrow margins
		// below.
		float hx = (float)Math.floor(shx);
		float hy = (float)Math.floor(shy);
		float hw = (float)Math.floor(ehx - shx);
		float hh = (float)Math.floor(ehy - shy);
				
		this.setMinimumWidth((int)hw);
		this.setMinimumHeight((int)hh);
		
		
		// Uses ProBtn's setters on API 11 and above; older platforms get a nineoldandroids
		// translation instead.
		if(getAPIVersion() >= 11){
			setViewX(this,hx);
			setViewY(this,hy);
		}else{
			ViewHelper.setTranslationX(this, hx);
			ViewHelper.setTranslationY(this, hy);
		}

		RelativeLayout.LayoutParams viewParams;
		// The margins are relative to this view, so they read back the position just set, through
		// getViewX and getViewY.
		switch (arrowPosition) {
		case ARROW_UP:
			viewParams = new RelativeLayout.LayoutParams((int) (HINT_ARROW_SIZE_W * getCurrentDensity()), (int) (HINT_ARROW_SIZE_H * getCurrentDensity()));
			// The arrow's left edge starts at the button centre, measured from the bubble's left
			// edge, and is clamped between the insets on either side. The lower bound is applied
			// last, so it wins when the bubble is too narrow for both.
			viewParams.leftMargin = (int) (buttonCenterX - getViewX(this));
			
			 if (viewParams.leftMargin > (hw - HINT_ARROW_SIZE_W*getCurrentDensity()-2))
			 {
				 viewParams.leftMargin = (int) (hw - (HINT_LABEL_INSETS_RIGHT*getCurrentDensity() + 2 + HINT_ARROW_SIZE_W*getCurrentDensity() + BASE_INSETS_RIGHT*getCurrentDensity()));
			 }
			
			if (viewParams.leftMargin < HINT_LABEL_INSETS_LEFT*getCurrentDensity() + BASE_INSETS_LEFT*getCurrentDensity() + 2 + HINT_ARROW_SIZE_W*getCurrentDensity() )
			{
				 viewParams.leftMargin = (int) (HINT_LABEL_INSETS_LEFT*getCurrentDensity() + BASE_INSETS_LEFT*getCurrentDensity() + 2 + HINT_ARROW_SIZE_W*getCurrentDensity());
			}
			
			hintArrowView.setLayoutParams(viewParams);
			break;

		case ARROW_DOWN:
			viewParams = new RelativeLayout.LayoutParams((int) (HINT_ARROW_SIZE_W * getCurrentDensity()), (int) (HINT_ARROW_SIZE_H * getCurrentDensity()));
			viewParams.leftMargin = (int) (buttonCenterX - getViewX(this));
			// topMargin hh puts the arrow at the bubble's bottom edge, below the label.
			viewParams.topMargin = (int) hh;
			
			if (viewParams.leftMargin > (hw - HINT_ARROW_SIZE_W*getCurrentDensity()-2))
			{
				viewParams.leftMargin = (int) (hw - (HINT_LABEL_INSETS_RIGHT*getCurrentDensity() + 2 + HINT_ARROW_SIZE_W*getCurrentDensity() + BASE_INSETS_RIGHT*getCurrentDensity()));
			}
			
			if (viewParams.leftMargin < HINT_LABEL_INSETS_LEFT*getCurrentDensity() + BASE_INSETS_LEFT*getCurrentDensity() + 2 + HINT_ARROW_SIZE_W * getCurrentDensity())
			{
				viewParams.leftMargin = (int) (HINT_LABEL_INSETS_LEFT*getCurrentDensity() + BASE_INSETS_LEFT*getCurrentDensity() + 2 + HINT_ARROW_SIZE_W*getCurrentDensity());
			}
			
			hintArrowView.setLayoutParams(viewParams);
			break;

		case ARROW_LEFT:
			viewParams = new RelativeLayout.LayoutParams((int) (HINT_ARROW_SIZE_W * getCurrentDensity()), (int) (HINT_ARROW_SIZE_H * getCurrentDensity()));
			// leftMargin stays 0, so the arrow sits in the left frame. Its top follows the button
			// centre and is clamped with the upper bound applied last.
			viewParams.topMargin = (int) (buttonCenterY - getViewY(this));
			
			if (viewParams.topMargin < BASE_INSETS_TOP*getCurrentDensity() + HINT_ARROW_SIZE_H*getCurrentDensity())
			{
				viewParams.topMargin = (int) (BASE_INSETS_TOP*getCurrentDensity() + HINT_ARROW_SIZE_H*getCurrentDensity());
			}
			
			if (viewParams.topMargin > (hh - 2 - HINT_ARROW_SIZE_H * getCurrentDensity()))
			{
				viewParams.topMargin = (int) (hh - 2 - HINT_ARROW_SIZE_H*getCurrentDensity());
			}
			
			hintArrowView.setLayoutParams(viewParams);
			break;

		case ARROW_RIGHT:
			viewParams = new RelativeLayout.LayoutParams((int) (HINT_ARROW_SIZE_W * getCurrentDensity()), (int) (HINT_ARROW_SIZE_H * getCurrentDensity()));
			// leftMargin hw puts the arrow at the bubble's right edge.
			viewParams.leftMargin = (int) hw;
			viewParams.topMargin = (int) (buttonCenterY - getViewY(this));
			
			if (viewParams.topMargin < BASE_INSETS_TOP*getCurrentDensity() + HINT_ARROW_SIZE_H*getCurrentDensity())
			{
				viewParams.topMargin = (int) (BASE_INSETS_TOP*getCurrentDensity() + HINT_ARROW_SIZE_H*getCurrentDensity());
			}
			
			if (viewParams.topMargin > (hh - 2 - HINT_ARROW_SIZE_H * getCurrentDensity()))
			{
				viewParams.topMargin = (int) (hh - 2 - HINT_ARROW_SIZE_H*getCurrentDensity());
			}
			hintArrowView.setLayoutParams(viewParams);
			break;
		}
	}
	
	
	
	/**
	 * Arrow image; calculateHintPosition sets its bitmap and layout params.
	 */
	private ImageView hintArrowView;

	private TextView hintLabel;
	
	private Context currentContext;
	
	/**
	 * Direction codes; calculateHintPosition stores the branch it took and then switches on it to
	 * lay out the arrow.
	 */
	private static final int ARROW_UP = 1;
	private static final int ARROW_DOWN = 2;
	private static final int ARROW_LEFT = 3;
	private static final int ARROW_RIGHT = 4;
	
	/**
	 * Each branch of calculateHintPosition overwrites this default.
	 */
	private int arrowPosition = ARROW_UP;
}
