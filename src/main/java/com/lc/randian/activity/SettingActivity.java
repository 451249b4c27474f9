/*
 * Settings screen with rows for account security, message settings, cache clearing, the about page
 * and logout. After the layout is bound, the cache row's second child shows the current cache
 * size. Tapping a row goes through onClick, which opens the matching screen or a confirmation
 * dialog. Clearing the cache and logging out act only after the user confirms in their dialog.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.dialog.AffirmDialog;
import com.lc.randian.dialog.ExitDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilData;
import com.fenrilio.helper.util.UtilToast;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_setting);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("设置");
        // A failure to read the cache size is only printed, and the row keeps its default text.
        try {
            ((TextView) clearcache.getChildAt(1)).setText(UtilData.getTotalCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each row is bound with isClick so its taps are routed to onClick below.
     */
    @BoundView(value = R.id.setting_security, isClick = true)
    private ViewGroup security;
    @BoundView(value = R.id.setting_newmessage, isClick = true)
    private ViewGroup newmessage;
    @BoundView(value = R.id.setting_clearcache, isClick = true)
    private ViewGroup clearcache;
    @BoundView(value = R.id.setting_aboutus, isClick = true)
    private ViewGroup about;
    @BoundView(value = R.id.setting_exit, isClick = true)
    private ViewGroup exit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_security:
                startVerifyActivity(AccountSecurityActivity.class);
                break;
            case R.id.setting_newmessage:
                startVerifyActivity(NewMessageSettingActivity.class);
                break;
            case R.id.setting_clearcache:

                // Clearing waits for confirmation. onAffirm pauses 500 ms, clears all cache, then
                // sets the size label directly to "0K" instead of measuring again.
                new AffirmDialog(SettingActivity.this, "确定清除缓存 ？") {
                    @Override
                    public void onAffirm() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        UtilData.clearAllCache();
                        UtilToast.show("已清除缓存");
                        ((TextView) clearcache.getChildAt(1)).setText("0K");
                    }
                }.show();
                break;
            case R.id.setting_aboutus:
                startVerifyActivity(AboutUsActivity.class);
                break;
            case R.id.setting_exit:
                ExitDialog exitDialog = new ExitDialog(SettingActivity.this) {
                    @Override
                    protected void onTrue() {
                        // Logging out stores empty strings for uid and username in preferences.
                        BaseApplication.BasePreferences.saveUid("");
                        BaseApplication.BasePreferences.saveUsername("");
                        // onHome is sent before this screen finishes. Any exception, such as a
                        // failed cast of the registered callback, is swallowed so logout still
                        // completes.
                        try {
                            ((NavigationActivity.NavigationCallBack) getAppCallBack(NavigationActivity.class)).onHome();
                        } catch (Exception e) {
                        }
                        // The dialog is dismissed before finish so it does not outlive the
                        // activity window.
                        dismiss();
                        finish();
                        // onExit follows finish and again ignores any exception from the
                        // navigation callback.
                        try {
                            ((NavigationActivity.NavigationCallBack) getAppCallBack(NavigationActivity.class)).onExit();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    protected void onCancle() {
                        dismiss();
                    }
                };
                exitDialog.show();

                break;
        }
    }
}
