package ru.welrizo.ProBtn;

import android.view.View;

import com.nineoldandroids.animation.Animator;

final class FadeOutListener implements Animator.AnimatorListener {
    private FloatingButton target;

    FadeOutListener(FloatingButton target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ServiceImageView.setViewAlpha((View) target, ButtonConfig.endAlpha);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
