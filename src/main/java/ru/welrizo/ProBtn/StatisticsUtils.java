/*
 * Sends button usage counters to a remote statistics function and fetches usage stats back. Each
 * track method starts a PostStatisticsTask with an event key and a count; on API 11 and above it
 * uses AsyncTask.SERIAL_EXECUTOR, so posts run one after another in the order they were started.
 * The task fills the shared ProBtnDefaults.applicationBundleID from the root activity's package
 * name when that field is empty. It then posts the bundle ID, device type, ProBtn.deviceID, a
 * fixed version and the event count through WebUtils. GetStatisticsTask posts only the bundle ID
 * and hands the parsed reply or the error to a callback.
 */
package ru.welrizo.ProBtn;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class StatisticsUtils {

    /**
     * The seven track methods differ only in the event key, which is sent as the parameter name
     * with the count as its value.
     */
    static void trackButtonOpenedEvents(int count){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PostStatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Opened]", new Integer(count));
        } else {
            new PostStatisticsTask().execute("Statistic[Opened]",new Integer(count));
        }
    }

    static void trackButtonClosedEvents(int count){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PostStatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Closed]", new Integer(count));
        } else {
            new PostStatisticsTask().execute("Statistic[Closed]",new Integer(count));
        }
    }

    static void trackButtonMovedEvents(int count){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PostStatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Moved]", new Integer(count));
        } else {
            new PostStatisticsTask().execute("Statistic[Moved]",new Integer(count));
        }
    }

    static void trackButtonShowedEvents(int count){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PostStatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Showed]", new Integer(count));
        } else {
            new PostStatisticsTask().execute("Statistic[Showed]",new Integer(count));
        }
    }

    static void trackButtonHiddedEvents(int count){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PostStatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[Hidded]", new Integer(count));
        } else {
            new PostStatisticsTask().execute("Statistic[Hidded]",new Integer(count));
        }
    }

    static void trackButtonHintShowedEvents(int count){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PostStatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[HintShowed]", new Integer(count));
        } else {
            new PostStatisticsTask().execute("Statistic[HintShowed]",new Integer(count));
        }
    }

    static void trackButtonContentShowedEvents(int count){
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new PostStatisticsTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "Statistic[ContentShowed]", new Integer(count));
        } else {
            new PostStatisticsTask().execute("Statistic[ContentShowed]",new Integer(count));
        }
    }

    /**
     * Expects params of a String event key followed by an Integer count. Other types throw
     * ClassCastException and fewer than two params throw ArrayIndexOutOfBoundsException, both
     * before the try block.
     */
    static class PostStatisticsTask extends AsyncTask<Object, Void, Void>{
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Object... params) {
            String eventTypeString = (String) params[0];
            Integer amountOfEvents = (Integer) params[1];

            // A null key or count, or a count below 1 (zero or negative), ends the task without a
            // request.
            if( eventTypeString == null || amountOfEvents == null ){
                return null;
            }

            if( amountOfEvents.intValue() < 1 ){
                return null;
            }

            // The return value is unused; the call is made before WebUtils.postData.
            WebUtils.getInstance();

            // The bundle ID is cached in a static field, so only the first successful task reads
            // the package name. If the root activity is unavailable, the exception ends this task
            // without logging.
            if( ProBtnDefaults.applicationBundleID.equals("") ){
                try {
                    Context context = ProBtn.rootActivity.getApplicationContext();
                    ProBtnDefaults.applicationBundleID = context.getPackageName();
                } catch (Exception e){
                    return null;
                }
            }

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("BundleID", ProBtnDefaults.applicationBundleID));
                nameValuePairs.add(new BasicNameValuePair("DeviceType", "android"));
                nameValuePairs.add(new BasicNameValuePair("DeviceUID", ProBtn.deviceID));
                nameValuePairs.add(new BasicNameValuePair("Version", "1000"));
                nameValuePairs.add(new BasicNameValuePair(eventTypeString, amountOfEvents.toString() ));

                // The reply must be a JSON object containing a "result" object. A network error,
                // malformed JSON or a missing key all land in the catch below.
                String result = WebUtils.postData("https://admin.button-stats.example/1/functions/updateUserStatistic", nameValuePairs, "UTF-8");
                JSONObject jsonRootObject = new JSONObject(result);
                JSONObject response = jsonRootObject.getJSONObject("result");

                Log.d("ProBtn", "Well done! JSON RESPONSE: " + response.toString());

            }catch (Exception e) {
                e.printStackTrace();
                Log.d("ProBtn", "Tracking error: " + eventTypeString + " error: " + e.getMessage());
            }

            return null;
        }

    }

    /**
     * params[0] must be a ProBtn.StatisticsCallback.
     */
    static class GetStatisticsTask extends AsyncTask<Object, Void, Void>{

        @Override
        protected Void doInBackground(Object... params) {
            JSONObject response = null;
            Exception exception = null;
            ProBtn.StatisticsCallback callback = (ProBtn.StatisticsCallback) params[0];

            try {

                WebUtils.getInstance();

                // Unlike in the post task, a failure here is kept and the request still goes out
                // with the current bundle ID. If the request then succeeds, the callback receives
                // both the response and this exception.
                if( ProBtnDefaults.applicationBundleID.equals("") ){
                    try {
                        Context context = ProBtn.rootActivity.getApplicationContext();
                        ProBtnDefaults.applicationBundleID = context.getPackageName();
                    } catch (Exception e){
                        exception = e;
                    }
                }

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("BundleID", ProBtnDefaults.applicationBundleID));

                String result = WebUtils.postData("https://admin.button-stats.example/1/functions/getUsageStat", nameValuePairs, "UTF-8");
                response = new JSONObject(result);

            }catch (Exception e) {
                exception = e;
            }

            // Runs on the AsyncTask worker thread, not the UI thread. response stays null whenever
            // the request or the JSON parsing failed.
            callback.done(response,exception);

            return null;
        }

    }

}
