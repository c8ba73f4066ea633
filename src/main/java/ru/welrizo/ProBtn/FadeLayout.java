package ru.welrizo.ProBtn;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

final class FadeLayout extends ServiceRelativeLayout {
    private boolean visible = false;

    public FadeLayout(ProBtnService service, ViewGroup parent) {
        super(service, parent);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        windowManagerParams = new WindowManager.LayoutParams(-1, -1, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);

        windowManagerParams.gravity = Gravity.TOP | Gravity.LEFT;
        setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    final void show() {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                setBackgroundColor(Color.argb((int) (255 * interpolatedTime * 0.5f), 0, 0, 0));

            }
        };
        animation.setDuration(400);

        startAnimation(animation);
        visible = true;
    }

    final void hide() {
        if (visible) {
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);

                    setBackgroundColor(Color.argb((int)(255 * (1 - interpolatedTime) * 0.5f), 0, 0, 0));
                }
            };
            animation.setDuration(100);

            startAnimation(animation);
            visible = false;
        }
    }
}
