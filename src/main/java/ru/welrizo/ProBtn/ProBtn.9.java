package ru.welrizo.ProBtn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.nineoldandroids.view.ViewHelper;
import org.json.JSONObject;

import java.io.InputStream;

public class ProBtn extends ImageView {

    public interface StatisticsCallback {
        void done(JSONObject json, Exception exception);
    }

    // DO NOT CHANGE THESE VARIABLES
    static Activity parentActivity; //Current showing activity with btn
    static Activity rootActivity; //First Activity with Btn
    static boolean webViewActivated = false; //To check if btn showing on web page
    static int barsHeight; // height of the system bars above the content view

    static Bitmap getJarBitmap(String url) {
        InputStream is = null;
        Bitmap returnData = null;

        try {
            is = rootActivity.getClass().getClassLoader().getResourceAsStream(url);
            returnData = BitmapFactory.decodeStream(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnData;
    }

    static float getViewX(View view) {
        if (view == null) {
            return 0f;
        } else {
            if (getAPIVersion() >= 11) {
                return view.getX();
            } else {
                return ViewHelper.getX(view);
            }
        }
    }

    static float getViewY(View view) {
        if (view == null) {
            return 0f;
        } else {
            if (getAPIVersion() >= 11) {
                return view.getY();
            } else {
                return ViewHelper.getY(view);
            }
        }
    }

    static float getViewAlpha(View view) {
        if (view == null) {
            return 0f;
        } else {
            if (getAPIVersion() >= 11) {
                return view.getAlpha();
            } else {
                return ViewHelper.getAlpha(view);
            }
        }
    }

    static void setViewX(View view, float position) {
        if (view == null) {
            return;
        } else {
            if (getAPIVersion() >= 11) {
                view.setX(position);
            } else {
                try {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = (int) position;
                    layoutParams.rightMargin = -(int) position;
                    view.setLayoutParams(layoutParams);
                    view.layout((int) position, (int) getViewY(view), view.getRight(), view.getBottom());
                } catch (Exception e) {
                    try {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.leftMargin = (int) position;
                        layoutParams.rightMargin = -(int) position;
                        view.setLayoutParams(layoutParams);
                        view.layout((int) position, (int) getViewY(view), view.getRight(), view.getBottom());
                    } catch (Exception ex) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = (int) position;
                        layoutParams.rightMargin = -(int) position;
                        view.setLayoutParams(layoutParams);
                        view.layout((int) position, (int) getViewY(view), view.getRight(), view.getBottom());
                    }
                }
            }
        }

    }

    static void setViewY(View view, float position) {
        if (view == null) {
            return;
        } else {
            if (getAPIVersion() >= 11) {
                view.setY(position);
            } else {
                try {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.topMargin = (int) position;
                    layoutParams.bottomMargin = -(int) position;
                    view.setLayoutParams(layoutParams);
                    view.layout((int) getViewX(view), (int) position, view.getRight(), view.getBottom());
                } catch (Exception e) {
                    try {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        layoutParams.topMargin = (int) position;
                        layoutParams.bottomMargin = -(int) position;
                        view.setLayoutParams(layoutParams);
                        view.layout((int) getViewX(view), (int) position, view.getRight(), view.getBottom());
                    } catch (Exception ex) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = (int) position;
                        layoutParams.bottomMargin = -(int) position;
                        view.setLayoutParams(layoutParams);
                        view.layout((int) getViewX(view), (int) position, view.getRight(), view.getBottom());
                    }
                }
            }
        }
    }

    static void setViewAlpha(View view, float alpha) {
        if (view == null) {
            return;
        } else {
            if (getAPIVersion() >= 11) {
                view.setAlpha(alpha);
            } else {
                ViewHelper.setAlpha(view, alpha);
            }
        }
    }



    static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static float latestButtonX;
    private static float latestButtonY;

    static void saveButtonPosition() {
        if (proBtn == null) return;
        latestButtonX = ProBtn.getViewX(proBtn);
        latestButtonY = ProBtn.getViewY(proBtn);
    }

    private static void initMetrics(Activity activity) {
        try {
            if (activity == null) {
                View v = rootActivity.getWindow().findViewById(android.R.id.content);
                metrics = new DisplayMetrics();
                WindowManager wm = rootActivity.getWindowManager();
                Display d = wm.getDefaultDisplay();
                d.getMetrics(metrics);
                barsHeight = metrics.heightPixels - v.getHeight();
                if (barsHeight < 0)
                    barsHeight = metrics.widthPixels - v.getHeight();
                if (barsHeight == metrics.heightPixels || (metrics.heightPixels - barsHeight)<8
                        || barsHeight > metrics.heightPixels / 3 || barsHeight < 0) {  //CHECK IF VALUE IS A REAL Bars height
                    barsHeight = 0;
                }
            } else {
                View v = activity.getWindow().findViewById(android.R.id.content);
                metrics = new DisplayMetrics();
                WindowManager wm = activity.getWindowManager();
                Display d = wm.getDefaultDisplay();
                d.getMetrics(metrics);
                barsHeight = metrics.heightPixels - v.getHeight();
                if (barsHeight < 0)
                    barsHeight = metrics.widthPixels - v.getHeight();
                if (barsHeight == metrics.heightPixels || (metrics.heightPixels - barsHeight)<8
                        || barsHeight > metrics.heightPixels / 3 || barsHeight < 0) { //CHECK IF VALUE IS A REAL Bars height
                    barsHeight = 0;
                }
            }
        } catch (Exception ignored) {
            //No activity with created ProBtn
        }
    }


    private static boolean decreaseButtonPosition = false;

    static class UpdateViewTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... params) {
            if (parentActivity != null) {
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (decreaseButtonPosition) {
                            if (!webViewState && !webViewActivated) {
                                try {
                                    ProBtn.setViewY(proBtn, getViewY(proBtn) - calculateBarsHeight(parentActivity));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        decreaseButtonPosition = false;
                    }
                });
            }
            return null;
        }
    }

    static DisplayMetrics metrics;

    private static ProBtn proBtn;


    static boolean webViewState = false;

}
