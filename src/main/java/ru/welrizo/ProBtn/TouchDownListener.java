package ru.welrizo.ProBtn;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    private FloatingButton target;
    private MotionEvent event;

    TouchDownListener(FloatingButton target, MotionEvent event) {
        this.target = target;
        this.event = event;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        FloatingButton.startOffsetX = ServiceImageView.getViewPivotX((View) target);
        FloatingButton.startOffsetY = ServiceImageView.getViewPivotY(target);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ServiceImageView.setViewPivotX((View) target, event.getX());
            ServiceImageView.setViewPivotY(target, event.getY());
        }
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        target.setImageBitmap(ProBtnService.mainBitmapPressed);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
