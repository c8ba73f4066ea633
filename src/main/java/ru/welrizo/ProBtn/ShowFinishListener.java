package ru.welrizo.ProBtn;

import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.Animator;

final class ShowFinishListener implements Animator.AnimatorListener {
    private FloatingButton target;

    ShowFinishListener(FloatingButton target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ServiceImageView.setViewAlpha((View) target, ButtonConfig.startAlpha);
        ProBtnService.opened = true;
        WindowManager.LayoutParams windowParams = target.getWindowParams();

        windowParams.alpha = 1f;
        windowParams.flags = windowParams.flags & (~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        target.updateLayout(windowParams);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
