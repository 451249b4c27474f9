/*
 * Shapes a dialog as the password keypad sheet: its window is pinned to the bottom, the system
 * keyboard is kept hidden, and its width is set to the activity's screen width in pixels.
 */
package com.lc.randian.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 密码键盘弹框：贴底、与屏幕同宽，不弹出系统输入法
 */
public class EditUtills {

    public static void setDialog(Dialog dialog, Activity activity) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }
}
