package ru.welrizo.ProBtn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ProBtn extends ImageView {

    private static ProBtn proBtn=null; // Главная переменная control ProBUttona
    static boolean disableNetwork = false; // DeBug
    static Activity parentActivity; // Ссылка на корневую UIViewController в приложении
    static Activity rootActivity; // Ссылка на корневую UIViewController в приложении
    static ProBtnActivityLifecycleCallbacks activityCallbacks; // Синглетон обработчик трансляции состояния UIViewController
    private static boolean firstWebViewLaunch;

    private static ProBtnContent contentView; // ProBtnContent
    static ImageView arrowImageView;
    static int arrowPosition = 0;

    // Готовые начальные положения изображений
    static Bitmap hintImage=null;
    static Bitmap hintArrowImageTop=null;
    static Bitmap hintArrowImageBottom=null;
    static Bitmap hintArrowImageLeft=null;
    static Bitmap hintArrowImageRight=null;
    static Bitmap normalStateBitmap=null;
    static Bitmap dragStateBitmap=null;
    static Bitmap openStateBitmap=null;
    static Bitmap inactiveStateBitmap=null;
    static Bitmap closeAreaBitmap=null;
    static Bitmap closeAreaActiveBitmap=null;
    static Bitmap contentBackground=null;
    static Bitmap arrowUp=null;
    static Bitmap arrowDown=null;
    static Bitmap arrowLeft=null;
    static Bitmap arrowRight=null;

    static MyRelativeLayout proBtnLayout;

    // Массив ссылок слоев (тач-ивентов)
    static RectF contentRect;
    static RectF contentArrowRect;

    static boolean webViewActivated = false;
    private static boolean isAlreadyActivated = false;
    static boolean isRotateChanged = false;

    private static boolean clickHandleInProgress;
    static String TAG = "ProButton";
    private static void showContentAnimation(){
        try{
            if (contentView==null){
                contentView = new ProBtnContent(parentActivity);
            }
            ProBtnDefaults.BUTTON_POSITION_X = getViewX(proBtn);
            ProBtnDefaults.BUTTON_POSITION_Y = getViewY(proBtn);
            webViewActivated=true;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)contentRect.width(),(int)contentRect.height());
            lp.leftMargin = (int)contentRect.left;
            lp.topMargin = (int)contentRect.top;
            lp.width=(int)contentRect.width();
            lp.height=(int)contentRect.height();

            setViewAlpha(contentView,0);
            if (contentView.getParent() != null) {
                ((ViewGroup)contentView.getParent()).removeView(contentView);
            }
            proBtnLayout.addView(contentView, lp);


            if (arrowImageView==null){
                arrowImageView = new ImageView(parentActivity);
            }
            arrowImageView.setMinimumWidth((int)ProBtnDefaults.CONTENT_ARROW_SIZE_W);
            arrowImageView.setMinimumHeight((int)ProBtnDefaults.CONTENT_ARROW_SIZE_H);
            arrowImageView.setMaxWidth((int)ProBtnDefaults.CONTENT_ARROW_SIZE_W);
            arrowImageView.setMaxHeight((int)ProBtnDefaults.CONTENT_ARROW_SIZE_H);

            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams((int)ProBtnDefaults.CONTENT_ARROW_SIZE_W, (int)ProBtnDefaults.CONTENT_ARROW_SIZE_H);
            arrowParams.width = (int)ProBtnDefaults.CONTENT_ARROW_SIZE_W;
            arrowParams.height = (int)ProBtnDefaults.CONTENT_ARROW_SIZE_H;

            switch (arrowPosition){
                case 1:
                    arrowImageView.setImageDrawable(new BitmapDrawable(proBtn.getResources(), arrowUp));
                    arrowParams.leftMargin = (int)contentArrowRect.left;
                    arrowParams.topMargin =  (int)(contentArrowRect.top+contentRect.top + getCurrentDensity() * ProBtnDefaults.BASE_INSETS_TOP);
                    break;
                case 2:
                    arrowImageView.setImageDrawable(new BitmapDrawable(proBtn.getResources(), arrowDown));
                    arrowParams.leftMargin = (int)contentArrowRect.left;
                    arrowParams.topMargin = (int)(contentArrowRect.top-getCurrentDensity()*ProBtnDefaults.BASE_INSETS_BOTTOM);
                    break;
                case 3:
                    arrowImageView.setImageDrawable(new BitmapDrawable(proBtn.getResources(), arrowLeft));
                    arrowParams.leftMargin = (int)contentArrowRect.left;
                    arrowParams.topMargin = (int)contentArrowRect.top;
                    break;
                case 4:
                    arrowImageView.setImageDrawable(new BitmapDrawable(proBtn.getResources(), arrowRight));
                    arrowParams.leftMargin = (int)contentArrowRect.left;
                    arrowParams.topMargin = (int)contentArrowRect.top;
                    break;
                default:
                    break;
            }

            if (arrowImageView.getParent() != null) {
                ((ViewGroup)arrowImageView.getParent()).removeView(arrowImageView);
            }
            proBtnLayout.addView(arrowImageView, arrowParams);

            contentView.requestFocus();

            ObjectAnimator arrowAnimation = ObjectAnimator.ofFloat(arrowImageView, "alpha", 0.0f, ProBtnDefaults.CONTENT_OPACITY);
            arrowAnimation.setDuration((long)(1000.0 * ProBtnDefaults.ContentShowDuration));
            arrowAnimation.setStartDelay((long)(1000.0 * ProBtnDefaults.ContentShowDelay));
            arrowAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    ObjectAnimator contentViewAnimation = ObjectAnimator.ofFloat(contentView, "alpha", 0.0f, ProBtnDefaults.CONTENT_OPACITY);
                    contentViewAnimation.setDuration((long)(1000.0 * ProBtnDefaults.ContentShowDuration));
                    contentViewAnimation.setStartDelay((long)(1000.0 * ProBtnDefaults.ContentShowDelay));
                    contentViewAnimation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            Animation backgroundAnimation = new Animation() {
                                // тень
                                protected void applyTransformation(float interpolatedTime, Transformation t) {
                                    proBtnLayout.setBackgroundColor(Color.argb((int) (200 * interpolatedTime), 0, 0, 0));
                                }
                            };
                            backgroundAnimation.setDuration(400);
                            backgroundAnimation.setFillBefore(true);

                            proBtn.startAnimation(backgroundAnimation);

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (firstWebViewLaunch){
                                firstWebViewLaunch=false;
                            }
                            if (proBtnLayout !=null){
                                proBtnLayout.setOnClickListener(new OnClickListener() {
                                    public void onClick(View v) {
                                        // Действие по нажатию.
                                        buttonClicked(); // show popup
                                    }
                                });
                            }
                            clickHandleInProgress =false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                    contentViewAnimation.start();
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            arrowAnimation.start();


        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void hideContentAnimation(){
        try{
            if (arrowImageView==null) return;
            if (contentView==null) return;

            ObjectAnimator arrowAnimation = ObjectAnimator.ofFloat(arrowImageView, "alpha", ProBtnDefaults.CONTENT_OPACITY, 0.0f );
            arrowAnimation.setDuration((long)(1000.0 * ProBtnDefaults.ContentHideDuration));
            arrowAnimation.setStartDelay((long)(1000.0 * ProBtnDefaults.ContentHideDelay));
            arrowAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (contentView==null) return;
                    ObjectAnimator contentViewAnimation = ObjectAnimator.ofFloat(contentView, "alpha", ProBtnDefaults.CONTENT_OPACITY, 0.0f);
                    contentViewAnimation.setDuration((long)(1000.0 * ProBtnDefaults.ContentHideDuration));
                    contentViewAnimation.setStartDelay((long)(1000.0 * ProBtnDefaults.ContentHideDelay));
                    contentViewAnimation.start();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    removeContent();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            arrowAnimation.start();


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    static void removeContent(){

        if (arrowImageView  != null && arrowImageView.getParent() !=null)
            try{
                ((ViewGroup)arrowImageView.getParent()).removeView(arrowImageView);
            }catch(Exception e){
                e.printStackTrace();
            };

        if (contentView !=null){
            contentView.removeAllViews();
            contentView.setBackgroundDrawable(null);
            contentView=null;
        }
    }

    static class DownloadSettingTask extends AsyncTask<Object, Void, Void>{

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isAlreadyActivated){
                try {
                    if (getAPIVersion() >= 11) {

                        if (activityCallbacks == null)
                            activityCallbacks = new ProBtnActivityLifecycleCallbacks();
                        rootActivity.getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
                    }
                }catch (Exception ignored){

                    Log.d(TAG, "Unable to register the callbacks");
                }
                isAlreadyActivated=true;

            }
            if (!ProBtnDefaults.BUTTON_ENABLED) return;
            ProBtn.onActivityResumed(rootActivity);

        }

        @Override
        protected Void doInBackground(Object... params) {
            WebUtils.getInstance();
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("BundleID", rootActivity.getApplicationContext().getPackageName()));
                nameValuePairs.add(new BasicNameValuePair("DeviceType", "android"));

                JSONObject settingsJSON = null;
                if (!disableNetwork) {
                    String result = WebUtils.postData("https://admin.example/1/functions/getClientSettings", nameValuePairs, "UTF-8");

                    JSONObject jsonRootObject  = new JSONObject(result);
                    settingsJSON = jsonRootObject.getJSONObject("result");
                }

                if (!isRotateChanged){
                    initMetrics(null);

                    if (!disableNetwork) {
                        loadSettingsFromJSON(settingsJSON);
                        downloadImagesFromJSON();
                    }
                    checkImages();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }



            return null;
        }

        private void downloadImagesFromJSON(){
            if (ProBtnDefaults.BUTTON_IMAGE!=""){
                try {
                    normalStateBitmap = WebUtils.getBitmap(ProBtnDefaults.BUTTON_IMAGE);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            if (ProBtnDefaults.BUTTON_OPEN_IMAGE!=""){
                try {
                    openStateBitmap = WebUtils.getBitmap(ProBtnDefaults.BUTTON_OPEN_IMAGE);
                }catch(Exception e){
                    e.printStackTrace();
                }
                if (openStateBitmap==null && normalStateBitmap!=null){
                    openStateBitmap = Bitmap.createBitmap(normalStateBitmap);
                }
            }
            if (ProBtnDefaults.BUTTON_DRAG_IMAGE!=""){
                try {
                    dragStateBitmap = WebUtils.getBitmap(ProBtnDefaults.BUTTON_DRAG_IMAGE);
                }catch(Exception e){e.printStackTrace();}
                if (dragStateBitmap==null && normalStateBitmap!=null){
                    dragStateBitmap = Bitmap.createBitmap(normalStateBitmap);
                }
            }
            if (ProBtnDefaults.BUTTON_INACTIVE_IMAGE!=""){
                try {
                    inactiveStateBitmap = WebUtils.getBitmap(ProBtnDefaults.BUTTON_INACTIVE_IMAGE);
                }catch(Exception e){e.printStackTrace();}
                if (inactiveStateBitmap==null && normalStateBitmap!=null){
                    inactiveStateBitmap = Bitmap.createBitmap(normalStateBitmap);
                }
            }
            if (ProBtnDefaults.HINT_IMAGE!=""){
                try {
                    hintImage = WebUtils.getBitmap(ProBtnDefaults.HINT_IMAGE);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.HINT_ARROW_IMAGE_TOP!=""){
                try {
                    hintArrowImageTop = WebUtils.getBitmap(ProBtnDefaults.HINT_ARROW_IMAGE_TOP);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.HINT_ARROW_IMAGE_BOTTOM!=""){
                try {
                    hintArrowImageBottom = WebUtils.getBitmap(ProBtnDefaults.HINT_ARROW_IMAGE_BOTTOM);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.HINT_ARROW_IMAGE_LEFT!=""){
                try {
                    hintArrowImageLeft = WebUtils.getBitmap(ProBtnDefaults.HINT_ARROW_IMAGE_LEFT);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.HINT_ARROW_IMAGE_RIGHT!=""){
                try {
                    hintArrowImageRight = WebUtils.getBitmap(ProBtnDefaults.HINT_ARROW_IMAGE_RIGHT);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.CONTENT_ARROW_IMAGE_TOP!=""){
                try {
                    arrowUp = WebUtils.getBitmap(ProBtnDefaults.CONTENT_ARROW_IMAGE_TOP);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.CONTENT_ARROW_IMAGE_BOTTOM!=""){
                try {
                    arrowDown = WebUtils.getBitmap(ProBtnDefaults.CONTENT_ARROW_IMAGE_BOTTOM);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.CONTENT_ARROW_IMAGE_LEFT!=""){
                try {
                    arrowLeft = WebUtils.getBitmap(ProBtnDefaults.CONTENT_ARROW_IMAGE_LEFT);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.CONTENT_ARROW_IMAGE_RIGHT!=""){
                try {
                    arrowRight = WebUtils.getBitmap(ProBtnDefaults.CONTENT_ARROW_IMAGE_RIGHT);
                }catch(Exception e){e.printStackTrace();}
            }
            if (ProBtnDefaults.CLOSE_IMAGE!=""){
                try {
                    closeAreaBitmap = WebUtils.getBitmap(ProBtnDefaults.CLOSE_IMAGE);
                    if (ProBtnDefaults.CLOSE_ACTIVE_IMAGE==""){
                        closeAreaActiveBitmap = Bitmap.createBitmap(closeAreaBitmap);
                    }
                }catch(Exception e){e.printStackTrace();}

            }
            if (ProBtnDefaults.CLOSE_ACTIVE_IMAGE!=""){
                try {
                    closeAreaActiveBitmap = WebUtils.getBitmap(ProBtnDefaults.CLOSE_ACTIVE_IMAGE);
                    if (ProBtnDefaults.CLOSE_IMAGE==""){
                        closeAreaBitmap = Bitmap.createBitmap(closeAreaActiveBitmap);
                    }
                }catch(Exception e){e.printStackTrace();}
                if (closeAreaActiveBitmap==null && normalStateBitmap!=null){
                    closeAreaActiveBitmap = Bitmap.createBitmap(normalStateBitmap);
                }
            }
            if (ProBtnDefaults.CONTENT_IMAGE!=""){
                try {
                    contentBackground = WebUtils.getBitmap(ProBtnDefaults.CONTENT_IMAGE);
                }catch(Exception e){e.printStackTrace();}

            }
        }

        private void checkImages(){
            // проверка наличие изображений
            if (contentBackground == null) { contentBackground = getJarBitmap("hint_button_content.png"); }
            if (normalStateBitmap==null) { normalStateBitmap = getJarBitmap("hint_button_blue.png"); }
            if (inactiveStateBitmap == null) { inactiveStateBitmap = normalStateBitmap; }
            if (dragStateBitmap == null) { dragStateBitmap = getJarBitmap("hint_button_drag_blue.png"); }
            if (openStateBitmap == null) { openStateBitmap = getJarBitmap("hint_button_open_blue.png"); }

            if (closeAreaBitmap==null) { closeAreaBitmap = getJarBitmap("hint_button_close.png"); }
            if (closeAreaActiveBitmap==null) { closeAreaActiveBitmap = getJarBitmap("hint_button_close_active.png"); }

            if (hintImage==null) { hintImage = getJarBitmap("hint_button_hint.png"); }

            // стрелки для хинта
            if (hintArrowImageBottom==null) { hintArrowImageBottom = getJarBitmap("hint_button_hint_arrow_b.png"); }
            if (hintArrowImageTop==null) { hintArrowImageTop = getJarBitmap("hint_button_hint_arrow_t.png"); }
            if (hintArrowImageRight==null) { hintArrowImageRight = getJarBitmap("hint_button_hint_arrow_r.png"); }
            if (hintArrowImageLeft==null) { hintArrowImageLeft = getJarBitmap("hint_button_hint_arrow_l.png"); }

            // стрелки для контента
            if (arrowUp==null) { arrowUp = getJarBitmap("hint_button_content_arrow_t.png"); }
            if (arrowDown==null) { arrowDown = getJarBitmap("hint_button_content_arrow_b.png"); }
            if (arrowLeft==null) { arrowLeft = getJarBitmap("hint_button_content_arrow_l.png"); }
            if (arrowRight==null) { arrowRight = getJarBitmap("hint_button_content_arrow_r.png"); }


        }

    }

}
