/*
 * Relays activity lifecycle events to static ProBtn hooks, passing the activity only on resume and
 * destroy; started, stopped and save-state events are ignored.
 */
package ru.welrizo.ProBtn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class ProBtnActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ProBtn.onActivityCreated();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume and destroy are the only events that hand over the activity instance, so ProBtn
        // learns which activity has come to the front or is going away.
        ProBtn.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ProBtn.onActivityPaused();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ProBtn.onActivityDestroyed(activity);
    }
}
