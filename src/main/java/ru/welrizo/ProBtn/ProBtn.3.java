package ru.welrizo.ProBtn;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;

public class ProBtn extends ImageView {

  private static ProBtn proBtn;
  static boolean webViewState = false;
  static Activity parentActivity;
  static DisplayMetrics metrics;

  static int barsHeight;

  static WebView webView;

	/* Рассчитываемые координаты */
	static int arrowPosition = 0;  // положение стрелочки
	static MyRelativeLayout proBtnLayout;
	static RectF rootRect;
	static RectF buttonOpenRect;
	static RectF contentRect;
	static RectF contentArrowRect;

  private static boolean isContentLoaded;
  // Если ориентация изменилась
  private static boolean afterRotate = false;

	/* Положение пузыря при активации окна (полученное после сворачивания окна - для корректного разворачивания после), в % */
	static float beforeWebViewX;
	static float beforeWebViewY;

	static boolean webViewActivated = false;
	// Положение пузыря в открытом состоянии, в пикселях
	private static float openButtonX;
	private static float openButtonY;

  private static boolean clickHandleInProgress;

	/* Переменные для вводимых функций */
	static double mVelocityX = 0;
	static double mVelocityY = 0;
	private long deltaTime;
	static long lastTime = 0;
  static float initialButtonTouchPositionX = 0;
  static float initialButtonTouchPositionY = 0;
	private static ArrayList<Pair<Pair<Float, Float>, Long>> history = new ArrayList<>();
	private static boolean isOnTouch = false;  // идет процесс двигания кнопки
  static boolean inactiveButtonStateActivated = false;

    // ============== Функции ================

  private static int getContentArrowPosition(int position) {
      updateRootRect();
    if (webViewState) {
        float newOpenButtonX = openButtonY;
        float newOpenButtonY = openButtonX;

        float buttonOpenRectWidth = buttonOpenRect.width();
        float buttonOpenRectHeight = buttonOpenRect.height();

        if (metrics.widthPixels > metrics.heightPixels) {
            /* Фиксируем Y, а X прячем влево или вправо (ближайшая сторона), в зависимости от того,
               в какой части экрана находился пузырь */
            buttonOpenRect.top = newOpenButtonY;
            if (getViewX(proBtn) > metrics.widthPixels / 2) {
                buttonOpenRect.left = metrics.widthPixels - getCurrentDensity()*(ProBtnDefaults.BASE_INSETS_RIGHT + ProBtnDefaults.BUTTON_OPEN_SIZE_W);
            } else {
                buttonOpenRect.left = getCurrentDensity() * ProBtnDefaults.BASE_INSETS_LEFT;
            }
        } else {
            /* Фиксируем X, а Y прячем вверх или вниз (ближайшая сторона), в зависимости от того,
               в какой части экрана находился пузырь */
            buttonOpenRect.left = newOpenButtonX;
            if (getViewY(proBtn) > (metrics.heightPixels - barsHeight) / 2) {
                buttonOpenRect.top =  metrics.heightPixels - barsHeight - getCurrentDensity()*(ProBtnDefaults.BASE_INSETS_BOTTOM + ProBtnDefaults.BUTTON_OPEN_SIZE_H);
            } else {
                buttonOpenRect.top = getCurrentDensity() * ProBtnDefaults.BASE_INSETS_TOP;
            }
        }

        if (buttonOpenRect.top > metrics.heightPixels - barsHeight - ProBtnDefaults.BASE_INSETS_BOTTOM * getCurrentDensity() - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H) {
            buttonOpenRect.top = metrics.heightPixels - barsHeight - ProBtnDefaults.BASE_INSETS_BOTTOM * getCurrentDensity() - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_H;
        }

        if (hasOnScreenNavigation() && position == 2 && afterRotate) {
            /* После поворота при экранной навигации сдвигаем кнопку вверх на высоту
               верхних панелей (заголовок окна и, если есть, action bar) */
            Rect gr = new Rect();
            Window window = parentActivity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(gr);
            int StatusBarHeight;
            StatusBarHeight = gr.top;
            int y2 = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

            float NavigationBarHeight = y2 - StatusBarHeight;

            final TypedValue tv = new TypedValue();
            if (parentActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                NavigationBarHeight += TypedValue.complexToDimensionPixelSize(tv.data, metrics) * getCurrentDensity();
            }

            buttonOpenRect.top -= NavigationBarHeight;
            buttonOpenRect.bottom -= NavigationBarHeight;
        }

        if (buttonOpenRect.left > metrics.widthPixels - getCurrentDensity() * ProBtnDefaults.BASE_INSETS_RIGHT - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W) {
            buttonOpenRect.left = metrics.widthPixels - getCurrentDensity() * ProBtnDefaults.BASE_INSETS_RIGHT - getCurrentDensity() * ProBtnDefaults.BUTTON_OPEN_SIZE_W;
        }

        buttonOpenRect.right = buttonOpenRect.left + buttonOpenRectWidth;
        buttonOpenRect.bottom = buttonOpenRect.top + buttonOpenRectHeight;
    } else {
        updateOpenButtonRect();
    }

    updateContentRect();

    RectF sourceRect = new RectF(contentRect);
    switch (position) {
        case 1:
            /* Высоту вычисляем от нужной нам стороны (тут - top)*/
            if (ProBtnDefaults.CONTENT_SIZE_H != 0) {
                contentRect.bottom = contentRect.top + getCurrentDensity() * ProBtnDefaults.CONTENT_SIZE_H;
            }
            if (ProBtnDefaults.CONTENT_SIZE_W != 0) {
                /* позиция проекции кнопки на горизонтальную ось */
                float projection_current_left_button_position = buttonOpenRect.left + ((buttonOpenRect.right - buttonOpenRect.left) / 2);
                contentRect.left = projection_current_left_button_position - ProBtnDefaults.CONTENT_SIZE_W * getCurrentDensity() / 2;
                contentRect.right = contentRect.left + ProBtnDefaults.CONTENT_SIZE_W * getCurrentDensity();
                if (contentRect.left < sourceRect.left) {
                    float dx = sourceRect.left - contentRect.left;
                    contentRect.left += dx;
                    contentRect.right += dx;
                }
                if (contentRect.right > sourceRect.right) {
                    float dx = contentRect.right - sourceRect.right;
                    contentRect.right -= dx;
                    contentRect.left -= dx;
                }
            }
            break;
        case 2:
            if (ProBtnDefaults.CONTENT_SIZE_H != 0) {
                contentRect.top = contentRect.bottom - getCurrentDensity() * ProBtnDefaults.CONTENT_SIZE_H;
            }
            if (ProBtnDefaults.CONTENT_SIZE_W != 0) {
                /* позиция проекции кнопки на горизонтальную ось */
                float projection_current_left_button_position = buttonOpenRect.left + ((buttonOpenRect.right - buttonOpenRect.left) / 2);
                contentRect.left = projection_current_left_button_position - ProBtnDefaults.CONTENT_SIZE_W * getCurrentDensity() / 2;
                contentRect.right = contentRect.left + ProBtnDefaults.CONTENT_SIZE_W * getCurrentDensity();
                if (contentRect.left < sourceRect.left) {
                    float dx = sourceRect.left - contentRect.left;
                    contentRect.left += dx;
                    contentRect.right += dx;
                }
                if (contentRect.right > sourceRect.right) {
                    float dx = contentRect.right - sourceRect.right;
                    contentRect.right -= dx;
                    contentRect.left -= dx;
                }
            }
            break;
        case 3:
            /* Ширину вычисляем от нужной нам стороны (тут - left)*/
            if (ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_W != 0) {
                contentRect.right = contentRect.left + getCurrentDensity() * ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_W;
            }
            if (ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H != 0) {
                /* позиция проекции кнопки на вертикальную ось */
                float projection_current_top_button_position = buttonOpenRect.top + ((buttonOpenRect.bottom - buttonOpenRect.top) / 2);
                contentRect.top = projection_current_top_button_position - ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H * getCurrentDensity() / 2;
                contentRect.bottom = contentRect.top + ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H * getCurrentDensity();
                if (contentRect.top < sourceRect.top) {
                    float dy = sourceRect.top - contentRect.top;
                    contentRect.top += dy;
                    contentRect.bottom += dy;
                }
                if (contentRect.bottom > sourceRect.bottom) {
                    float dy = contentRect.bottom - sourceRect.bottom;
                    contentRect.bottom -= dy;
                    contentRect.top -= dy;
                }
            }
            break;
        case 4:
            if (ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_W != 0) {
                contentRect.left = contentRect.right - getCurrentDensity() * ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_W;
            }
            if (ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H != 0) {
                float projection_current_top_button_position = buttonOpenRect.top + ((buttonOpenRect.bottom - buttonOpenRect.top) / 2);
                contentRect.top = projection_current_top_button_position - ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H * getCurrentDensity() / 2;
                contentRect.bottom = contentRect.top + ProBtnDefaults.CONTENT_SIZE_LANDSCAPE_H * getCurrentDensity();
                if (contentRect.top < sourceRect.top) {
                    float dy = sourceRect.top - contentRect.top;
                    contentRect.top += dy;
                    contentRect.bottom += dy;
                }
                if (contentRect.bottom > sourceRect.bottom) {
                    float dy = contentRect.bottom - sourceRect.bottom;
                    contentRect.bottom -= dy;
                    contentRect.top -= dy;
                }
            }
            break;
    }

    contentArrowRect = new RectF();

    float r_width = rootRect.width();
    float r_height = rootRect.height();
    float x1 = buttonOpenRect.left;
    float x2 = buttonOpenRect.right;
    float y1 = buttonOpenRect.top;
    float y2 = buttonOpenRect.bottom;
    float x1c = contentRect.left;
    float x2c = contentRect.right;
    float y1c = contentRect.top;
    float y2c = contentRect.bottom;

    /* Расстояния между областью кнопки и контента в вертикальном и горизонтальном режиме */
    float positionX;
    float positionY;

    if (r_width >= r_height) {
        float left_x = Math.abs(x1c - x2);
        float right_x = Math.abs(x2c - x1);

        /* стрелочка на горизонтали */
        if (left_x <= right_x) {
            arrowPosition = 3;
            positionX = x1c + ProBtnDefaults.CONTENT_ARROW_OFFSET_LEFT - ProBtnDefaults.CONTENT_ARROW_SIZE_W / 2.0F + getCurrentDensity();
        } else {
            arrowPosition = 4;
            positionX = x2c - ProBtnDefaults.CONTENT_ARROW_OFFSET_RIGHT - ProBtnDefaults.CONTENT_ARROW_SIZE_W / 2.0F;
        }

        /* находим точку пересечения высот content- и кнопки */
        float top_y = y1 < y1c ? y1c : y1;
        float bottom_y = y2 > y2c ? y2c : y2;
        positionY = top_y + (bottom_y - top_y) / 2;
    } else {
        /* стрелочка на вертикали */
        float top_y = Math.abs(y1c - y2);
        float bottom_y = Math.abs(y2c - y1);

        if (top_y <= bottom_y) {
            arrowPosition = 1;
            positionY = y1c - getCurrentDensity() * ProBtnDefaults.CONTENT_ARROW_SIZE_H / 2 + getCurrentDensity() * ProBtnDefaults.CONTENT_ARROW_OFFSET_TOP;
        } else {
            arrowPosition = 2;
            positionY = y2c + ProBtnDefaults.CONTENT_ARROW_OFFSET_BOTTOM*(getCurrentDensity() - 1);
        }

        /* находим точку пересечения ширин content- и кнопки */
        float left_x = x1 < x1c ? x1c : x1;
        float right_x = x2 > x2c ? x2c : x2;
        positionX = left_x + (right_x - left_x) / 2 - getCurrentDensity() * ProBtnDefaults.CONTENT_ARROW_SIZE_W / 2;
    }

    /* Coordinates of the arrow position relative to the content area top */
    float arrowX = (float) Math.floor(positionX); /* left arrow coordinate */
    float arrowY = (float) Math.floor(positionY - ProBtnDefaults.CONTENT_ARROW_SIZE_H / 2.0F * getCurrentDensity() - sourceRect.top); /* top arrow coordinate */
    float arrowSizeW = (float) Math.floor(getCurrentDensity() * ProBtnDefaults.CONTENT_ARROW_SIZE_W);
    float arrowSizeH = (float) Math.floor(getCurrentDensity() * ProBtnDefaults.CONTENT_ARROW_SIZE_H);

     contentArrowRect.set(arrowX, arrowY, arrowX + arrowSizeW, arrowY + arrowSizeH);
    return arrowPosition;
  }

  private static void updateContentRect() {
    contentRect = new RectF();
    float r_width = rootRect.width() - (ProBtnDefaults.CONTENT_INSETS_LEFT * getCurrentDensity() + ProBtnDefaults.CONTENT_INSETS_RIGHT * getCurrentDensity());  // доступная ширина
    float r_height = rootRect.height() - (ProBtnDefaults.CONTENT_INSETS_TOP * getCurrentDensity() + ProBtnDefaults.CONTENT_INSETS_BOTTOM * getCurrentDensity());  // доступная высота
    float sx = rootRect.left + ProBtnDefaults.CONTENT_INSETS_LEFT * getCurrentDensity();
    float ex = rootRect.right - ProBtnDefaults.CONTENT_INSETS_RIGHT * getCurrentDensity();
    float sy = rootRect.top + ProBtnDefaults.CONTENT_INSETS_TOP * getCurrentDensity();
    float ey = rootRect.bottom - ProBtnDefaults.CONTENT_INSETS_BOTTOM * getCurrentDensity();

    float sbx = buttonOpenRect.left;
    float ebx = sbx + ProBtnDefaults.BUTTON_OPEN_SIZE_W * getCurrentDensity();
    float sby = buttonOpenRect.top;
    float eby = sby + ProBtnDefaults.BUTTON_OPEN_SIZE_H * getCurrentDensity();

    float left_x = Math.abs(sx - sbx);
    float right_x = Math.abs(ex - ebx);
    float top_y = Math.abs(sy - sby);
    float bottom_y = Math.abs(ey - eby);

    if (r_width >= r_height) {
        /* стрелочка на горизонтали */
       if (left_x <= right_x) {
           float orig3 = ProBtnDefaults.CONTENT_ARROW_SIZE_W * getCurrentDensity() - ProBtnDefaults.CONTENT_ARROW_OFFSET_LEFT * getCurrentDensity();
           contentRect.left = ebx + orig3;
           contentRect.right = contentRect.left + right_x - (ProBtnDefaults.CONTENT_ARROW_SIZE_W * getCurrentDensity() - ProBtnDefaults.CONTENT_ARROW_OFFSET_LEFT * getCurrentDensity());
       } else {
           contentRect.left = sx;
           contentRect.right = contentRect.left + left_x - (ProBtnDefaults.CONTENT_ARROW_SIZE_W * getCurrentDensity() - ProBtnDefaults.CONTENT_ARROW_OFFSET_RIGHT * getCurrentDensity());
       }
       contentRect.top = sy;
       contentRect.bottom = contentRect.top + r_height;
    } else {
        /* стрелочка на вертикали */
        if (top_y <= bottom_y) {
            contentRect.top = eby + (ProBtnDefaults.CONTENT_ARROW_SIZE_H * getCurrentDensity() - ProBtnDefaults.CONTENT_ARROW_OFFSET_TOP *getCurrentDensity());
            contentRect.bottom = contentRect.top + bottom_y- (ProBtnDefaults.CONTENT_ARROW_SIZE_H * getCurrentDensity() - ProBtnDefaults.CONTENT_ARROW_OFFSET_TOP *getCurrentDensity());
        } else {
            contentRect.top = sy;
            contentRect.bottom = contentRect.top + top_y- (ProBtnDefaults.CONTENT_ARROW_SIZE_H * getCurrentDensity() - ProBtnDefaults.CONTENT_ARROW_OFFSET_BOTTOM * getCurrentDensity());
        }

        contentRect.left = sx;
        contentRect.right = metrics.widthPixels - sx;
    }
  }

    static void buttonClicked() {
        if (!isContentLoaded) {
            webView.loadUrl(ProBtnDefaults.CONTENT_URL);
            webView.requestFocus();
            isContentLoaded = true;
        }
        if (!ProBtnDefaults.BUTTON_ENABLED || !ProBtnDefaults.BUTTON_VISIBLE) {
            return;
        }
        if (clickHandleInProgress) {
            return;
        }
        proBtn.setEnabled(false);

        if (webViewActivated) {
            proBtn.clearAnimation();
            proBtnLayout.setOnClickListener(null);
            proBtnLayout.setClickable(false);
            proBtn.requestFocus();
            clickHandleInProgress = true;

            proBtnLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));

            webViewActivated = false;

            try {
                hideContentAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (barsHeight == metrics.heightPixels || metrics.heightPixels - barsHeight < 8) {
                barsHeight = 0;
            }
            setNormalButtonState();
            buttonTransitionAnimation(beforeWebViewX * metrics.widthPixels, beforeWebViewY * (metrics.heightPixels-barsHeight), webViewActivated);
        } else {
            setOpenButtonState();
        }
    }

  static void updateRects() {
    updateButtonRect();
    updateOpenButtonRect();
    updateContentRect();
  }

    public boolean onTouchEvent(MotionEvent event) {
        final View stub = parentActivity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);

        /* Высота панелей пересчитывается при каждом касании */
        metrics = new DisplayMetrics();
        WindowManager wm = parentActivity.getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        barsHeight = metrics.heightPixels - stub.getHeight();

        if (proBtnLayout == null) {
            return true;
        }

        long time = Calendar.getInstance().getTimeInMillis();
        deltaTime = time - lastTime;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerId(0) == 0 || getAPIVersion() <= 11) {
                    mVelocityX = 0;
                    mVelocityY = 0;
                    actionDown(event);
                    afterRotate = false;
                    inactiveButtonStateActivated = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                saveButtonPosition();

                if (event.getPointerId(0) == 0 || getAPIVersion() <= 11) {
                    actionUp(event);
                } else {
                    stopButtonDragAnimation(false);
                    isOnTouch = false;
                    hideCloseAreaAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerId(0) == 0 && isOnTouch || getAPIVersion() <= 11) {
                    Pair<Float, Float> velocity = getMyVelocity(history);
                    mVelocityX = (velocity.first - mVelocityX) * ((double) deltaTime / 1000 * ProBtnDefaults.ButtonInertiaFactor);
                    mVelocityY = (velocity.second - mVelocityY) * ((double) deltaTime / 1000 * ProBtnDefaults.ButtonInertiaFactor);
                    checkCloseAreaPosition(false);  // проверяем попадание кнопки в область закрытия

                    if (!webViewActivated) {
                        float buttonX = event.getX() + getViewX(proBtn) - initialButtonTouchPositionX;
                        float buttonY = event.getY() + getViewY(proBtn) - initialButtonTouchPositionY;
                        if (buttonX >= 0 - ProBtnDefaults.BASE_INSETS_LEFT - ProBtnDefaults.BUTTON_OPEN_INSETS_LEFT && buttonX < metrics.widthPixels - proBtn.getWidth() + ProBtnDefaults.BASE_INSETS_RIGHT + ProBtnDefaults.BUTTON_OPEN_INSETS_RIGHT)
                            setViewX(proBtn, buttonX);
                        if (buttonY >=0 - ProBtnDefaults.BASE_INSETS_TOP - ProBtnDefaults.BUTTON_OPEN_INSETS_TOP && buttonY < metrics.heightPixels - barsHeight - proBtn.getHeight() + ProBtnDefaults.BASE_INSETS_BOTTOM + ProBtnDefaults.BUTTON_OPEN_INSETS_BOTTOM)
                            setViewY(proBtn, buttonY);
                        history.add(new Pair<>(new Pair<>(event.getRawX(), event.getRawY()), event.getEventTime()));
                        if (history.size() > 5) {
                            history.remove(0);
                        }
                        ProBtnDefaults.BUTTON_POSITION_X = getViewX(proBtn);
                        ProBtnDefaults.BUTTON_POSITION_Y = getViewY(proBtn);
                        proBtn.invalidate();
                        saveButtonPosition();
                    }
                } else {
                    stopButtonDragAnimation(false);
                    isOnTouch = false;
                    hideCloseAreaAnimation();
                }
                break;
            default:
                break;
        }
        lastTime = time;
        return true;
    }
    private Pair<Float, Float> getMyVelocity(ArrayList<Pair<Pair<Float, Float>, Long>> history)
    {
        if (history.size() < 2)  // если точек меньше двух, то
        {
            return new Pair<>(0f, 0f);  // скорость равна нулю
        }
        else  // иначе
        {
            Pair<Float, Float> firstPoint = history.get(0).first;  // получаем первую точку
            Pair<Float, Float> lastPoint = history.get(history.size() - 1).first;  // получаем последнюю точку
            Long firstHistoryTime = history.get(0).second;
            Long lastHistoryTime = history.get(history.size() - 1).second;

            double delta = ((double)(lastHistoryTime - firstHistoryTime))/1000;

            /*
            в пикселях в секунду
             */
            double velocityX = (lastPoint.first - firstPoint.first) / delta;

            /*
                в пикселях в секунду
             */
            double velocityY = (lastPoint.second - firstPoint.second) / delta;

            //   значения скорости пальца на экране по Х и по Y
            return new Pair<>((float)velocityX, (float)velocityY);
        }
    }


}
