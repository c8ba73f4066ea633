package ru.welrizo.ProBtn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ProBtn extends ImageView {

    private static ProBtn proBtn;

    private static class MyRelativeLayout extends RelativeLayout {
        public MyRelativeLayout(Context context) {
            super( context );
        }

        @Override
        protected void onAnimationStart() {
            super.onAnimationStart();
        }
    }

    static boolean webViewState = false;
    static DisplayMetrics metrics;
    static int barsHeight = 0;

    static Bitmap normalStateBitmap = null;
    static Bitmap closeAreaBitmap = null;
    static ImageView closeAreaView;

    static MyRelativeLayout proBtnLayout;
    static MyRelativeLayout closeAreaLayout;

    static RectF rootRect;
    static RectF buttonOpenRect;
    static RectF buttonRect;

    private static void initCloseAreaLayout(Activity activity) {
        if (closeAreaLayout == null) closeAreaLayout = new MyRelativeLayout(activity);


        RelativeLayout.LayoutParams closeAreaLayoutParams = new RelativeLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
        closeAreaLayout.setLayoutParams( closeAreaLayoutParams );

        if (closeAreaView == null) closeAreaView = new ImageView(activity);
        RelativeLayout.LayoutParams closeAreaViewLayoutParams = new RelativeLayout.LayoutParams(
                (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_W),
                (int)(getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_H)
        );
        closeAreaView.setLayoutParams( closeAreaViewLayoutParams );
        closeAreaView.setImageBitmap(closeAreaBitmap);
        if (closeAreaView.getParent() != null) {
            ((ViewGroup) closeAreaView.getParent()).removeView(closeAreaView);
        }
        closeAreaLayout.addView(closeAreaView);

        setViewX( closeAreaLayout, 0 );
        setViewY( closeAreaLayout, 0 );

        initMetrics( null );
        float x = metrics.widthPixels * ProBtnDefaults.CLOSE_POSITION_X - getCurrentDensity() * ProBtnDefaults.CLOSE_SIZE_W / 2.0f;
        float y = metrics.heightPixels * ProBtnDefaults.CLOSE_POSITION_Y - barsHeight;
        setViewX( closeAreaView, x );
        setViewY( closeAreaView, y );

        setViewAlpha(closeAreaLayout, 0.0f);
    }

    private static void initButtonLayout(Activity activity) {
        if (proBtnLayout == null) proBtnLayout = new MyRelativeLayout(activity);

        proBtn.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        (int)(getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_W),
                        (int)(getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_H)
                )
        );


        proBtnLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1,-1));
        if (proBtn.getParent() != null) {
            ((ViewGroup) proBtn.getParent()).removeView(proBtn);
        }
        proBtnLayout.addView(proBtn);


        if (!ProBtnDefaults.BUTTON_VISIBLE) {
            proBtnLayout.setVisibility(View.INVISIBLE);
            setViewAlpha( closeAreaLayout, 0.0f );
        } else {
            proBtnLayout.setVisibility(View.VISIBLE);
            setViewAlpha( proBtnLayout, 1.0f );
        }

        proBtnLayout.setEnabled( ProBtnDefaults.BUTTON_ENABLED );
        closeAreaLayout.setEnabled( ProBtnDefaults.BUTTON_ENABLED );

        if (!webViewState) {

            setViewX(proBtn, ProBtnDefaults.BUTTON_POSITION_X);
            setViewY(proBtn, ProBtnDefaults.BUTTON_POSITION_Y);

            setViewAlpha( proBtn, 0.0001f );

            proBtn.setImageBitmap(normalStateBitmap);
        } else {
            buttonClicked();
        }
    }

    private static void updateRootRect() {
        int rootWidth = metrics.widthPixels;
        int rootHeight = metrics.heightPixels - barsHeight;

        rootRect = new RectF();
        rootRect.left = ProBtnDefaults.BASE_INSETS_LEFT;
        rootRect.top = ProBtnDefaults.BASE_INSETS_TOP;
        rootRect.right = rootWidth - ProBtnDefaults.BASE_INSETS_RIGHT;
        rootRect.bottom = rootHeight - ProBtnDefaults.BASE_INSETS_BOTTOM;
    }

    private static void updateButtonRect() {
        updateRootRect();
        buttonRect = new RectF();

        float srx = rootRect.left;
        float erx = rootRect.right;
        float sry = rootRect.top;
        float ery = rootRect.bottom;

        float x = getViewX( proBtn ) + getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_W / 2.0f * proBtn.getScaleX();
        float y = getViewY( proBtn ) + getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_H / 2.0f * proBtn.getScaleY();

        if (x < srx) x = srx;
        if (x > erx) x = erx;
        if (y < sry) y = sry;
        if (y > ery) y = ery;

        float bx = (float)Math.floor( x - getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_W / 2.0f * proBtn.getScaleX() );
        float by = (float)Math.floor( y - getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_H / 2.0f * proBtn.getScaleY() );
        float bw = (float)Math.floor(getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_W * proBtn.getScaleX() );
        float bh = (float)Math.floor(getCurrentDensity() * ProBtnDefaults.BUTTON_SIZE_H * proBtn.getScaleY() );

        buttonRect.left = bx;
        buttonRect.top = by;
        buttonRect.right = bx + bw;
        buttonRect.bottom = by + bh;
    }

    // Places the open button against the nearest edge of the root area.
    private static void updateOpenButtonRect() {
        updateRootRect();
        buttonOpenRect = new RectF();

        float rootWidth = rootRect.width();
        float rootHeight = rootRect.height();

        float srx = rootRect.left;
        float erx = rootRect.right;
        float sry = rootRect.top;
        float ery = rootRect.bottom;

        float mrx = (rootRect.left + rootRect.right) / 2.0f;
        float mry = (rootRect.top + rootRect.bottom) / 2.0f;

        float x;
        float y;

        if (webViewState) {
            x = getViewX( proBtn );
            y = getViewY( proBtn );
        } else {
            x = getViewX( proBtn ) + getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W / 2.0f;
            y = getViewY( proBtn ) + getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H / 2.0f;
        }

        if (rootWidth >= rootHeight) { // horizontal
            sry += ProBtnDefaults.BUTTON_OPEN_INSETS_TOP;
            ery -= ProBtnDefaults.BUTTON_OPEN_INSETS_BOTTOM;

            if (y < sry) y = sry;
            if (y > ery) y = ery;

            if (x < mrx) {
                x = srx + getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W / 2.0f;
            } else {
                x = erx - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W / 2.0f;
            }

        } else { // vertical
            srx += ProBtnDefaults.BUTTON_OPEN_INSETS_LEFT;
            erx -= ProBtnDefaults.BUTTON_OPEN_INSETS_RIGHT;

            if (x < srx) x = srx;
            if (x > erx) x = erx;

            if (y <= mry) {
                y = sry + getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H / 2.0f;
            } else {
                y = ery - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H / 2.0f;
            }
        }

        float bx = (float)Math.floor( x - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W / 2.0f );
        if (bx < ProBtnDefaults.BASE_INSETS_LEFT) bx = getCurrentDensity() * ProBtnDefaults.BASE_INSETS_LEFT;
        if (bx > metrics.widthPixels - getCurrentDensity() * ProBtnDefaults.BASE_INSETS_RIGHT - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W) bx = metrics.widthPixels - getCurrentDensity() * ProBtnDefaults.BASE_INSETS_RIGHT - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W;

        float by = (float)Math.floor( y - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H / 2.0f );
        if (by < 0) by = getCurrentDensity() * ProBtnDefaults.BASE_INSETS_TOP;
        if (by > metrics.heightPixels - barsHeight - ProBtnDefaults.BASE_INSETS_BOTTOM * getCurrentDensity() - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H) by = metrics.heightPixels - barsHeight - ProBtnDefaults.BASE_INSETS_BOTTOM * getCurrentDensity() - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H;

        float bw = (float)Math.floor(getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W );
        float bh = (float)Math.floor(getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H );

        buttonOpenRect.left = bx;
        buttonOpenRect.top = by;
        buttonOpenRect.right = buttonOpenRect.left + bw;
        buttonOpenRect.bottom = buttonOpenRect.top + bh;
    }

}
