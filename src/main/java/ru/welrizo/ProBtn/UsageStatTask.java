package ru.welrizo.ProBtn;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class UsageStatTask extends AsyncTask<Object, Void, Void> {
	@Override
	protected Void doInBackground(Object... params) {
        Context context = (Context)params[0];
        ProBtn.StatisticsCallback callback = (ProBtn.StatisticsCallback) params[1];

        JSONObject result = null;
        Exception error = null;

        try {
            if (ButtonConfig.bundleId.equals("")) {
                try {
                    ButtonConfig.bundleId = context.getApplicationContext().getPackageName();
                }
                catch (Exception ex) {
                    error = ex;
                }
            }

            List<NameValuePair> qparams = new ArrayList<NameValuePair>(2);
            qparams.add(new BasicNameValuePair("BundleID", ButtonConfig.bundleId));
            qparams.add(new BasicNameValuePair("Version",ButtonConfig.appVersion));
            qparams.add(new BasicNameValuePair("DeviceUID", AppUtils.getAndroidId(context)));
            qparams.add(new BasicNameValuePair("MobileOperator", AppUtils.getSimOperatorName2()));

            String response = HttpHelper.postForm("https://admin.product.example/1/functions/getUsageStat", qparams, "UTF-8");
            result = new JSONObject(response);

        }
        catch (Exception e) {
            error = e;
        }

        callback.done(result, error);

        return null;
    }
}
