package ru.welrizo.ProBtn;

import android.os.Build;

import com.nineoldandroids.animation.Animator;

final class BitmapResetListener implements Animator.AnimatorListener {
    private FloatingButton target;

    BitmapResetListener(FloatingButton target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            target.setImageBitmap(ProBtnService.mainBitmap);
        }
        catch (Exception ex) { }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            target.updateButtonPosition(FloatingButton.relativeX * target.getScreenWidth(),
                    FloatingButton.relativeY * (target.getScreenHeight() - target.getStatusBarHeight()),
                    ProBtnService.contentShown);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
