/*
 * Runs a floating button on top of other apps, drawn as several separate WindowManager windows:
 * the button, a close target, a hint, a content panel, a dimming overlay and a tooltip. Window
 * changes are posted as numbered messages to one Handler, so they run one after another on the
 * thread that built the service. onStartCommand turns intent extras into those messages,
 * access$400 opens the interface and schedules delayed hint and disappear messages, and onDestroy
 * removes the windows and resets static state. updateTouchBounds, updateHintBounds,
 * updateContentBounds and placeHint derive the rectangles that place the hint, the content panel
 * and its arrow. Most state is held in package-visible static fields, so it outlives any one
 * service instance unless onDestroy clears it.
 */
package ru.welrizo.ProBtn;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

import java.util.List;

/**
 * Each window is a FrameLayout added to the WindowManager, holding one custom view. A window must
 * be added before its view is attached to the container, and removing a window that isn't attached
 * throws, which is why most removals are wrapped in try blocks.
 */
public class ProBtnService extends Service
{
    /**
     * Created on the first OPEN intent and used to start the settings task with the screen
     * diagonal.
     */
    private SizeChecker sizeChecker;

    /**
     * Obtained in onCreate. Every window in this class is added and removed through it.
     */
    WindowManager windowManager;
    /**
     * Created once by access$400 and reused. Message 4 attaches it and message 5 detaches it.
     */
    FloatingButton mainView;
    ViewGroup mainContainer;

    /**
     * The close target. It is created once in access$400, and its window stays attached until
     * onDestroy.
     */
    HintButtonView closeView;
    ViewGroup closeContainer;

    /**
     * The hint view. Message 1 builds a new view and container on every call, replacing these
     * references.
     */
    ProBtnButtonView buttonView;
    ViewGroup hintContainer;

    /**
     * Rebuilt by message 10 on every call, after any earlier content and tooltip windows have been
     * removed.
     */
    ProBtnContentView contentView;
    ViewGroup contentContainer;

    /**
     * Rebuilt by createOverlay and shown or hidden by messages 14 and 15.
     */
    FadeLayout overlayView;
    private ViewGroup overlayContainer;

    /**
     * Rebuilt by message 16. Message 17 detaches its window but keeps the reference.
     */
    HintButtonLayout tooltipView;
    ViewGroup tooltipContainer;

    /**
     * The usable screen in pixels, inset by the pad constants and with the status bar subtracted.
     * updateScreenBounds rebuilds it before any geometry is derived.
     */
    private RectF screenBounds;
    /**
     * The hint rectangle set by updateHintBounds. updateContentBounds and placeHint read it, so it
     * must be refreshed first.
     */
    RectF hintBounds;
    /**
     * The content panel rectangle. updateContentBounds builds it and placeHint narrows it for a
     * chosen side.
     */
    RectF contentBounds;
    /**
     * The arrow rectangle that placeHint produces next to the content panel.
     */
    RectF hintTarget;
    /**
     * The button's rectangle with its centre clamped into screenBounds, rebuilt by
     * updateTouchBounds.
     */
    private RectF touchBounds;
    /**
     * A plain copy of hintBounds, taken at the end of updateContentBounds.
     */
    RectF hintRect;

    /**
     * Swapped with savedY on each orientation change so that they follow the rotated axes.
     */
    static float savedX;
    static float savedY;

    /**
     * onDestroy resets most of these flags, but not opened, autoShow, hintBlocked, contentHidden,
     * tooltipOpen or hintPending, so those keep their values if the service is created again in
     * the same process.
     */
    static boolean contentShown = false;
    static boolean opened = false;
    static boolean autoShow = false;
    static boolean orientationChanged = false;
    static boolean started = false;
    static boolean rotating = false;
    static boolean hintHidden = false;
    static boolean closedFlag = false;
    static boolean hintVisible = false;
    static boolean hintShowing = false;
    static boolean hintWasShown = false;
    static boolean hintBlocked;
    static boolean contentHidden;
    static boolean closeHintShown = false;
    static boolean closeDone = false;

    /**
     * Set when the button is dropped onto the close target. Once it is set, SHOWNOTHIDDEN intents
     * no longer reopen the interface, and this class never clears it.
     */
    private static boolean closedByUser = false;
    /**
     * -1 matches no real orientation, so the first configuration change after start always runs
     * the rotation handling in the receiver.
     */
    static int lastOrientation = -1;

    public static boolean isAllowedToStart = true;

    static float offsetX;
    static float offsetY;

    /**
     * The arrow side chosen by placeHint: 1 or 2 when the arrow sits at the content's top or
     * bottom edge (portrait), 3 or 4 at its left or right edge (landscape).
     */
    static int hintSide = 0;

    /**
     * True from onCreate until onDestroy.
     */
    static boolean serviceRunning = false;

    static boolean hintClosing = false;
    static boolean contentClosing = false;
    static boolean hintPending;
    static boolean tooltipOpen = false;

    /**
     * Loaded in onCreate. It is static, so the static getters below work only after a service
     * instance has created it.
     */
    static SharedPreferences prefs;

    /**
     * onDestroy sets all of these to null. mainBitmap is put back on the button after each
     * rotation.
     */
    static Bitmap buttonBitmap = null;
    static Bitmap buttonBitmapPressed = null;
    static Bitmap closeBitmap = null;
    static Bitmap closeBitmapPressed = null;
    static Bitmap hintBitmap = null;
    static Bitmap mainBitmap = null;
    static Bitmap mainBitmapPressed = null;
    static Bitmap contentBitmap = null;
    static Bitmap contentBitmapPressed = null;
    static Bitmap tooltipBitmap = null;
    static Bitmap tooltipBitmapPressed = null;
    static Bitmap arrowBitmapLeft = null;
    static Bitmap arrowBitmapRight = null;
    static Bitmap arrowBitmapUp = null;
    static Bitmap arrowBitmapDown = null;
    static Bitmap closeIconBitmap = null;

    /**
     * Read from the "latest_content_url" preference on the first OPEN, with "undefined" when the
     * key is absent.
     */
    static String contentUrl = "";

    /**
     * Set by the overlay's layout listener. When true, updateContentBounds adds 25 dp to the
     * bottom of the content panel.
     */
    static boolean contentTaller = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * A Handler built without a Looper binds to the current thread's looper. The service is
     * constructed on the main thread, so every window operation below runs there, one message at a
     * time.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Used only in case 10 to queue a toggle.
            Message uiMsg;
            // Message codes: 1/2 show or hide the hint, 3 disappear, 4/5 show or hide everything,
            // 6/7 show or fade the close target, 8/9 expand or collapse it, 10/11/12 content, 13
            // toggle, 14/15 overlay with tooltip, 16/17 add or remove the tooltip window.
            switch (msg.what)
            {
                // SHOW WHOLE INTERFACE
                case 4:
                    // createOverlay replaces any earlier overlay window. If it fails, the button
                    // is still shown.
                    if (mainView != null)
                    {
                        try
                        {
                            createOverlay();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        try
                        {
                            // If mainContainer is already attached, addView throws and the
                            // exception is ignored, so a repeated message 4 still reaches
                            // showButton.
                            windowManager.addView(mainContainer,
                                    mainView.getWindowParams());
                            // This check keeps the button from being added to its container a
                            // second time, which would throw because the view already has a
                            // parent.
                            if (mainView.getParent() == null)
                                mainContainer.addView(mainView, mainView.getLayoutParams());
                        }
                        catch (Exception ignored)
                        {
                        }

                        mainView.showButton();
                    }
                    break;

                // HIDE WHOLE INTERFACE
                case 5:
                    if (mainView != null)
                    {
                        try
                        {
                            // Messages 2, 12, 15 and 7 are only queued and run after this case
                            // returns, so the flags are already reset when the hint, content,
                            // overlay and close target are torn down.
                            mainView.cancelAnimations();
                            mainView.hideButton();

                            sendEmptyMessage(2);
                            sendEmptyMessage(12);
                            sendEmptyMessage(15);
                            contentShown = false;
                            closedFlag = false;
                            hintBlocked = false;
                            FloatingButton.isMoving = false;

                            // tooltipOpen tracks whether the close target is shown (message 6 sets
                            // it), so it is faded only when it is actually out.
                            if (tooltipOpen)
                            {
                                sendEmptyMessage(7);
                            }

                            try
                            {
                                // Unlike the queued removals, the button's window is removed at
                                // once.
                                windowManager.removeView(mainContainer);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        catch (Exception ignored)
                        {
                        }
                    }

                    // The overlay is removed even when mainView is null.
                    try
                    {
                        removeOverlay();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;

                // SHOW HINT
                case 1:
                    // The guard keeps a second hint window from being stacked while one is
                    // showing, and respects the opened, hidden and blocked flags.
                    if (!hintShowing && opened && !hintHidden && !hintBlocked)
                    {

                        hintContainer = new FrameLayout(ProBtnService.this);
                        buttonView = new ProBtnButtonView(ProBtnService.this, hintContainer);

                        try
                        {
                            windowManager.addView(hintContainer, buttonView.getWindowLayoutParams());
                            hintContainer.addView(buttonView, buttonView.getLayoutParams());
                        }
                        catch (Exception ignored)
                        {
                        }

                        if (buttonView != null)
                        {
                            // View.setAlpha exists from API 11. Older releases use the
                            // nineoldandroids ViewHelper. Either way the hint starts fully
                            // transparent so that fadeIn begins from zero.
                            if (Build.VERSION.SDK_INT >= 11)
                            {
                                buttonView.setAlpha(0);
                            }
                            else
                            {
                                ViewHelper.setAlpha(buttonView, 0);
                            }
                        }

                        buttonView.setVisibility(View.VISIBLE);
                        buttonView.fadeIn();
                        if (Build.VERSION.SDK_INT >= 11)
                        {
                            // On API 11 and above, statistics tasks run on the serial executor one
                            // at a time. Older releases use execute().
                            new StatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                                    "Statistic[HintShowed]", 1, ProBtnService.this);
                        }
                        else
                        {
                            new StatisticsTask().execute("Statistic[HintShowed]", 1,
                                    ProBtnService.this);
                        }
                        // hintWasShown stays true until onDestroy, so access$400 will not schedule
                        // another automatic hint.
                        hintShowing = true;
                        hintWasShown = true;
                    }

                    break;

                // HIDE HINT
                case 2:
                    // hintShowing is cleared even if the window was not attached, so a later
                    // message 1 can show the hint again.
                    if (buttonView != null)
                    {
                        buttonView.fadeOut();
                        try
                        {
                            windowManager.removeView(hintContainer);
                        }
                        catch (Exception ignored)
                        {
                        }
                        hintShowing = false;
                    }

                    break;

                // DISAPPEAR
                case 3:
                    // Runs only when the button is shown at all, as opened is copied from
                    // showBorder in access$400.
                    if (Constants.showBorder)
                    {
                        mainView.disappear();
                        contentHidden = true;
                    }

                    break;

                // SHOW CONTENT
                case 10:
                    // isOwnAppOnTop also returns true when forceOnTop is set or the task query
                    // fails, so content opens in those cases as well.
                    if (isOwnAppOnTop())
                    {
                        if (contentContainer != null)
                        {
                            try
                            {
                                if (contentContainer.getParent() != null)
                                {
                                    try
                                    {
                                        // removeView throws IllegalArgumentException when the view
                                        // isn't attached to the window manager. The reference is
                                        // dropped either way.
                                        windowManager.removeView(contentContainer);
                                    }
                                    catch (IllegalArgumentException ignored)
                                    {
                                    }
                                }
                                contentContainer = null;
                            }
                            catch (Exception ignored)
                            {
                            }
                        }

                        if (tooltipContainer != null)
                        {
                            try
                            {
                                if (tooltipContainer.getParent() != null)
                                {
                                    windowManager.removeView(tooltipContainer);
                                }
                                tooltipContainer = null;
                            }
                            catch (Exception ignored)
                            {
                            }

                        }
                        // A fresh container and view are built each time, so a contentView
                        // reference held from before now points at a detached view.
                        contentContainer = new FrameLayout(ProBtnService.this);
                        contentView = new ProBtnContentView(ProBtnService.this, contentContainer);

                        try
                        {
                            windowManager.addView(contentContainer, contentView.getWindowLayoutParams());

                            contentContainer.addView(contentView, contentView
                                    .getLayoutParams());
                        }
                        catch (Exception ignored)
                        {
                        }
                        contentView.fadeIn();

                    }
                    // If another app is on top while content is marked shown, a toggle (13) is
                    // queued. Case 13 checks the top app again before acting.
                    if (!isOwnAppOnTop() && contentShown)
                    {
                        uiMsg = new Message();
                        uiMsg.what = 13;
                        sendMessage(uiMsg);
                    }

                    break;

                // HIDE CONTENT
                case 11:
                    try
                    {
                        // Only starts the fade. The window stays attached until message 12 removes
                        // it.
                        contentView.fadeOut();
                    }
                    catch (Exception ignored)
                    {
                    }

                    break;

                // REMOVE CONTENT VIEW FROM WINDOW MANAGER
                case 12:
                    try
                    {
                        // Throws and is ignored when contentContainer is null or not attached.
                        windowManager.removeView(contentContainer);
                    }
                    catch (Exception ignored)
                    {
                    }
                    break;

                // TOGGLE CONTENT THROUGH THE BUTTON
                case 13:
                    try
                    {
                        // Toggles only while the own app is on top, with the same rules as
                        // isOwnAppOnTop.
                        if (isOwnAppOnTop())
                        {
                            mainView.toggleContent();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;

                case 14:
                    // The tooltip window is added by the queued message 16, which runs after
                    // overlayView.show().
                    sendEmptyMessage(16);
                    try
                    {
                        overlayView.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;

                case 15:
                    // The tooltip window is removed by the queued message 17, after the overlay
                    // starts hiding.
                    sendEmptyMessage(17);

                    try
                    {
                        overlayView.hide();
                    }
                    catch (Exception ignored)
                    {
                    }

                    break;

                case 16:

                    // Replaces the tooltipContainer and tooltipView references with a new window
                    // on each call.
                    tooltipContainer = new FrameLayout(ProBtnService.this);
                    tooltipView = new HintButtonLayout(ProBtnService.this, tooltipContainer);

                    try
                    {
                        windowManager.addView(tooltipContainer, tooltipView.getWindowLayoutParams());

                        tooltipContainer.addView(tooltipView, tooltipView
                                .getLayoutParams());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;

                case 17:
                    try
                    {
                        // Removes the window only when it is attached. The reference is kept, and
                        // message 10 later sets it to null.
                        if (tooltipContainer != null)
                        {
                            if (tooltipContainer.getParent() != null)
                            {
                                windowManager.removeView(tooltipContainer);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    break;

                case 6:
                    // Below API 11 the container's visibility is switched as well, in step with
                    // message 7.
                    if (android.os.Build.VERSION.SDK_INT < 11)
                    {
                        closeContainer.setVisibility(View.VISIBLE);
                    }
                    closeView.animateShow();
                    // Case 5 reads this flag to decide whether to send message 7.
                    tooltipOpen = true;
                    break;

                case 7:
                    try
                    {
                        // Any failure of the fade still lets tooltipOpen be cleared below.
                        closeView.animateFadeOut();
                    }
                    catch (Exception ignored)
                    {
                    }
                    if (android.os.Build.VERSION.SDK_INT < 11)
                    {
                        try
                        {
                            closeContainer.setVisibility(View.INVISIBLE);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    tooltipOpen = false;
                    break;

                case 8:
                    // Queued by checkCloseGesture when the button overlaps the close target.
                    closeView.animateExpand();
                    break;

                case 9:
                    // Queued by checkCloseGesture once the button has moved far enough away from
                    // the close target.
                    closeView.animateCollapse(false);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns false only when the top task's activity belongs to another package and
     * ProBtn.forceOnTop is false. An empty task list or any exception, such as a missing
     * ActivityManager, counts as on top.
     */
    final boolean isOwnAppOnTop()
    {
        try
        {
            ActivityManager activityManager = (ActivityManager) this.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> services = activityManager
                    .getRunningTasks(1);
            if (services.isEmpty())
            {
                return true;
            }
            ComponentName componentInfo = services.get(0).topActivity;
            String pgName = this.getApplicationContext().getPackageName();
            if (componentInfo.getPackageName().equals(pgName))
            {
                return true;
            }
            else
            {
                if (ProBtn.forceOnTop)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound, so null is returned.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // serviceRunning is set before any other setup, so it is already true if a later step
        // throws.
        serviceRunning = true;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        try
        {
            // If this fails, prefs stays null, and the static getters and onStartCommand's
            // preference read are wrapped to tolerate that, except getSurveyStatDigit.
            prefs = this.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Constants are reset to their defaults before BUNDLE_ID is set, so the reset cannot
        // overwrite it.
        Constants.resetDefaults();
        Constants.BUNDLE_ID = this.getApplicationContext().getPackageName();
        IntentFilter filter = new IntentFilter();
        // CONFIGURATION_CHANGED is delivered only to receivers registered at runtime, so rotation
        // is tracked through this receiver, which onDestroy unregisters.
        filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy()
    {
        serviceRunning = false;

        // Drops the delayed hint and disappear messages that access$400 may have scheduled, so
        // they don't fire after the service is gone.
        handler.removeMessages(1);
        handler.removeMessages(3);
        // Queued messages still run after onDestroy returns, because the handler lives on the main
        // looper.
        handler.sendEmptyMessage(2);
        try
        {
            mainView.hideButton();
        }
        catch (Exception ignored)
        {
        }

        try
        {
            // The close target is removed only here. No message handles its window.
            if (closeContainer != null)
            {
                windowManager.removeView(closeContainer);
            }
        }
        catch (Exception ignored)
        {
        }

        handler.sendEmptyMessage(12);
        handler.sendEmptyMessage(17);
        removeOverlay();

        // Clearing started lets a new service instance run the OPEN setup again.
        started = false;
        orientationChanged = false;
        rotating = false;
        hintHidden = false;
        closedFlag = false;
        hintVisible = false;
        hintShowing = false;
        hintWasShown = false;
        closeHintShown = false;
        closeDone = false;

        contentShown = false;
        hintClosing = false;
        contentClosing = false;
        ProBtn.isRunning = false;

        buttonBitmap = null;
        buttonBitmapPressed = null;
        closeBitmap = null;
        closeBitmapPressed = null;
        hintBitmap = null;
        mainBitmap = null;
        mainBitmapPressed = null;
        contentBitmap = null;
        contentBitmapPressed = null;
        tooltipBitmap = null;
        tooltipBitmapPressed = null;
        arrowBitmapLeft = null;
        arrowBitmapRight = null;
        arrowBitmapUp = null;
        arrowBitmapDown = null;
        closeIconBitmap = null;

        lastOrientation = -1;

        // If message 5 already removed this window, the second removal throws and is ignored.
        if (mainContainer != null)
        {
            try
            {
                windowManager.removeView(mainContainer);
            }
            catch (Exception ignored)
            {
            }
        }

        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent is passed straight to the default implementation.
        if (intent == null)
        {
            return super.onStartCommand(intent, flags, startId);
        }
        try
        {
            // Each extra is checked on its own, so one intent can carry several commands, and
            // their messages are queued in the order of these checks.
            if (intent.hasExtra("OPEN"))
            {
                // started is set by access$400, so once the interface has opened, further OPEN
                // intents don't reload settings.
                if (!started)
                {
                    try
                    {
                        // prefs may be null if onCreate could not load it. The catch then leaves
                        // contentUrl unchanged.
                        contentUrl = prefs.getString("latest_content_url", "undefined");

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    sizeChecker = new SizeChecker(this);
                    SettingsCallback callback = new SettingsCallback(this);

                    // screen diagonal in inches
                    DisplayMetrics metrics = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    float heightInches = metrics.heightPixels / metrics.ydpi;
                    float widthInches = metrics.widthPixels / metrics.xdpi;
                    Double diagonal = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
                    // The task receives the callback and the diagonal as its two parameters.
                    sizeChecker.new SettingsTask().execute(new Object[]{callback, diagonal});
                }
            }
            // SHOW is ignored while opened is true.
            if (intent.hasExtra("SHOW") && !opened)
            {
                handler.sendEmptyMessage(4);
            }
            // Like SHOW, but also ignored after the user has dropped the button onto the close
            // target.
            if (intent.hasExtra("SHOWNOTHIDDEN"))
            {
                if (!closedByUser && !opened)
                    handler.sendEmptyMessage(4);
            }
            if (intent.hasExtra("HIDE"))
            {
                handler.sendEmptyMessage(5);
            }
            if (intent.hasExtra("SHOWHINT"))
            {
                handler.sendEmptyMessage(1);
            }
            if (intent.hasExtra("HIDEHINT"))
            {
                handler.sendEmptyMessage(2);
            }
            // Queues the same toggle as CLICK, but only when the interface is opened and auto-show
            // is enabled.
            if (intent.hasExtra("SHOWCONTENT") && opened && autoShow)
            {
                handler.sendEmptyMessage(13);
            }
            if (intent.hasExtra("HIDECONTENT"))
            {
                // Toggles only when content is marked shown, so a HIDECONTENT sent while content
                // is closed does nothing.
                if (contentShown)
                {
                    handler.sendEmptyMessage(13);
                }
            }
            if (intent.hasExtra("CLICK"))
            {
                // CLICK toggles with no flag checks here. Case 13 still requires the own app on
                // top.
                Message uiMsg1 = new Message();
                uiMsg1.what = 13;
                handler.sendMessage(uiMsg1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pixel width of the default display in its current rotation, as reported by getMetrics.
     */
    private int getScreenWidth()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();

        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        return width;
    }

    final int getScreenHeight()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        return height;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * doesn't exist.
     */
    private int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    final WindowManager getWindowManager()
    {
        return windowManager;
    }

    final Handler getHandler()
    {
        return handler;
    }

    final boolean checkCloseGesture(boolean longClicked)
    {
        // Checked only while content is closed, the close gesture hasn't completed and the hint
        // flag is set. Otherwise the method returns false.
        if (!contentShown && !closeDone && hintVisible)
        {
            float density = SizeChecker.AppUtils.getDensity();
            if (Build.VERSION.SDK_INT >= 11)
            {
                // With the pivot at the view's centre, scaling shrinks the button around that
                // centre. That is what the centre formulas below assume.
                ServiceImageView.setViewPivotX((View) mainView, (Constants.expandedWidth * density) / 2f);
                ServiceImageView.setViewPivotY(mainView, (Constants.expandedHeight * density) / 2f);
            }
            // Scaled left edge plus half an icon. Example with density 2, expandedWidth 60, scale
            // 0.5, iconWidth 40 and window x 100: 100 + 60 − 30 + 40 = 170.
            float myCenterX = ServiceImageView.getWindowX(mainView) +
                    (Constants.expandedWidth * density) / 2f -
                    (Constants.expandedWidth * density) * ServiceImageView.getViewScaleX(mainView) / 2f +
                    (Constants.iconWidth * density) / 2f;

            float myCenterY = ServiceImageView.getWindowY(mainView) +
                    (Constants.expandedHeight * density) / 2f -
                    (Constants.expandedHeight * density) * ServiceImageView.getViewScaleY(mainView) / 2f +
                    (Constants.iconHeight * density) / 2f;

            float closeCenterX = ServiceImageView.getWindowX(closeView) +
                    (Constants.buttonWidth * density) / 2f;

            float closeCenterY = ServiceImageView.getWindowY(closeView) +
                    (Constants.buttonHeight * density) / 2f;

            // The sum of both views' scaled half widths. The two are treated as circles, which
            // overlap when their centres are closer than this.
            double sum = mainView.getWidth() * ServiceImageView.getViewScaleX(mainView) / 2f + closeView.getWidth() * ServiceImageView.getViewScaleX(closeView) / 2f;

            double distance = Math.sqrt(
                    Math.pow(myCenterX - closeCenterX, 2)
                            +
                            Math.pow(myCenterY - closeCenterY, 2)
            );

            // Half the diagonal growth of the close target when it expands. Example: widths 60 and
            // 80 with heights 60 and 80 give sqrt(10² + 10²) ≈ 14.1.
            double closeHintOffset =
                    Math.sqrt(
                            Math.pow((Constants.buttonExpandedWidth - Constants.buttonWidth) / 2f, 2) +
                                    Math.pow((Constants.buttonExpandedHeight - Constants.buttonHeight) / 2f, 2)
                    );

            // Overlapping: the close target is expanded (8), but only if the close hint isn't
            // already marked shown.
            if (distance < sum)
            {

                if (!closeHintShown)
                {
                    handler.sendEmptyMessage(8);
                }
                // Closing needs the button to be pressed and long-clicked, the close target to be
                // visible (alpha not 0) and the button not busy.
                if (FloatingButton.isPressed && longClicked && ServiceImageView.getViewAlpha((View) closeView) != 0f && !FloatingButton.isBusy)
                {
                    if (mainContainer != null)
                    {
                        // Set before the hide messages are queued, so SHOWNOTHIDDEN won't reopen
                        // the interface.
                        closedByUser = true;
                        if (Build.VERSION.SDK_INT < 11)
                        {
                            mainView.restore(true);
                            closeView.animateCollapse(true);
                        }
                        handler.sendEmptyMessage(7);
                        handler.sendEmptyMessage(5);

                        if (Build.VERSION.SDK_INT >= 11)
                        {
                            new StatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                                    "Statistic[Closed]", 1, ProBtnService.this);
                        }
                        else
                        {
                            new StatisticsTask().execute("Statistic[Closed]", 1, ProBtnService.this);
                        }
                    }
                    // Returns true even when mainContainer is null and nothing was closed.
                    return true;
                }
            }
            else
            {
                if (closeHintShown)
                {
                    // The close target collapses only when the gap passes closeHintOffset. This
                    // margin stops it from flickering at the overlap boundary.
                    if (distance - sum > closeHintOffset)
                    {
                        handler.sendEmptyMessage(9);
                    }
                }
            }
        }

        return false;
    }

    final void updateTouchBounds()
    {
        // Refreshes screenBounds first, because the clamp below uses its edges.
        updateScreenBounds();
        touchBounds = new RectF();

        float density = SizeChecker.AppUtils.getDensity();

        float left = screenBounds.left;
        float right = screenBounds.right;
        float top = screenBounds.top;
        float bottom = screenBounds.bottom;

        // Button centre from its window position and scaled half size. Clamping this centre, not
        // the edge, lets at most half the button leave the screen.
        float xCurrent = ServiceImageView.getWindowX(mainView) + (Constants.expandedWidth * density) / 2f * ServiceImageView.getViewScaleX(mainView);
        float yCurrent = ServiceImageView.getWindowY(mainView) + (Constants.expandedHeight * density) / 2f * ServiceImageView.getViewScaleY(mainView);

        // Example: window x −100, half width 60 at scale 1 gives a centre of −40. This is clamped
        // to left 0, and windowX becomes −60.
        if (xCurrent < left)
        {
            xCurrent = left;
        }
        if (xCurrent > right)
        {
            xCurrent = right;
        }
        if (yCurrent < top)
        {
            yCurrent = top;
        }
        if (yCurrent > bottom)
        {
            yCurrent = bottom;
        }
        float windowX = (float) Math.floor(xCurrent - (Constants.expandedWidth * density) / 2f * ServiceImageView.getViewScaleX(mainView));
        float windowY = (float) Math.floor(yCurrent - (Constants.expandedHeight * density) / 2f * ServiceImageView.getViewScaleY(mainView));
        float width = (float) Math.floor(Constants.expandedWidth * SizeChecker.AppUtils.getDensity() * ServiceImageView.getViewScaleX(mainView));
        float height = (float) Math.floor(Constants.expandedHeight * density * ServiceImageView.getViewScaleY(mainView));
        touchBounds.left = windowX;
        touchBounds.top = windowY;
        touchBounds.right = windowX + width;
        touchBounds.bottom = windowY + height;

        // Hint bounds must be set before content bounds, because updateContentBounds reads
        // hintBounds.
        updateHintBounds();
        updateContentBounds();
    }

    private void updateScreenBounds()
    {
        int width = getScreenWidth();
        // Example: a 1080×1920 display with a 63 px status bar and no padding gives (0, 0, 1080,
        // 1857).
        int height = getScreenHeight() - getStatusBarHeight();

        screenBounds = new RectF();
        screenBounds.left = Constants.padLeft;
        screenBounds.top = Constants.padTop;
        screenBounds.right = width - Constants.padRight;
        screenBounds.bottom = height - Constants.padBottom;
    }

    private void updateHintBounds()
    {
        // Rebuilds screenBounds so that the hint is placed against the current rotation.
        updateScreenBounds();
        hintBounds = new RectF();

        float density = SizeChecker.AppUtils.getDensity();
        float screenWidth = screenBounds.width();
        float screenHeight = screenBounds.height();
        float left = screenBounds.left;
        float right = screenBounds.right;
        float top = screenBounds.top;
        float bottom = screenBounds.bottom;
        float centerX = (screenBounds.left + screenBounds.right) / 2f;
        float xCurrent = ServiceImageView.getWindowX(mainView) + Constants.targetWidth * density / 2f;
        float yCurrent = ServiceImageView.getWindowY(mainView);
        float height = Constants.sizeHeight;
        float yTarget;
        float xTarget;

        // When the usable screen is at least as wide as it is tall, the hint snaps to the left or
        // right edge, depending on which half holds the button's x, at a fixed top offset.
        if (screenWidth >= screenHeight)
        {
            height = Constants.labelSize;
            float width = Constants.labelSizeSmall;
            if (xCurrent < centerX)
            {
                xTarget = left + (Constants.targetWidth * density) / 2f;
            }
            else
            {
                xTarget = right - (Constants.targetWidth * density) / 2f;
            }
            yTarget = Constants.padTop * density;

        }
        else
        {
            // Otherwise the hint follows the button's x, kept between the pull offsets from each
            // edge, and sits at the top.
            float leftBoundary = left + Constants.pullOffsetX;
            float rightBoundary = right - Constants.pullOffsetY;
            xTarget = xCurrent;
            if (xTarget < leftBoundary)
            {
                xTarget = leftBoundary;
            }
            if (xTarget > rightBoundary)
            {
                xTarget = rightBoundary;
            }
            yTarget = top + Constants.sizeHeight * density / 2f;
        }

        // The left edge is kept inside the padded screen. Below padLeft it is set to padLeft ×
        // density, and past the right limit to the last position where the whole hint fits.
        float xBounds = (float) Math.floor(xTarget - Constants.targetWidth * density / 2f);
        if (xBounds < Constants.padLeft)
        {
            xBounds = Constants.padLeft * density;
        }
        if (xBounds > getScreenWidth() - Constants.padRight * density - Constants.targetWidth * density)
        {
            xBounds = getScreenWidth() - Constants.padRight * density - Constants.targetWidth * density;
        }
        // The same clamp vertically. A negative top becomes padTop × density, and the bottom limit
        // also subtracts the status bar.
        float yBounds = (float) Math.floor(yTarget - Constants.sizeHeight * density / 2f);
        if (yBounds < 0)
        {
            yBounds = Constants.padTop * density;
        }
        if (yBounds > getScreenHeight() - getStatusBarHeight() - Constants.padBottom * density - Constants.sizeHeight * density)
        {
            yBounds = getScreenHeight() - getStatusBarHeight() - Constants.padBottom * density - Constants.sizeHeight * density;

        }
        // The final hint size is targetWidth × sizeHeight scaled by density and floored to whole
        // pixels.
        float width = (float) Math.floor(Constants.targetWidth * density);
        float height1 = (float) Math.floor(Constants.sizeHeight * density);

        hintBounds.left = xBounds;
        hintBounds.top = yBounds;
        hintBounds.right = hintBounds.left + width;
        hintBounds.bottom = hintBounds.top + height1;

    }

    /**
     * Lays out the content area for the given side and places the arrow rectangle; returns the arrow side.
     */
    final int placeHint(int side)
    {
        // All bounds are recomputed on each call. _contBounds keeps the full content area as the
        // limit that the narrowed panel is shifted back into.
        updateScreenBounds();
        float density = SizeChecker.AppUtils.getDensity();

        updateHintBounds();
        updateContentBounds();
        RectF _contBounds = new RectF(contentBounds);

        switch (side)
        {
            case 1:
                // Side 1 keeps the top edge and shortens the height to insetTop. A non-zero
                // insetLeft sets the width and centres it on the hint.
                if (Constants.insetTop != 0)
                {
                    contentBounds.bottom = contentBounds.top + Constants.insetTop * density;
                }
                if (Constants.insetLeft != 0)
                {
                    float center = (hintBounds.left + ((hintBounds.right - hintBounds.left) / 2f));
                    contentBounds.left = center - Constants.insetLeft * density / 2f;
                    contentBounds.right = contentBounds.left + Constants.insetLeft * density;
                    // Example: hint centre 500, insetLeft 300 and density 2 give 200..800. With a
                    // limit left of 240, it shifts by 40 to 240..840, and the right edge is then
                    // checked the same way.
                    if (contentBounds.left < _contBounds.left)
                    {
                        float offset = _contBounds.left - contentBounds.left;
                        contentBounds.left += offset;
                        contentBounds.right += offset;
                    }
                    if (contentBounds.right > _contBounds.right)
                    {
                        float offset = contentBounds.right - _contBounds.right;
                        contentBounds.right -= offset;
                        contentBounds.left -= offset;
                    }
                }
                break;

            case 2:
                // Side 2 mirrors side 1 and keeps the bottom edge instead of the top.
                if (Constants.insetTop != 0)
                {
                    contentBounds.top = contentBounds.bottom - Constants.insetTop * density;
                }
                if (Constants.insetLeft != 0)
                {
                    float center = (hintBounds.left + ((hintBounds.right - hintBounds.left) / 2f));
                    contentBounds.left = center - Constants.insetLeft * density / 2f;
                    contentBounds.right = contentBounds.left + Constants.insetLeft * density;
                    if (contentBounds.left < _contBounds.left)
                    {
                        float offset = _contBounds.left - contentBounds.left;
                        contentBounds.left += offset;
                        contentBounds.right += offset;
                    }
                    if (contentBounds.right > _contBounds.right)
                    {
                        float offset = contentBounds.right - _contBounds.right;
                        contentBounds.right -= offset;
                        contentBounds.left -= offset;
                    }
                }
                break;

            case 3:
                // Side 3 keeps the left edge with width insetRight. A non-zero insetBottom sets
                // the height, centred on the hint's vertical middle and shifted back inside the
                // limit.
                if (Constants.insetRight != 0)
                {
                    contentBounds.right = contentBounds.left + Constants.insetRight * density;
                }
                if (Constants.insetBottom != 0)
                {
                    float center = (hintBounds.top + ((hintBounds.bottom - hintBounds.top) / 2f));
                    contentBounds.top = center - Constants.insetBottom * density / 2f;
                    contentBounds.bottom = contentBounds.top + Constants.insetBottom * density;
                    if (contentBounds.top < _contBounds.top)
                    {
                        float offset = _contBounds.top - contentBounds.top;
                        contentBounds.top += offset;
                        contentBounds.bottom += offset;
                    }
                    if (contentBounds.bottom > _contBounds.bottom)
                    {
                        float offset = contentBounds.bottom - _contBounds.bottom;
                        contentBounds.bottom -= offset;
                        contentBounds.top -= offset;
                    }
                }
                break;

            case 4:
                // Side 4 mirrors side 3 and keeps the right edge.
                if (Constants.insetRight != 0)
                {
                    contentBounds.left = contentBounds.right - Constants.insetRight * density;
                }
                if (Constants.insetBottom != 0)
                {
                    float center = (hintBounds.top + ((hintBounds.bottom - hintBounds.top) / 2f));
                    contentBounds.top = center - Constants.insetBottom * density / 2f;
                    contentBounds.bottom = contentBounds.top + Constants.insetBottom * density;
                    if (contentBounds.top < _contBounds.top)
                    {
                        float offset = _contBounds.top - contentBounds.top;
                        contentBounds.top += offset;
                        contentBounds.bottom += offset;
                    }
                    if (contentBounds.bottom > _contBounds.bottom)
                    {
                        float offset = contentBounds.bottom - _contBounds.bottom;
                        contentBounds.bottom -= offset;
                        contentBounds.top -= offset;
                    }
                }
                break;

        }
        float left, right, top, bottom, cLeft, cRight, cTop, cBottom, X, Y;

        hintTarget = new RectF();

        float screenWidth = screenBounds.width();
        float screenHeight = screenBounds.height();
        left = hintBounds.left;
        right = hintBounds.right;
        top = hintBounds.top;
        bottom = hintBounds.bottom;
        cLeft = contentBounds.left;
        cRight = contentBounds.right;
        cTop = contentBounds.top;
        cBottom = contentBounds.bottom;

        // In landscape, the arrow goes on whichever content edge, left (3) or right (4), lies
        // closer to the hint.
        if (screenWidth >= screenHeight)
        {
            if (Math.abs(cLeft - right) <= Math.abs(cRight - left))
            {
                hintSide = 3;
                X = cLeft + Constants.pullRadiusX;
            }
            else
            {
                hintSide = 4;
                X = cRight - Constants.pullRadiusY - contentBounds.left;
            }
            // The arrow's y is the middle of the hint's vertical span after clipping it to the
            // content's span, so the arrow stays on the panel's edge.
            if (top < cTop)
            {
                top = cTop;
            }
            if (bottom > cBottom)
            {
                bottom = cBottom;
            }
            Y = (float) (top + ((bottom - top) / 2f));
        }
        else
        {
            // In portrait, the arrow goes on the content's top (1) or bottom (2) edge, whichever
            // is closer to the hint. Its x is the middle of the hint's clipped horizontal span.
            if (Math.abs(cTop - bottom) <= Math.abs(cBottom - top))
            {
                hintSide = 1;
                Y = cTop - Constants.arrowOffsetTop + Constants.arrowHeight;
            }
            else
            {
                hintSide = 2;
                Y = cBottom + Constants.arrowOffsetBottom - Constants.arrowHeight;
            }
            if (left < cLeft)
            {
                left = cLeft;
            }
            if (right > cRight)
            {
                right = cRight;
            }
            X = (float) (left + ((right - left) * 0.5) - contentBounds.left);
        }

        // hintTarget is placed around (X, Y). Its size is arrowWidth × arrowHeight scaled by
        // density, floored to whole pixels.
        float xVal = (float) Math.floor(X - (Constants.arrowWidth / 2f));
        float yVal = (float) Math.floor(Y - (Constants.arrowHeight / 2f));
        float width = (float) Math.floor(Constants.arrowWidth * density);
        float height = (float) Math.floor(Constants.arrowHeight * density);

        hintTarget.set(xVal, yVal, xVal + width, yVal + height);
        return hintSide;
    }

    /**
     * Needs screenBounds and hintBounds to be current, so it is always called after
     * updateHintBounds.
     */
    private void updateContentBounds()
    {

        float density = SizeChecker.AppUtils.getDensity();
        contentBounds = new RectF();

        // The usable width and height left after the wrap and layout margins. The larger of the
        // two picks a side-by-side or stacked layout.
        float frameHeightW = screenBounds.width() - (Constants.wrapWidth * density + Constants.wrapHeight * density);
        float frameHeightH = screenBounds.height() - (Constants.layoutWidth * density + Constants.layoutHeight * density);

        float hintLeft = screenBounds.left + Constants.wrapWidth * density;
        float hintRight = screenBounds.right - Constants.wrapHeight * density;
        float hintTop = screenBounds.top + Constants.layoutWidth * density;
        float hintBottom = screenBounds.bottom - Constants.layoutHeight * density;

        float left = hintBounds.left;
        float top = hintBounds.top;
        float right = left + Constants.targetWidth * density;
        float bottom = top + Constants.sizeHeight * density;

        float leftDelta = Math.abs(hintLeft - left);
        float rightDelta = Math.abs(hintRight - right);
        float topDelta = Math.abs(hintTop - top);
        float bottomDelta = Math.abs(hintBottom - bottom);

        if (frameHeightW >= frameHeightH)
        {

            // Side by side: if the hint is nearer the left margin, the panel starts after the hint
            // plus the arrow gap and fills to the right margin. Otherwise it runs from the left
            // margin up to the hint.
            if (leftDelta <= rightDelta)
            {
                contentBounds.left = right + (Constants.arrowWidth - Constants.pullRadiusX);
                contentBounds.right = contentBounds.left + rightDelta - (Constants.arrowWidth - Constants.pullRadiusX);

            }
            else
            {

                contentBounds.left = hintLeft;
                contentBounds.right = contentBounds.left + leftDelta - (Constants.arrowWidth - Constants.pullRadiusY);
            }

            contentBounds.top = hintTop;
            // contentTaller, set by the overlay's layout listener, extends the panel by 25 dp.
            if (contentTaller)
            {
                contentBounds.bottom = contentBounds.top + frameHeightH + 25 * density;
            }
            else
            {

                contentBounds.bottom = contentBounds.top + frameHeightH;
            }
        }
        else
        {

            // Stacked: if the hint is nearer the top margin, the panel starts below it. Otherwise
            // it runs from the top margin down towards the hint.
            if (topDelta <= bottomDelta)
            {
                contentBounds.top = bottom + (Constants.arrowHeight - Constants.arrowOffsetTop);
                contentBounds.bottom = contentBounds.top + bottomDelta - (Constants.arrowHeight - Constants.arrowOffsetTop);
            }
            else
            {
                contentBounds.top = hintTop;
                contentBounds.bottom = contentBounds.top + topDelta - (Constants.arrowHeight - Constants.arrowOffsetBottom);

            }
            if (contentTaller)
            {
                contentBounds.bottom = contentBounds.bottom + 25 * density;
            }

            // The horizontal margins are symmetric: right = screen width − hintLeft.
            contentBounds.left = hintLeft;
            contentBounds.right = getScreenWidth() - hintLeft;

        }

        hintRect = new RectF();
        hintRect.left = hintBounds.left;
        hintRect.top = hintBounds.top;
        hintRect.right = hintBounds.right;
        hintRect.bottom = hintBounds.bottom;

    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        // Registered without a handler, so it runs on the main thread. A null action throws here,
        // and the outer catch absorbs it.
        public void onReceive(Context context, Intent myIntent)
        {
            try
            {
                String action = myIntent.getAction();
                if (action.equals("android.intent.action.CONFIGURATION_CHANGED"))
                {

                    int newOrientation = getResources().getConfiguration().orientation;
                    float density = SizeChecker.AppUtils.getDensity();
                    // Acts only when the orientation really changed. Other configuration changes
                    // only update lastOrientation.
                    if (lastOrientation != newOrientation)
                    {
                        orientationChanged = true;
                        // Content, overlay, hint and close target are all torn down through queued
                        // messages, which run after this receiver returns.
                        handler.sendEmptyMessage(12);
                        handler.sendEmptyMessage(15);
                        contentShown = false;
                        closedFlag = false;
                        Message ff = new Message();
                        ff.what = 2;
                        handler.sendMessage(ff);
                        handler.sendEmptyMessage(7);
                        rotating = true;

                        // The button's new position swaps the saved axes: new x is old y, and new
                        // y is old x.
                        Constants.minScaleX = savedY;
                        Constants.minScaleY = savedX;
                        float padding = 48 * density;
                        try
                        {

                            // If the new y would push the button past the rotated screen height
                            // minus 48 dp, it is pulled up. Example: density 2, expandedHeight 60,
                            // height 1080, savedX 950 gives 1080 − 96 − 120 − 10 = 854.
                            if (savedX + Constants.expandedHeight * density > getScreenHeight() - padding)
                            {
                                Constants.minScaleY = getScreenHeight() - padding - Constants.expandedHeight * density - 10;

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        float temp = savedX;
                        savedX = savedY;
                        savedY = temp;

                        try
                        {
                            // The close target is centred on its position times the pivot, minus
                            // half its pixel size. The button is then moved to the swapped
                            // coordinates and its bitmap is reapplied.
                            HintButtonView.setWindowX(closeView, closeView.getPositionX() * Constants.pivotX - (int) (SizeChecker.AppUtils.getDensity() * Constants.buttonWidth / 2f));
                            HintButtonView.setWindowY(closeView, closeView.getPositionY() * Constants.pivotY - (int) (SizeChecker.AppUtils.getDensity() * Constants.buttonHeight / 2f));
                            closeView.updateLayout(closeView.windowManagerParams);
                            FloatingButton.setWindowX(mainView, Constants.minScaleX);
                            FloatingButton.setWindowY(mainView, Constants.minScaleY);
                            mainView.updateLayout(mainView.windowManagerParams);
                            mainView.setImageBitmap(mainBitmap);
                        }
                        catch (Exception ignored)
                        {
                        }
                    }

                    // Updated on every configuration change, so the next rotation is compared with
                    // the latest orientation.
                    lastOrientation = newOrientation;
                }
            }
            catch (Exception ignored)
            {
            }
        }
    };

    final void createOverlay()
    {
        // Removes any earlier overlay window first, so that repeated message 4 calls don't stack
        // overlays.
        if (overlayContainer != null)
        {
            try
            {
                windowManager.removeView(overlayContainer);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        overlayContainer = new FrameLayout(this);
        overlayView = new FadeLayout(this, overlayContainer);

        try
        {
            windowManager.addView(overlayContainer, overlayView.getWindowLayoutParams());
            overlayContainer.addView(overlayView, overlayView.getLayoutParams());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The listener fires on every layout pass of the new container and keeps contentTaller in
        // step with the overlay's measured height.
        ViewTreeObserver vto = overlayContainer.getViewTreeObserver();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            public void onGlobalLayout()
            {
                if (overlayView.getContentHeight() == overlayView.getHeight())
                {
                    contentTaller = true;
                }
                else
                {
                    contentTaller = false;
                }
            }
        };

        vto.addOnGlobalLayoutListener(layoutListener);
    }

    final void removeOverlay()
    {
        try
        {
            // The reference is set to null only when removal succeeds. Any failure, including when
            // no overlay exists, is ignored and leaves the reference unchanged.
            windowManager.removeView(overlayContainer);
            overlayContainer = null;
        }

        catch (Exception ignored)
        {

        }

    }

    public static String getSurveyStatDigit()
    {
        // Returns "1" or "0" from the stored flag. There is no try block, so it needs prefs to be
        // loaded.
        if (prefs.getBoolean("survey_completed", false))
        {
            return String.valueOf(1);
        }
        else
        {
            return String.valueOf(0);
        }
    }

    public void setSurveyCompleted(boolean completed)
    {
        try
        {
            // commit writes synchronously and returns a success flag, which is ignored here.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("survey_completed", completed);
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean getSurveyStatBool()
    {
        // Falls back to false when prefs is unavailable or the read fails.
        boolean completed = false;
        try
        {
            completed = prefs.getBoolean("survey_completed", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return completed;
    }

    public void setPresentCompleted(boolean completed)
    {
        try
        {
            // Stored under its own key, apart from the survey flag.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("present_completed", completed);
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean getPresentStatus()
    {
        // Falls back to false when prefs is unavailable.
        boolean completed = false;
        try
        {
            completed = prefs.getBoolean("present_completed", false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return completed;
    }

    /**
     * Opens the button interface and schedules the hint and disappear messages.
     */
    static void access$400(ProBtnService service)
    {
        // opened and autoShow are copied from Constants here, and setting started stops later OPEN
        // intents from repeating the settings load.
        autoShow = Constants.autoShowContent;
        opened = Constants.showBorder;
        started = true;

        if (Build.VERSION.SDK_INT >= 11)
        {
            new StatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                    "Statistic[Opened]", 1, service);
        }
        else
        {
            new StatisticsTask().execute("Statistic[Opened]", 1, service);
        }

        // The close target is created once per service instance and reused on later calls.
        if (service.closeView == null)
        {
            service.closeContainer = new FrameLayout(service);
            service.closeView = new HintButtonView(service, service.closeContainer);
        }

        // The close window is added on each call. If it is already attached, the exception is
        // ignored.
        try
        {
            service.windowManager.addView(service.closeContainer, service.closeView.getWindowParams());
            service.closeContainer.addView(service.closeView, service.closeView.getLayoutParams());
        }
        catch (Exception ignored)
        {
        }

        // The button is only built here. Message 4 attaches its window.
        if (service.mainView == null)
        {
            service.mainContainer = new FrameLayout(service);
            service.mainView = new FloatingButton(service, service.mainContainer);
        }

        // Example with hintDelay 2, hintDuration 5 and disappearDelay 3: the hint shows at 2000 ms
        // and the disappear message runs at 10000 ms. Each term is converted to long on its own,
        // so fractions of a millisecond are dropped.
        if (opened && service.isOwnAppOnTop())
        {
            service.handler.sendEmptyMessage(4);
            if (!hintWasShown)
            {
                Message hintMsg = new Message();
                hintMsg.what = 1;
                service.handler.sendMessageDelayed(hintMsg, (long) (1000.0 * Constants.hintDelay));
            }
            Message disappearMsg = new Message();
            disappearMsg.what = 3;
            service.handler.sendMessageDelayed(disappearMsg,
                    (long) (1000.0 * Constants.disappearDelay) + (long) (1000.0 * Constants.hintDelay)
                            + (long) (1000.0 * Constants.hintDuration));
            return;
        }
        // Reached only when the interface was not shown, because it is closed or another app is on
        // top.
        closedFlag = false;
    }
}
