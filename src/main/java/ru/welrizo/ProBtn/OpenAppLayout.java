package ru.welrizo.ProBtn;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class OpenAppLayout extends ServiceRelativeLayout {

    private LinearLayout footer;
    private FrameLayout contentFrame;
    private TextView titleView;
    private Button openButton;
    private ActionCallback callback;
    private Drawable normalBackground;
    private Drawable pressedBackground;

    OpenAppLayout(final ProBtnService service, ViewGroup parent) {
        super(service, parent);
        float scale = AppUtils.getDensity();

        openButton = new Button(getService());
        openButton.setText("Открыть приложение");

        openButton.setTextColor(Color.WHITE);
        openButton.setTextSize(12.0f);

        openButton.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int scaledExtraX = (int) (scale * 8);
        int scaledExtraY = -(int)(scale * 8);

        int width = openButton.getMeasuredWidth() + scaledExtraX;
        int height = openButton.getMeasuredHeight() + scaledExtraY;

        Bitmap normalBitmap = AppUtils.loadBitmap(getService(), "openapp_button_background.png");
        normalBitmap = AppUtils.scaleNinePatch(normalBitmap, 10, 10, 10, 10, width, height);
        normalBackground = new BitmapDrawable(normalBitmap);

        Bitmap pressedBitmap = AppUtils.loadBitmap(getService(), "openapp_button_background_pressed.png");
        pressedBitmap = AppUtils.scaleNinePatch(pressedBitmap, 10, 10, 10, 10, width, height);
        pressedBackground = new BitmapDrawable(pressedBitmap);

        openButton.setBackground(normalBackground);

        openButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        openButton.setBackground(pressedBackground);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        openButton.setBackground(normalBackground);
                        break;
                }
                return false;
            }
        });

        openButton.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, 1);
        layoutParams.gravity = Gravity.RIGHT;

        openButton.setLayoutParams(layoutParams);


        titleView = new TextView(getService());
        titleView.setTextSize(16.0f);
        titleView.setTextColor(Color.BLACK);

        layoutParams = new FrameLayout.LayoutParams(
                (int)(getService().contentBounds.width() - openButton.getLayoutParams().width - ButtonConfig.leftMargin - ButtonConfig.rightMargin),
                FrameLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = 4;

        titleView.setLayoutParams(layoutParams);
        titleView.setGravity(Gravity.CENTER);

        contentFrame = new FrameLayout(getService());
        layoutParams = new FrameLayout.LayoutParams((int)getService().contentBounds.width(),
                FrameLayout.LayoutParams.WRAP_CONTENT);

        contentFrame.setLayoutParams(layoutParams);
        contentFrame.addView(titleView);
        contentFrame.addView(openButton);
        contentFrame.setBackgroundColor(Color.WHITE);

        addView(contentFrame);

        footer = new LinearLayout(getService());

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                (int) getService().contentBounds.width(),
                1);

        contentFrame.setId(1);
        relativeLayoutParams.addRule(RelativeLayout.BELOW, contentFrame.getId());
        footer.setLayoutParams(relativeLayoutParams);

        footer.setBackgroundColor(getService().getResources().getColor(android.R.color.darker_gray));

        addView(footer);
    }

    final void setCallback(ActionCallback callback) {
        this.callback = callback;

        if (openButton != null) {
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenAppLayout.this.callback.onAction();
                    sendMessage2(getService(), 13);
                }
            });
        }
    }

    final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
