/*
 * Binds one switch to the boolean "new_message" in the private "randian" preferences file.
 */
package com.lc.randian.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.view.AppCheck;

/**
 * 新消息通知: whether new messages are announced, kept in the app's preferences.
 */
public class NewMessageSettingActivity extends BaseActivity {

    @BoundView(R.id.new_message_receive)
    private AppCheck receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_new_message_setting);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("新消息通知");
        // Anything reading this setting has to use the same file name and key.
        final SharedPreferences preferences = getSharedPreferences("randian", MODE_PRIVATE);
        // With nothing saved yet, the switch starts on.
        receive.setChecked(preferences.getBoolean("new_message", true));
        receive.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean isCheck) {
                // Each change is written at once; apply saves in the background, so no commit
                // result is checked.
                preferences.edit().putBoolean("new_message", isCheck).apply();
            }
        });
    }
}
