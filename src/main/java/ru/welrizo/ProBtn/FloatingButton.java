/*
 * Runs a draggable overlay button that lives in its own WindowManager window and moves by changing
 * that window's x and y. A touch-down shrinks the button, and each move shifts the window so the
 * finger stays on the same spot. On release, a short press that barely moved counts as a tap and
 * calls open(); a drag instead builds a slowing fling path and plays it as an animation. State is
 * shared through static fields here and in ProBtnService and ButtonConfig, and
 * ButtonConfig.minScaleX/minScaleY always hold the window's current position as the start point
 * for the next animation. The service drives the button from outside with showButton, hideButton,
 * dim, reset and animateTo.
 */
package ru.welrizo.ProBtn;

import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Calendar;

final class FloatingButton extends ServiceImageView {

    /**
     * While true, onTouchEvent swallows every event; only the what == 1 message in messageHandler
     * clears it. Because it is static, it is shared by every instance.
     */
    static boolean isBusy = false;

    /**
     * Handles only what == 1; other message codes are consumed and ignored.
     */
    Handler messageHandler;
    /**
     * Wall-clock time of the previous handled touch event; eventDelta is the gap in milliseconds
     * and scales the velocity update on each move.
     */
    private static long lastEventTime = 0;
    private long eventDelta;

    /**
     * Fling velocity estimated during a drag. It is reset on touch-down and used by buildFlingPath
     * on release.
     */
    private static double velocityX;
    private static double velocityY;
    /**
     * Total length in ms of the fling path; buildFlingPath adds ButtonConfig.durationLimit per
     * point, so it must be reset to 0 before each build.
     */
    static long pathDuration = 0;

    /**
     * Touch point inside the view at press time; subtracting it while dragging keeps the finger on
     * the same spot of the button.
     */
    private static float downX = 0;
    private static float downY = 0;
    /**
     * Fractions of the screen width and of the height minus the status bar; open() and animateTo
     * turn them back into pixels, e.g. 0.25 * 1080 = 270.
     */
    static float relativeX;
    static float relativeY;
    static float startOffsetX;
    static float startOffsetY;

    /**
     * Difference between screen coordinates and window coordinates, measured once per press.
     */
    private static float touchOffsetX;
    private static float touchOffsetY;
    /**
     * Up to five recent (rawX, rawY) samples with event time; the oldest and newest give the
     * average drag speed.
     */
    private static ArrayList<Pair<Pair<Float, Float>, Long>> touchHistory = new ArrayList<Pair<Pair<Float, Float>, Long>>();
    /**
     * Press start time and raw positions used on release to tell a tap from a drag.
     */
    private static long pressTime;
    private static float rawDownX;
    private static float rawDownY;
    private static float rawUpX;
    private static float rawUpY;
    private static float dragDistanceX;
    private static float dragDistanceY;
    /**
     * Window position at release, used as the start of the fling path.
     */
    private float posX;
    private float posY;

    /**
     * True while a MoveAnimation runs; touches are ignored until it ends.
     */
    static boolean isMoving;
    private static boolean isTapHandled = false;
    private static boolean isHiding = false;
    /**
     * Set only when pointer 0 goes down; move and up handling act only while it is true.
     */
    static boolean isPressed = false;

    public FloatingButton(ProBtnService ctrl, ViewGroup background) {
        super(ctrl, background);

        ProBtnService.autoShow = true;

        // The image inside the window takes the expanded size in pixels (dp times density),
        // centred.
        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(
                (int) (AppUtils.getDensity() * ButtonConfig.expandedWidth),
                (int) (AppUtils.getDensity() * ButtonConfig.expandedHeight));
        frame.gravity = Gravity.CENTER;
        setLayoutParams(frame);

        // The window is a square whose side is the largest of the three configured widths, so the
        // view fits at any scale. For example, density 2 and widths 60, 50 and 40 give 120 px.
        int maxSize = (int) (AppUtils.getDensity() * Math.max(ButtonConfig.expandedWidth, Math.max(ButtonConfig.targetWidth, ButtonConfig.sizeWidth)));

        windowManagerParams = new WindowManager.LayoutParams(
                maxSize,
                maxSize,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                -3);
        // Top-left gravity makes the window x/y plain offsets from the screen corner, the same
        // frame the drag math uses.
        windowManagerParams.gravity = Gravity.TOP | Gravity.LEFT;

        // Float.MIN_VALUE marks "no position yet", and the button is then centred. For example,
        // width 1080, density 3 and expandedWidth 60 give x = 540 - 90 = 450.
        if (ButtonConfig.minScaleX == Float.MIN_VALUE || ButtonConfig.minScaleY == Float.MIN_VALUE) {
            ButtonConfig.minScaleX = getScreenWidth() / 2 - AppUtils.getDensity() * ButtonConfig.expandedWidth / 2;
            ButtonConfig.minScaleY = (getScreenHeight() - getStatusBarHeight()) / 2 - AppUtils.getDensity() * ButtonConfig.expandedHeight / 2;
        }

        ProBtnService.savedX = ButtonConfig.minScaleX;
        ProBtnService.savedY = ButtonConfig.minScaleY;

        if (!ProBtnService.opened) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            setViewAlpha(this, 1);
        }
        setEnabled(ButtonConfig.showIcon);
        setWindowX(this, ButtonConfig.minScaleX);
        setWindowY(this, ButtonConfig.minScaleY);
        setViewAlpha(this, 0.0001F);
        setImageBitmap(ProBtnService.mainBitmap);

        // Message 1 ends a busy state: on API 11+ it animates the button back to its rest look,
        // then clears isBusy and isPressed so touches are accepted again. When not busy, it does
        // nothing.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (isBusy) {
                            if (Build.VERSION.SDK_INT >= 11) {
                                restore(false);
                            }
                            isBusy = false;
                            isPressed = false;
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Returns true for every event, even ignored ones, so touches on the overlay never reach
     * anything below it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isBusy || isMoving) {
            return true;
        }

        if (!ButtonConfig.showIcon) {
            return true;
        }

        if (!ProBtnService.autoShow) {
            return true;
        }

        if (!ProBtnService.opened) {
            return true;
        }

        long time = Calendar.getInstance().getTimeInMillis();
        eventDelta = time - lastEventTime;

        int action = event.getAction();

        float density = AppUtils.getDensity();
        // Half the gap between the expanded and target widths in pixels, added to both dragged
        // coordinates. For example, density 2 with widths 60 and 40 gives d = 20.
        float d = density * Math.abs(ButtonConfig.expandedWidth - ButtonConfig.targetWidth) / 2;

        switch (action) {

            case MotionEvent.ACTION_DOWN:

                // Only the first pointer (id 0) starts a press, so extra fingers never start a
                // drag.
                if (event.getPointerId(0) == 0) {

                    if (ProBtn.k != null) {
                        if (AppUtils.isAppInForeground(getService())) {
                            ProBtn.k.touchedInsideApp();
                        } else {
                            ProBtn.k.touchedOutsideApp();
                        }
                    }

                    // Clearing the velocity and history stops a previous gesture from feeding into
                    // this fling.
                    velocityX = 0;
                    velocityY = 0;
                    touchHistory.clear();

                    // rawX - getX is the view's left edge on screen; subtracting the window x
                    // leaves the offset between the two frames. For example, rawY 500, getY 40 and
                    // window y 400 give 60.
                    touchOffsetX = event.getRawX() - event.getX() - getWindowX(this);
                    touchOffsetY = event.getRawY() - event.getY() - getWindowY(this);

                    if (!ProBtnService.contentShown) {
                        sendMessage3(getService(), 6);
                    }

                    sendMessage3(getService(), 2);

                    // Cancels the message queued at the end of the last drag, and message 1 below,
                    // so neither fires during the new press.
                    getService().getHandler().removeMessages(3);

                    isPressed = true;
                    getService().getHandler().removeMessages(1);
                    pressTime = Calendar.getInstance().getTimeInMillis();
                    rawDownX = event.getRawX();
                    rawDownY = event.getRawY();

                    // Stops any running fling or move, so the drag starts from where the window is
                    // now.
                    if (getAnimation() != null) {
                        getAnimation().cancel();
                        clearAnimation();
                    }

                    downX = event.getX();
                    downY = event.getY();

                    // Press feedback: fade from startAlpha to startScaleY and shrink to
                    // targetWidth/expandedWidth around the centre. For example, 40/60 gives a
                    // scale of about 0.667. Config values are seconds, hence the factor of 1000.
                    if (!ProBtnService.contentShown) {
                        ProBtnService.hintVisible = true;

                        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", ButtonConfig.startAlpha, ButtonConfig.startScaleY);

                        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, ButtonConfig.targetWidth / ButtonConfig.expandedWidth);
                        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, ButtonConfig.targetWidth / ButtonConfig.expandedWidth);

                        final ObjectAnimator pivotXAnimator = ObjectAnimator.ofFloat(this, "pivotX", getViewPivotX(this), density * ButtonConfig.expandedWidth / 2);//half
                        final ObjectAnimator pivotYAnimator = ObjectAnimator.ofFloat(this, "pivotY", getViewPivotY(this), density * ButtonConfig.expandedHeight / 2);//half

                        final AnimatorSet animatorSet = new AnimatorSet();

                        animatorSet.setStartDelay((long) (1000.0 * ButtonConfig.ratioBias));
                        animatorSet.setDuration((long) (1000.0 * ButtonConfig.ratioWeight));

                        TouchDownListener listener = new TouchDownListener(this, event);
                        animatorSet.addListener(listener);

                        animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator).with(pivotXAnimator).with(pivotYAnimator);

                        animatorSet.start();
                    }

                    ProBtnService.orientationChanged = false;
                    isTapHandled = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (isPressed) {
                    // A second pointer ends the press: the button is restored and message 7 is
                    // sent.
                    if (event.getPointerId(0) != 0 || !isPressed) {
                        restore(false);
                        isPressed = false;
                        sendMessage3(getService(), 7);
                        break;
                    }

                    // estimate the fling speed from the recent touch history
                    float flingX;
                    float flingY;
                    // With fewer than two samples there is no speed. Otherwise it is the average
                    // px/s between the oldest and newest sample: (100,200) at 1000 ms to (160,200)
                    // at 1050 ms gives 60 / 0.05 = 1200 px/s on X.
                    if (touchHistory.size() < 2) {
                        flingX = 0;
                        flingY = 0;
                    } else {
                        Pair<Pair<Float, Float>, Long> oldest = touchHistory.get(0);
                        Pair<Pair<Float, Float>, Long> newest = touchHistory.get(touchHistory.size() - 1);
                        double seconds = ((double) newest.second - oldest.second) / 1000.0;
                        flingX = (float) ((newest.first.first - oldest.first.first) / seconds);
                        flingY = (float) ((newest.first.second - oldest.first.second) / seconds);
                    }
                    // Stores the gap between the measured speed and the previous value, scaled by
                    // the event gap in seconds and inertiaFactor. For example, 1200 and 0 with 16
                    // ms and factor 1 give 19.2, in buildFlingPath units rather than px/s.
                    velocityX = (flingX - velocityX) * (eventDelta / 1000.0) * ButtonConfig.inertiaFactor;
                    velocityY = (flingY - velocityY) * (eventDelta / 1000.0) * ButtonConfig.inertiaFactor;

                    getService().checkCloseGesture(false);

                    if (!ProBtnService.contentShown) {
                        // New window position is the finger's raw point minus the frame offset and
                        // the grab point.
                        float x = event.getRawX() - touchOffsetX - downX;
                        float y = event.getRawY() - touchOffsetY - downY;

                        // Below API 11, half of (expanded - target) pixels is added on each axis.
                        // For example, density 2 with widths 60 and 40 adds 20.
                        if (Build.VERSION.SDK_INT < 11) {
                            x = event.getRawX() - touchOffsetX - downX + (density * ButtonConfig.expandedWidth) / 2 - (density * ButtonConfig.targetWidth) / 2;
                            y = event.getRawY() - touchOffsetY - downY + (density * ButtonConfig.expandedHeight) / 2 - (density * ButtonConfig.targetHeight) / 2;
                        }

                        float ex = Math.min(density * ButtonConfig.expandedWidth, density * ButtonConfig.targetWidth);
                        float ey = Math.min(density * ButtonConfig.expandedHeight, density * ButtonConfig.targetHeight);

                        // X changes only if all four bounds hold; otherwise it stays where it was,
                        // so each axis stops at its edge on its own. With width 1080 and ex 120,
                        // for example, the last two bounds keep x between -60 and 1020 before d is
                        // added.
                        if (x >= 0 - ButtonConfig.padRight - ButtonConfig.tileWidth &&
                                x < getScreenWidth() - getWidth() + ButtonConfig.padBottom + ButtonConfig.tileHeight &&
                                x > -ex / 2 &&
                                x < getScreenWidth() - ex / 2)
                            setWindowX(this, x + d);

                        // Same rule for Y, measured against the screen height minus the status
                        // bar.
                        if (y >= 0 - ButtonConfig.padLeft - ButtonConfig.imageWidth &&
                                y < getScreenHeight() - getStatusBarHeight() - getHeight() + ButtonConfig.padTop + ButtonConfig.imageHeight &&
                                y > -ey / 2 &&
                                y < getScreenHeight() - getStatusBarHeight() - ey / 2)
                            setWindowY(this, y + d);

                        // Uses event time rather than wall time so sample gaps match the touch
                        // stream; only the last five samples are kept.
                        touchHistory.add(new Pair<Pair<Float, Float>, Long>(new Pair<Float, Float>(event.getRawX(), event.getRawY()), Long.valueOf(event.getEventTime())));

                        if (touchHistory.size() > 5) {
                            touchHistory.remove(0);
                        }

                        // Keeping minScaleX/Y equal to the window position lets later animations
                        // start from the dragged spot.
                        ButtonConfig.minScaleX = getWindowX(this);
                        ButtonConfig.minScaleY = getWindowY(this);

                        updateLayout(windowManagerParams);

                        saveLocation();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:

                if (isPressed) {
                    // The position is saved before any branch below can end the gesture.
                    saveLocation();

                    if (event.getPointerId(0) != 0) {
                        restore(false);
                        isPressed = false;
                        sendMessage3(getService(), 7);
                        break;
                    }

                    // When the close check returns true, the release does nothing more: no tap and
                    // no fling.
                    boolean closed = getService().checkCloseGesture(true);

                    isPressed = false;

                    if (!closed) {
                        sendMessage3(getService(), 7);

                        long pressDuration = Calendar.getInstance().getTimeInMillis() - pressTime;
                        rawUpX = event.getRawX();
                        rawUpY = event.getRawY();
                        dragDistanceX = rawUpX - rawDownX;
                        dragDistanceY = rawUpY - rawDownY;

                        // Tap rule: under 200 ms and less than 5 px on each axis. For example, 150
                        // ms with a move of (3, -2) opens; 250 ms counts as a drag.
                        if (pressDuration < 200 && Math.abs(dragDistanceX) < 5 && Math.abs(dragDistanceY) < 5) {
                            if (!ProBtnService.contentShown) {
                                restore(false);
                            }
                            open();
                        } else {
                            if (!ProBtnService.contentShown) {
                                ProBtnService service = getService();
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new StatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Moved]", 1, service);
                                } else {
                                    new StatisticsTask().execute("Statistic[Moved]", 1, service);
                                }

                                // A release with under two samples has no velocity, so the button
                                // only restores its look.
                                if (touchHistory.size() < 2) {
                                    restore(false);
                                } else {
                                    // Reset here because buildFlingPath only adds to pathDuration.
                                    pathDuration = 0;
                                    posX = getWindowX(this);
                                    posY = getWindowY(this);
                                    ArrayList<PointF> path = buildFlingPath(posX, posY, velocityX, velocityY);
                                    // The path plays whenever it has any duration on API 11+;
                                    // older versions also need at least 100 ms and 10 points, or
                                    // the button just restores.
                                    if (pathDuration > 0 && (Build.VERSION.SDK_INT >= 11 || pathDuration >= 100 && path.size() >= 10)) {

                                        PathAnimation pathAnimation = new PathAnimation(path, pathDuration);
                                        pathAnimation.setAnimationListener(new ShowAnimationListener(this));

                                        if (Build.VERSION.SDK_INT > 15) {
                                            pathAnimation.setFillEnabled(true);
                                        }
                                        startAnimation(pathAnimation);

                                    } else {
                                        restore(false);
                                    }
                                }

                                touchHistory.clear();

                                ProBtnService service2 = getService();

                                Message m = new Message();
                                m.what = 3;

                                // Queued after durationBase seconds; the next touch-down removes
                                // it.
                                service2.getHandler().sendMessageDelayed(m, (long) (1000.0 * ButtonConfig.durationBase));
                            }
                        }
                    }
                }
                break;
        }
        // Updated for every event that gets past the guards at the top.
        lastEventTime = time;
        return true;
    }

    /**
     * Works as a toggle: with content shown it collapses the button and moves it back to its
     * relative spot; otherwise it runs the expand animation.
     */
    final void open() {
        if (!ProBtnService.opened) {
            return;
        }
        if (getService().checkCloseGesture(true)) {
            return;
        }

        // The pivot goes to the centre before any scale animation, so the button grows and shrinks
        // in place.
        if (Build.VERSION.SDK_INT >= 11) {
            setViewPivotX(this, getWidth() / 2);
            setViewPivotY(this, getHeight() / 2);
        }

        if (!ButtonConfig.showIcon) {
            return;
        }
        if (ProBtnService.hintBlocked) {
            return;
        }

        if (ProBtnService.contentShown) {
            clearAnimation();
            requestFocus();

            // hintBlocked makes further open() calls return early; animateTo's end callback clears
            // it.
            ProBtnService.hintBlocked = true;
            ProBtnService.contentShown = false;

            // Each send has its own try, so a failure in the first still lets the second run.
            try {
                sendMessage3(getService(), 11);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                sendMessage3(getService(), 17);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", getViewAlpha(this), ButtonConfig.startAlpha);
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", getViewScaleX(this), 1);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", getViewScaleY(this), 1);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay((long) (1000.0 * ButtonConfig.ratioBias));
            animatorSet.setDuration((long) (1000.0 * ButtonConfig.ratioWeight));

            BitmapResetListener listener = new BitmapResetListener(this);
            animatorSet.addListener(listener);

            animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
            animatorSet.start();

            try {
                ProBtnService.contentShown = false;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // contentShown is false by now, so animateTo runs with ignoreSettings false:
            // ratioStart/ratioEnd timing, then a snap to the relative position. analyticsEnabled
            // also makes it fade out and hide.
            if (Build.VERSION.SDK_INT >= 11) {

                float newX = relativeX * getScreenWidth();
                float newY = relativeY * (getScreenHeight() - getStatusBarHeight());
                animateTo(newX, newY, ProBtnService.contentShown, ButtonConfig.analyticsEnabled);
            }

            return;
        }

        if (ProBtn.k != null) {
            if (AppUtils.isAppInForeground(getService())) {
                ProBtn.k.openedInsideApp();
            } else {
                ProBtn.k.openedOutsideApp();
            }
        }

        // Expand: fade to startScaleX and scale to sizeWidth/expandedWidth from the current
        // values.
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", getViewAlpha(this), ButtonConfig.startScaleX);
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", getViewScaleX(this), ButtonConfig.sizeWidth / ButtonConfig.expandedWidth);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", getViewScaleY(this), ButtonConfig.sizeWidth / ButtonConfig.expandedWidth);
        final AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.setStartDelay((long) (1000.0 * ButtonConfig.ratioBias));
        animatorSet.setDuration((long) (1000.0 * ButtonConfig.ratioWeight));

        ExpandListener listener = new ExpandListener(this);
        animatorSet.addListener(listener);

        animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    private void saveLocation() {
        ProBtnService.savedX = getWindowX(this);
        ProBtnService.savedY = getWindowY(this);
    }

    /**
     * Moves the window along a list of points; the decelerating curve makes the index run fast at
     * first, then slow down.
     */
    final class PathAnimation extends Animation {
        private ArrayList<PointF> path;
        private FloatingButton owner;

        public PathAnimation(ArrayList<PointF> path, long duration) {
            owner = FloatingButton.this;
            this.path = path;
            setDuration(duration);
            setInterpolator(new DecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            if (path.isEmpty()) {
                return;
            }

            // Maps progress to a point index. With 11 points, 0.5 gives index 5 and 1.0 gives the
            // last point, 10. An empty list leaves the window where it is.
            float x = path.get((int) (interpolatedTime * (path.size() - 1))).x;
            float y = path.get((int) (interpolatedTime * (path.size() - 1))).y;
            setWindowX(owner, x);
            setWindowY(owner, y);

            owner.updateLayout(owner.windowManagerParams);

            ButtonConfig.minScaleX = x;
            ButtonConfig.minScaleY = y;
        }
    }

    /**
     * Simulates a slowing throw one step at a time and returns the visited points. Zero velocity
     * on both axes skips the loop, so the result is empty and pathDuration stays 0.
     */
    private ArrayList<PointF> buildFlingPath(float x, float y, double velocityX, double velocityY) {

        // Each step removes 5 from the larger velocity component and a matching amount from the
        // other, so the direction holds. For example, (20, -10) gives steps of (5, -2.5).
        double dX = (velocityX / Math.max(Math.abs(velocityX), Math.abs(velocityY))) * 5;
        double dY = (velocityY / Math.max(Math.abs(velocityX), Math.abs(velocityY))) * 5;

        ArrayList<PointF> resultPath = new ArrayList<PointF>();
        double add1 = ButtonConfig.expandedWidth;
        double add2 = ButtonConfig.expandedHeight;
        double density = AppUtils.getDensity();
        double addX = add1 * density;
        double addY = add2 * density;
        double screenWidth = getScreenWidth();
        double screenHeight = getScreenHeight();
        double statusBarHeight = getStatusBarHeight();

        // Trace from (100,100) with (20,-10): the first point is (101.85, 99.07), and velocity
        // falls to (15,-7.5), then (10,-5), then (5,-2.5), then (0,0), which ends the loop after 4
        // points.
        while (velocityX * velocityX + velocityY * velocityY != 0) {
            double nextX = x + velocityX / 10.8F;
            double nextY = y + velocityY / 10.8F;

            // When one more step would overshoot past zero, the component is halved instead.
            if (Math.abs(velocityX - dX) < Math.abs(velocityX)) {
                velocityX -= dX;
            } else {
                velocityX *= 0.5D;
            }

            if (Math.abs(velocityY - dY) < Math.abs(velocityY)) {
                velocityY -= dY;
            } else {
                velocityY *= 0.5D;
            }

            // Below a squared speed of 1 the motion stops, which ends the loop.
            if (velocityX * velocityX + velocityY * velocityY < 1) {
                velocityX = 0;
                velocityY = 0;
            }

            // Clamping lets at most half the expanded button leave any screen edge.
            if (nextX <= -addX / 2) {
                nextX = -addX / 2;
            }

            if (nextY <= -addY / 2) {
                nextY = -addY / 2;
            }

            if (nextX >= screenWidth - addX / 2) {
                nextX = screenWidth - addX / 2;
            }

            if (nextY >= screenHeight - statusBarHeight - addY / 2) {
                nextY = screenHeight - statusBarHeight - addY / 2;
            }

            // A point equal to the last one means the button is pinned at an edge; halving speeds
            // up the stop.
            if (resultPath.size() != 0 && (resultPath.get(resultPath.size() - 1)).x == nextX && (resultPath.get(resultPath.size() - 1)).y == nextY) {
                velocityX *= 0.5D;
                velocityY *= 0.5D;
            }

            x = (float) nextX;
            y = (float) nextY;
            resultPath.add(new PointF(x, y));
            // Each point adds durationLimit ms, so the play time grows with the point count.
            pathDuration = (long) (pathDuration + ButtonConfig.durationLimit);
        }
        return resultPath;
    }

    /**
     * Returns the button to its rest look. quick sets it at once; otherwise it animates from the
     * fixed pressed values, not the current ones, back to startAlpha and scale 1.
     */
    final void restore(boolean quick) {
        if (quick) {
            try {
                setImageBitmap(ProBtnService.mainBitmap);
            } catch (Exception e) {
            }
            ProBtnService.hintVisible = false;
            setViewAlpha(this, ButtonConfig.startAlpha);
            setViewScaleX(this, 1);
            setViewScaleY(this, 1);
        } else {
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", ButtonConfig.startScaleY, ButtonConfig.startAlpha);
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", ButtonConfig.targetWidth / ButtonConfig.expandedWidth, 1);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", ButtonConfig.targetWidth / ButtonConfig.expandedWidth, 1);
            final AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.setDuration((long) (1000.0 * ButtonConfig.ratioGain));
            animatorSet.setStartDelay((long) (1000.0 * ButtonConfig.ratioFloor));

            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    ProBtnService.hintVisible = false;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The main bitmap is put back only if content was not shown when the animation
                    // ended; errors are ignored.
                    try {
                        if (!ProBtnService.contentShown) {
                            setImageBitmap(ProBtnService.mainBitmap);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
            animatorSet.start();
        }
    }

    /**
     * Logs a statistic, makes the view visible and fades it from 0 to startAlpha after ratioOffset
     * seconds, over ratioBase seconds.
     */
    final void showButton() {
        ProBtnService service = getService();
        if (Build.VERSION.SDK_INT >= 11) {
            new StatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Showed]", 1, service);
        } else {
            new StatisticsTask().execute("Statistic[Showed]", 1, service);
        }

        try {
            setVisibility(View.VISIBLE);

            try {
                final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, ButtonConfig.startAlpha);
                alphaAnimator.setStartDelay((long) (1000.0 * ButtonConfig.ratioOffset));
                alphaAnimator.setDuration((long) (1000.0 * ButtonConfig.ratioBase));
                alphaAnimator.addListener(new ShowFinishListener(this));
                alphaAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void hideButton() {

        // The callbacks run only while the button is opened.
        if (ProBtn.k != null && ProBtnService.opened) {
            if (AppUtils.isAppInForeground(getService())) {
                ProBtn.k.removedInsideApp();
            } else {
                ProBtn.k.removedOutsideApp();
            }
        }

        ProBtnService service = getService();
        if (Build.VERSION.SDK_INT >= 11) {
            new StatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Hidded]", 1, service);
        } else {
            new StatisticsTask().execute("Statistic[Hidded]", 1, service);
        }

        try {
            // The fade timings are seconds in config, turned into milliseconds here.
            fadeOutAndHide(1000.0 * ButtonConfig.ratioShift, 1000.0 * ButtonConfig.ratioScale);
        } catch (Exception e) {

        }
    }


    /**
     * Does nothing once hidden. opened is set false before the fade starts, so a repeat call
     * returns early and onTouchEvent already ignores touches.
     */
    private void fadeOutAndHide(double startDelay, double duration) {
        if (!ProBtnService.opened) {
            return;
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", getViewAlpha(this), 0);

        alphaAnimator.setStartDelay((long) startDelay);
        alphaAnimator.setDuration((long) duration);

        alphaAnimator.addListener(new Animator.AnimatorListener() {

            private boolean started = false;

            @Override
            public void onAnimationStart(Animator animator) {
                started = true;

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The end work runs only after a start callback and only once, because started is
                // cleared.
                if (started) {
                    try {
                        setViewAlpha(FloatingButton.this, 0F);
                    } catch (Exception e) {
                    }
                    setVisibility(View.GONE);
                    WindowManager.LayoutParams mParams = getWindowParams();

                    // Besides GONE, the window itself becomes untouchable and fully transparent,
                    // so the overlay stops taking touches.
                    mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    mParams.alpha = 0F;
                    updateLayout(mParams);
                    started = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ProBtnService.opened = false;
        alphaAnimator.start();
    }

    /**
     * Fades from the current alpha to endAlpha over ratioCeil seconds.
     */
    public final void dim() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", getViewAlpha(this), ButtonConfig.endAlpha);
        alphaAnimator.setDuration((long) (1000.0 * ButtonConfig.ratioCeil));

        FadeOutListener listener = new FadeOutListener(this);
        alphaAnimator.addListener(listener);

        alphaAnimator.start();
    }

    public final void reset() {

        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", getViewAlpha(this), ButtonConfig.startAlpha);
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", getViewScaleX(this), 1);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", getViewScaleY(this), 1);
        final AnimatorSet animatorSet = new AnimatorSet();
        // A 1 ms animation, so the rest look is applied almost at once while still going through
        // the animator.
        animatorSet.setStartDelay(0);
        animatorSet.setDuration(1);

        setImageBitmap(ProBtnService.mainBitmap);

        ProBtnService.contentShown = false;
        ProBtnService.closedFlag = false;

        animatorSet.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    /**
     * Moves the window in a straight line between two points, writing each frame to the window and
     * to minScaleX/Y.
     */
    final class MoveAnimation extends Animation {
        private float startX;
        private float startY;
        private float endX;
        private float endY;
        private FloatingButton owner;

        public MoveAnimation(float x1, float y1, float x2, float y2, long duration) {
            owner = FloatingButton.this;
            startX = x1;
            startY = y1;
            endX = x2;
            endY = y2;
            setDuration(duration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend: a start of 100, an end of 300 and progress 0.25 give 150.
            float x = startX - ((startX - endX) * interpolatedTime);
            float y = startY - ((startY - endY) * interpolatedTime);
            setWindowX(owner, x);
            setWindowY(owner, y);

            owner.updateLayout(owner.windowManagerParams);

            ButtonConfig.minScaleX = x;
            ButtonConfig.minScaleY = y;
        }
    }

    /**
     * Same move without the fade-out that analytics adds.
     */
    final void animateTo(float x, float y, boolean ignoreSettings) {
        animateTo(x, y, ignoreSettings, false);
    }

    /**
     * Moves the window from its current spot (minScaleX/Y) to (x, y). ignoreSettings picks the
     * ratioStep/ratioJitter timing and sends message 10 at the end; otherwise it uses
     * ratioStart/ratioEnd and finally snaps to the relative position.
     */
    private void animateTo(final float x, final float y, final boolean ignoreSettings, final boolean analytics) {
        int sdkVersion = Build.VERSION.SDK_INT;

        // The target is recorded in the service before the move starts.
        ProBtnService.offsetX = x;
        ProBtnService.offsetY = y;

        final long duration = ignoreSettings ? (long) (1000.0 * ButtonConfig.ratioStep) : (long) (1000.0 * ButtonConfig.ratioStart);
        final long startOffset = ignoreSettings ? (long) (1000.0 * ButtonConfig.ratioJitter) : (long) (1000.0 * ButtonConfig.ratioEnd);

        MoveAnimation moveAnimation = new MoveAnimation(ButtonConfig.minScaleX, ButtonConfig.minScaleY, x, y, duration);
        moveAnimation.setDuration(duration);
        moveAnimation.setStartOffset(startOffset);

        if (sdkVersion > 15) {
            moveAnimation.setFillEnabled(true);
        }

        moveAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                // Blocks touches for as long as the move runs.
                isMoving = true;

                if (analytics) {
                    // With analytics set, the fade-out reuses the move's offset and duration.
                    fadeOutAndHide(startOffset, duration);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Snaps exactly to the target in case the last frame fell short.
                    setWindowX(FloatingButton.this, x);
                    setWindowY(FloatingButton.this, y);

                    FloatingButton.this.updateLayout(FloatingButton.this.windowManagerParams);

                    if (ignoreSettings) {
                        sendMessage3(getService(), 10);
                    } else {
                        clearAnimation();
                        // Without ignoreSettings the requested target is replaced by the relative
                        // position, and minScaleX/Y are synced to it.
                        setWindowX(FloatingButton.this, relativeX * getScreenWidth());
                        setWindowY(FloatingButton.this, relativeY * (getScreenHeight() - getStatusBarHeight()));
                        FloatingButton.this.updateLayout(FloatingButton.this.windowManagerParams);

                        ButtonConfig.minScaleX = getWindowX(FloatingButton.this);
                        ButtonConfig.minScaleY = getWindowY(FloatingButton.this);

                        ProBtnService.hintBlocked = false;

                        FloatingButton.this.postInvalidate();
                    }
                } catch (Exception e) {
                    ProBtnService.hintBlocked = false;
                }

                // Runs even after an exception above, so touches and open() are never left
                // blocked.
                isMoving = false;
                ProBtnService.hintBlocked = false;

                if (analytics) {
                    getService().getHandler().sendEmptyMessage(5);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        startAnimation(moveAnimation);
    }
}
