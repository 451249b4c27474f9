package com.fenrilio.helper.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the process-wide app-callback registry (one entry per class, the last registration wins)
 * and the stack of open activities, newest last.
 */
public class AppApplication extends Application {

    private Map<Class<?>, AppCallBack> appCallBacks = new HashMap<>();

    private List<Activity> activities = new ArrayList<>();

    public void setAppCallBack(Class<?> cls, AppCallBack appCallBack) {
        appCallBacks.put(cls, appCallBack);
    }

    /**
     * What was registered under cls, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends AppCallBack> T getAppCallBack(Class<?> cls) {
        return (T) appCallBacks.get(cls);
    }

    public void removeAppCallBack(Class<?> cls) {
        appCallBacks.remove(cls);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    /**
     * Finishes every open activity of that class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every open activity except those of that class.
     */
    public void retainActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * If an activity of that class is open and not finishing, finishes the activities above the
     * newest one so it comes back to the front, and returns true. Used by startVerifyActivity.
     */
    public boolean backActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls && !activity.isFinishing()) {
                for (Activity above : new ArrayList<>(activities.subList(i + 1, activities.size()))) {
                    finishActivity(above);
                }
                return true;
            }
        }
        return false;
    }
}
