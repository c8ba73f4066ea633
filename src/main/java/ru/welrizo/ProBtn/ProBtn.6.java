package ru.welrizo.ProBtn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class ProBtn extends ImageView {
	/***********************************************/
	/*             INTERNAL VALUES                 */
	/***********************************************/

	private static ProBtn proBtn;

    static DisplayMetrics metrics;

	static Activity parentActivity;
	// cached open state bitmap
	static Bitmap openStateBitmap = null;
	// cached close area bitmap
	static Bitmap closeAreaBitmap = null;
	// cached active close area bitmap
	static Bitmap closeAreaActiveBitmap = null;
	// image view for close area
	static ImageView closeAreaView;
	
	// layout for OpenButton and ContentView
	static MyRelativeLayout proBtnLayout;
	// layout for close area image
	static MyRelativeLayout closeAreaLayout;
	
	static float beforeWebViewX, beforeWebViewY;

	static int barsHeight;
	
	// OpenButton view x and y positions
	private static float openButtonX, openButtonY;
	private static ProBtnContent contentView;
	
	// pointing whether animation calls are executed
	private static boolean clickHandleInProgress = false;
	
	/**
	 * sets button to inactive state
	 */
	private static void setButtonInactiveAnimation(){
		if(proBtn==null) return;
		ObjectAnimator animation = ObjectAnimator.ofFloat(proBtn, "alpha", new float[] { getViewAlpha(proBtn), ProBtnDefaults.BUTTON_INACTIVE_OPACITY});
		animation.setDuration((long)(1000 * ProBtnDefaults.ButtonInactiveDuration));
		animation.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {}
			public void onAnimationRepeat(Animator animation) {}
			public void onAnimationEnd(Animator animation) {
				setViewAlpha(proBtn, ProBtnDefaults.BUTTON_INACTIVE_OPACITY);
			}
			public void onAnimationCancel(Animator animation) {}
		});
		animation.start();
	}

	
	/**
	 * Moves OpenButton to the given position. When content is activated, the content
	 * is shown afterwards; otherwise the button position is restored and content removed.
	 * @param newX target x position
	 * @param newY target y position
	 * @param isContentActivated flag whether movement is done for opening content
	 */
	private static void buttonTransitionAnimation(final float newX,final float newY,final boolean isContentActivated){
		openButtonX = newX; openButtonY = newY;
		final ObjectAnimator animationX = ObjectAnimator.ofFloat(proBtn, "x", new float[] { getViewX(proBtn), newX });
		final ObjectAnimator animationY = ObjectAnimator.ofFloat(proBtn, "y", new float[] { getViewY(proBtn), newY });
		AnimatorSet set = new AnimatorSet();
		
		if(isContentActivated){							
			set.setDuration((long)(1000 * ProBtnDefaults.CloseDuration));
			set.setStartDelay((long)(1000 * ProBtnDefaults.CloseDelay));
		}else{
			set.setDuration((long)(1000 * ProBtnDefaults.OpenDuration));
			set.setStartDelay((long)(1000 * ProBtnDefaults.OpenDelay));
		}
		
		set.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {}
			
			public void onAnimationRepeat(Animator animation) {}
			
			public void onAnimationEnd(Animator animation) {
				try{
					setViewX(proBtn, newX);
					setViewY(proBtn, newY);

					if(isContentActivated){
						showContentAnimation();
					}else{
						proBtn.clearAnimation();
						setViewX(proBtn, beforeWebViewX*metrics.widthPixels);
						
						if(barsHeight == metrics.heightPixels || metrics.heightPixels-barsHeight < 8)
							barsHeight = 0;
						setViewY(proBtn, beforeWebViewY*(metrics.heightPixels-barsHeight));
						
						ProBtnDefaults.BUTTON_POSITION_X = getViewX(proBtn);
						ProBtnDefaults.BUTTON_POSITION_Y = getViewY(proBtn);
						
						proBtnLayout.removeView(contentView);
						
						clickHandleInProgress = false;
						proBtn.postInvalidate();
					}
					
				}catch (Exception e) {
				}
			}
			
			public void onAnimationCancel(Animator animation) {}
		});		
		set.play(animationX).with(animationY);			

		set.start();		
	}	
	
	static void setOpenStateBitmap(){
		if(openStateBitmap != null)
			proBtn.setImageBitmap(openStateBitmap);
		else 
			openStateBitmap = getJarBitmap("hint_button_open_blue.png");
	}
		
	/**********************************************/
	/*       HINT RELATED ANIMATIONS              */
	/**********************************************/
	
	private static ProBtnHint proBtnHint;
	
	private static void showHintAnimation(){		
		if(getAPIVersion() < 11) {
			// for low api versions just set opacity
			// for informing user about hint
			setViewAlpha(proBtnHint, ProBtnDefaults.HINT_OPACITY);
			Message hideSuggestionMessage = new Message();
			hideSuggestionMessage.what = 2;
			messageHandler.sendMessageDelayed(hideSuggestionMessage, (long)(1000*ProBtnDefaults.HintLaunchDuration));
			return;
		}
		ObjectAnimator animation = ObjectAnimator.ofFloat(proBtnHint, "alpha", new float[] { 0, ProBtnDefaults.HINT_OPACITY});
		
		animation.setDuration((long)(1000 * ProBtnDefaults.HintShowDuration));
		animation.setStartDelay((long)(1000 * ProBtnDefaults.HintShowDelay));
		animation.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {}
			public void onAnimationRepeat(Animator animation) {}
			
			public void onAnimationEnd(Animator animation) {
				Message hideSuggestionMessage = new Message();
				hideSuggestionMessage.what = 2;
				messageHandler.sendMessageDelayed(hideSuggestionMessage, (long)(1000*ProBtnDefaults.HintLaunchDuration));
			}
			
			public void onAnimationCancel(Animator animation) {}
		});
		animation.start();
	}
	
	private static void hideHintAnimation(){
		ObjectAnimator animation = ObjectAnimator.ofFloat(proBtnHint, "alpha", new float[] { ProBtnDefaults.HINT_OPACITY, 0});
		animation.setDuration((long)(1000 * ProBtnDefaults.HintHideDuration));
		animation.setStartDelay((long)(1000 * ProBtnDefaults.HintHideDelay));
		
		animation.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {}
			public void onAnimationRepeat(Animator animation) {}
			
			public void onAnimationEnd(Animator animation) {
				if(proBtnHint != null){
					if(proBtnHint.getParent() != null){
						((ViewGroup)proBtnHint.getParent()).removeView(proBtnHint);	
					}
					proBtnHint = null;
				}
			}
			
			public void onAnimationCancel(Animator animation) {}
		});
		animation.start();
	}
	
	/**********************************************/
	/*       CLOSE AREA RELATED ANIMATIONS        */
	/**********************************************/
		
	private void showCloseAreaAnimation(){
		if(getAPIVersion() >= 11)
			if(closeAreaLayout.getParent() == null){
				// add to activity
				parentActivity.addContentView(closeAreaLayout,closeAreaLayout.getLayoutParams());
				// set layer state
				proBtnLayout.bringToFront();
			}
		
		ObjectAnimator animation = ObjectAnimator.ofFloat(closeAreaLayout, "alpha", new float[] { 0, ProBtnDefaults.CLOSE_OPACITY});
		animation.setDuration((long)(1000 * ProBtnDefaults.CloseShowDuration));
		animation.setStartDelay((long)(1000 * ProBtnDefaults.CloseShowDelay));
		
		animation.start();
	}
	
	private void hideCloseAreaAnimation(){
		if(closeAreaLayout == null) return;
		ObjectAnimator animation = ObjectAnimator.ofFloat(closeAreaLayout, "alpha", new float[] { getViewAlpha(closeAreaLayout), 0});
		animation.setDuration((long)(1000 * ProBtnDefaults.CloseHideDuration));
		animation.setStartDelay((long)(1000 * ProBtnDefaults.CloseHideDelay));
		
		animation.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {}
			public void onAnimationRepeat(Animator animation) {}
			public void onAnimationEnd(Animator animation) {
				if(closeAreaLayout == null) return;
				setViewAlpha(closeAreaLayout, 0);
				if(getAPIVersion() < 11) return;
				if(closeAreaLayout.getParent() != null)
				((ViewGroup)closeAreaLayout.getParent()).removeView(closeAreaLayout);	
			}
			public void onAnimationCancel(Animator animation) {}
		});
		
		animation.start();
	}
	
	private boolean closeAreaAcivated = false;

	static float closeAreaHistoryX, closeAreaHistoryY;
	
	public class ResizeAnimation extends Animation {
		private float mToHeight;
		private float mFromHeight;
		private float mToWidth;
		private float mFromWidth;
		private View mView;

		public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
		    mToHeight = toHeight;
		    mToWidth = toWidth;
		    mFromHeight = fromHeight;
		    mFromWidth = fromWidth;
		    mView = v;
		    setDuration(300);
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
		    float height =
		        (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
		    float width = (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;
		    ViewGroup.LayoutParams p = mView.getLayoutParams();
		    p.height = (int) height;
		    p.width = (int) width;
		    mView.requestLayout();
		}
	}
	
	private void activateCloseAreaAnimation(){
		if(getAPIVersion() < 11){
			activateCloseAreaAnimationLowAPI();
			return;
		}
		closeAreaAcivated = true;
		
		closeAreaHistoryX = getViewX(closeAreaView);
		closeAreaHistoryY = getViewY(closeAreaView);
		
		int oldWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_W);
		int oldHeight = (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_H);
		int newWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_W);
		int newHeight = (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_H);
		Animation resizeAnimation = new ResizeAnimation(closeAreaView, oldWidth, oldHeight, newWidth, newHeight);
		// repositioning image
		Animation posAnimation = new TranslateAnimation(0, -(newWidth/2 - oldWidth/2),0, -(newHeight/2 - oldHeight/2));
		// animation group			
		AnimationSet group = new AnimationSet(true);
						
		group.addAnimation(resizeAnimation);
		group.addAnimation(posAnimation);
		
		group.setStartOffset((long)(1000 * ProBtnDefaults.CloseActiveDelay));
		group.setDuration((long)(1000 * ProBtnDefaults.CloseActiveDuration));
					
		group.setFillEnabled(true);
		group.setFillAfter(true);
		group.setAnimationListener(new Animation.AnimationListener() {			
			public void onAnimationStart(Animation animation) {				
				closeAreaView.setImageBitmap(closeAreaActiveBitmap);
				
				// align image with area animation
				setViewX(closeAreaView, closeAreaHistoryX);
				setViewY(closeAreaView, closeAreaHistoryY);
				
				ObjectAnimator activeAnimation = ObjectAnimator.ofFloat(closeAreaLayout, "alpha", new float[] { getViewAlpha(closeAreaLayout), ProBtnDefaults.CLOSE_ACTIVE_OPACITY});
				activeAnimation.setStartDelay((long)(1000 * ProBtnDefaults.CloseActiveDelay));
				activeAnimation.setDuration((long)(1000 * ProBtnDefaults.CloseActiveDuration));
			
				activeAnimation.start();
				
			}
			
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {}
		});			
		closeAreaView.startAnimation(group);
	}
	
	private void activateCloseAreaAnimationLowAPI(){
		closeAreaAcivated = true;
		
		float oldWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_W);
		float oldHeight = (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_H);
		float newWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_W);
		float newHeight = (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_H);		
		
		final float scaleXValue = (newWidth / oldWidth);
		final float scaleYValue = (newHeight / oldHeight);
		
		AnimatorSet activeAnimationSet = new AnimatorSet();
		
		activeAnimationSet.playTogether(ObjectAnimator.ofFloat(closeAreaView, "scaleX", new float[] {1, scaleXValue }),
	        	ObjectAnimator.ofFloat(closeAreaView, "scaleY", new float[] {1, scaleYValue }),
	        	ObjectAnimator.ofFloat(closeAreaLayout, "alpha", new float[] { getViewAlpha(closeAreaLayout), ProBtnDefaults.CLOSE_ACTIVE_OPACITY})
	        );
	    
	    activeAnimationSet.addListener(new Animator.AnimatorListener() {
			
			public void onAnimationStart(Animator animation) {
				closeAreaView.setImageBitmap(closeAreaActiveBitmap);
			}
			
			public void onAnimationRepeat(Animator animation) {}
			
			public void onAnimationEnd(Animator animation) {
				ViewHelper.setScaleX(closeAreaView, scaleXValue);				
				ViewHelper.setScaleY(closeAreaView, scaleYValue);
			}
			
			public void onAnimationCancel(Animator animation) {}
		});
	    
	    activeAnimationSet.setStartDelay((long)(1000 * ProBtnDefaults.CloseActiveDelay));
	    activeAnimationSet.setDuration((long)(1000 * ProBtnDefaults.CloseActiveDuration)).start();
	}
	
	private void deactivateCloseAreaAnimation(){
		try{
			if(deactivateCloseAreaAnimationActive) return;
			if(getAPIVersion() < 11){
				deactivateCloseAreaAnimationLowAPI();
				return;
			}
			int oldWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_W);
			int oldHeight = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_H);
			int newWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_W);
			int newHeight = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_H);
			
			Animation resizeAnimation = new ResizeAnimation(closeAreaView, newWidth, newHeight, oldWidth, oldHeight);				
			Animation posAnimation = new TranslateAnimation(-(newWidth/2 - oldWidth/2),0,-(newHeight/2 - oldHeight/2),0);
			
			AnimationSet animationSet = new AnimationSet(true);
							
			animationSet.addAnimation(resizeAnimation);
			animationSet.addAnimation(posAnimation);
			
			animationSet.setDuration((long)(1000 * ProBtnDefaults.CloseUnactiveDuration));
			animationSet.setStartOffset((long)(1000 * ProBtnDefaults.CloseUnactiveDelay));
		
			animationSet.setFillEnabled(true);
			animationSet.setFillAfter(true);
			
			animationSet.setAnimationListener(new Animation.AnimationListener() {                           
			
				public void onAnimationStart(Animation animation) {
					ObjectAnimator activeAnimation = ObjectAnimator.ofFloat(closeAreaLayout, "alpha", new float[] { getViewAlpha(closeAreaLayout), ProBtnDefaults.CLOSE_OPACITY});
					activeAnimation.setStartDelay((long)(1000 * ProBtnDefaults.CloseUnactiveDelay));
					activeAnimation.setDuration((long)(1000 * ProBtnDefaults.CloseUnactiveDuration));
				
					activeAnimation.start();
					
					deactivateCloseAreaAnimationActive = true;
				}
			
				public void onAnimationEnd(Animation animation) {					
					FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.width = (int) (getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_W);
					layoutParams.height = (int)(getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_H);	

					closeAreaView.setImageBitmap(closeAreaBitmap);
					
					closeAreaAcivated = false;
					
					deactivateCloseAreaAnimationActive = false;
					
				}
		
				public void onAnimationRepeat(Animation animation) {}
		});
		closeAreaView.startAnimation(animationSet);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static boolean deactivateCloseAreaAnimationActive = false;
			
	private void deactivateCloseAreaAnimationLowAPI(){
		try {
			float oldWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_W);
			float oldHeight = (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_H);
			float newWidth = (int) (getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_W);
			float newHeight = (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_ACTIVE_SIZE_H);
			
			
			float scaleXValue = (newWidth / oldWidth);
			float scaleYValue = (newHeight / oldHeight);
			
			AnimatorSet unactiveAnimationSet = new AnimatorSet();
			
			unactiveAnimationSet.playTogether(ObjectAnimator.ofFloat(closeAreaView, "scaleX", new float[] {ViewHelper.getScaleX(closeAreaView), 1 }),
		        	ObjectAnimator.ofFloat(closeAreaView, "scaleY", new float[] {ViewHelper.getScaleY(closeAreaView), 1 }),
		        	ObjectAnimator.ofFloat(closeAreaLayout, "alpha", new float[] { getViewAlpha(closeAreaLayout), ProBtnDefaults.CLOSE_OPACITY})
		        	);
		    
		    unactiveAnimationSet.addListener(new Animator.AnimatorListener() {
				
				public void onAnimationStart(Animator animation) {
					closeAreaView.setImageBitmap(closeAreaBitmap);

					deactivateCloseAreaAnimationActive = true;
				}
				
				public void onAnimationRepeat(Animator animation) {}
				
				public void onAnimationEnd(Animator animation) {
					ViewHelper.setScaleX(closeAreaView, 1f);				
					ViewHelper.setScaleY(closeAreaView, 1f);
					
					// mark that disactivation finished
					closeAreaAcivated = false;
					
					deactivateCloseAreaAnimationActive = false;
				}
				
				public void onAnimationCancel(Animator animation) {}
			});
		    
		    unactiveAnimationSet.setStartDelay((long)(1000 * ProBtnDefaults.CloseUnactiveDelay));
		    unactiveAnimationSet.setDuration((long)(1000 * ProBtnDefaults.CloseUnactiveDuration)).start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
