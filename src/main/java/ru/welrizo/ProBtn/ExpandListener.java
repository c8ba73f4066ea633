package ru.welrizo.ProBtn;

import android.os.AsyncTask;
import android.os.Build;

final class ExpandListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    private FloatingButton target;

    ExpandListener(FloatingButton target)
    {
        this.target = target;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        ProBtnService.hintBlocked = true;
        ProBtnService.contentShown = true;
        target.getService().updateTouchBounds();
        ProBtnService.hintSide = target.getService().placeHint(-1);
        ProBtnService.hintSide = target.getService().placeHint(ProBtnService.hintSide);

        FloatingButton.relativeX = ButtonConfig.minScaleX / target.getScreenWidth();
        FloatingButton.relativeY = ButtonConfig.minScaleY / (target.getScreenHeight() - target.getStatusBarHeight());

        target.setWindowX(FloatingButton.relativeX * target.getScreenWidth());
        target.setWindowY(FloatingButton.relativeY * (target.getScreenHeight() - target.getStatusBarHeight()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            target.updateButtonPosition(
                    target.getService().hintBounds.left + (AppUtils.getDensity() * (ButtonConfig.sizeWidth - ButtonConfig.expandedWidth) / 2),
                    target.getService().hintBounds.top + (AppUtils.getDensity() * (ButtonConfig.sizeHeight - ButtonConfig.expandedHeight) / 2),
                    ProBtnService.contentShown);
        }

        ProBtnService service = target.getService();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new StatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic"+"[ContentShowed]", 1, service);
        }
        else {
            new StatisticsTask().execute("Statistic"+"[ContentShowed]", 1, service);
        }
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        target.setImageBitmap(ProBtnService.contentBitmap);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            target.updateButtonPosition(
                    target.getService().hintBounds.left + (AppUtils.getDensity() * (ButtonConfig.sizeWidth - ButtonConfig.expandedWidth) / 2),
                    target.getService().hintBounds.top + (AppUtils.getDensity() * (ButtonConfig.sizeHeight - ButtonConfig.expandedHeight) / 2),
                    ProBtnService.contentShown);
        }
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

    }
}
