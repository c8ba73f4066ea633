package ru.welrizo.ProBtn;

import android.os.Build;
import android.os.Message;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
    private FloatingButton target;

    ShowAnimationListener(FloatingButton target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        FloatingButton.isBusy = true;

        Message msg = new Message();
        msg.what = 1;

        target.messageHandler.sendMessageDelayed(msg, FloatingButton.pathDuration);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            target.restore(false);
        }

        FloatingButton.isBusy = false;
        FloatingButton.isPressed = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
