/*
 * Asks for permissions from code that has no activity of its own. StartActivity checks them with
 * the application context and calls back at once when all are held. Otherwise it parks the
 * callback in a static field and starts this viewless screen in a new task. The screen asks for
 * the permissions, calls back only if every one was granted, then finishes.
 */
package com.fenrilio.helper.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenrilio.helper.util.UtilApp;

/**
 * A screen without a view that asks for permissions and calls back once all are granted.
 */
public class PermissionsActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    public interface PermissionsCallBack {
        void onSuccess();
    }

    private static PermissionsCallBack callBack;

    /**
     * Calls back at once when every permission is held already, else asks for them.
     */
    public static void StartActivity(String[] permissions, PermissionsCallBack callBack) {
        Context context = UtilApp.getContext();
        boolean granted = true;
        for (String permission : permissions) {
            // One permission not held makes the whole result false.
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.onSuccess();
            return;
        }
        PermissionsActivity.callBack = callBack;
        // NEW_TASK is needed because the application context is not an activity.
        context.startActivity(new Intent(context, PermissionsActivity.class).putExtra("permissions", permissions)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, which a cancelled request gives, starts as false, so it never counts as
        // granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        PermissionsCallBack back = callBack;
        // Cleared before the call, so the callback runs at most once and is dropped on denial too.
        callBack = null;
        if (granted && back != null) {
            back.onSuccess();
        }
        finish();
    }
}
