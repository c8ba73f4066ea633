package ru.welrizo.ProBtn;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class PromoLayout extends RelativeLayout {

    private ProBtnService service;

    public PromoLayout(final ProBtnService service) {
        super(service);
        this.service = service;
        TextView promoButton = new TextView(service);
        promoButton.setText(ButtonConfig.buttonText);
        promoButton.setTextColor(Color.argb((int) (255 * ButtonConfig.textAlpha),
                (int) (255 * ButtonConfig.textRed),
                (int) (255 * ButtonConfig.textGreen),
                (int) (255 * ButtonConfig.textBlue)));
        promoButton.setTextSize(ButtonConfig.promoTextSize);
        promoButton.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int width = promoButton.getMeasuredWidth();
        int height = promoButton.getMeasuredHeight();
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams buttonLayoutParams = new LayoutParams(width, height);
        buttonLayoutParams.setMargins(0, (int)(10 * AppUtils.getDensity()), 0, (int) (10 * AppUtils.getDensity()));
        promoButton.setLayoutParams(buttonLayoutParams);
        promoButton.setGravity(Gravity.CENTER);

        setGravity(Gravity.CENTER);
        addView(promoButton);
        bringToFront();
        setBackgroundColor(Color.argb((int) (255 * ButtonConfig.bgAlpha),
                (int) (255 * ButtonConfig.bgRed),
                (int) (255 * ButtonConfig.bgGreen),
                (int) (255 * ButtonConfig.bgBlue)));

        if (!ButtonConfig.buttonText.equals("")) {
            setVisibility(VISIBLE);

            float bottomMargin = ButtonConfig.bottomMargin;
            float leftMargin = ButtonConfig.leftMargin;
            float rightMargin = ButtonConfig.rightMargin;

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int)bottomMargin;
            layoutParams.leftMargin = (int)leftMargin;
            layoutParams.rightMargin = (int)rightMargin;
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);

            AlphaAnimation animation = new AlphaAnimation(ButtonConfig.bgAlpha, ButtonConfig.bgAlpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            startAnimation(animation);

            setLayoutParams(layoutParams);
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoLayout.this.service.getHandler().sendEmptyMessage(13);

                String url = ButtonConfig.siteUrl;
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent openPage = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                openPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PromoLayout.this.service.startActivity(openPage);
            }
        });
    }
}
