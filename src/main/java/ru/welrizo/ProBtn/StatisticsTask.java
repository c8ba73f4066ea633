package ru.welrizo.ProBtn;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class StatisticsTask extends AsyncTask<Object, Void, Void> {
	@Override
	protected Void doInBackground(Object... params) {
    	String counter = (String) params[0];
    	Integer value = (Integer) params[1];
        Context context = (Context) params[2];

    	if (value == null || counter == null) return null;

    	if (value <= 0) return null;

        if (ButtonConfig.bundleId.equals("")) return null;

        try {
            List<NameValuePair> qparams = new ArrayList<NameValuePair>();
            qparams.add(new BasicNameValuePair("BundleID", ButtonConfig.bundleId));
            qparams.add(new BasicNameValuePair("DeviceType", "android"));
            qparams.add(new BasicNameValuePair("DeviceUID", AppUtils.getAndroidId(context)));
            qparams.add(new BasicNameValuePair("Version", ButtonConfig.appVersion));
            qparams.add(new BasicNameValuePair(counter, value.toString()));
            qparams.add(new BasicNameValuePair("MobileOperator", AppUtils.getSimOperatorName2()));

            HttpHelper.postForm("https://admin.product.example/1/functions/updateUserStatistic", qparams, "UTF-8");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.d("ProBtn", "Tracking error: " + counter + " error: " + ex.getMessage());
        }

        return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
