package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.fragment.LoginFragment;
import com.lc.randian.fragment.RegisterFragment;
import com.fenrilio.helper.bound.BoundView;

/**
 * Login and register tabs. The "code" extra is kept in code: null or "0" only closes the screen after
 * a login, any other value returns to NavigationActivity's My tab.
 */
public class LoginRegisterActivity extends BaseActivity {

    private static final LoginCallBack NONE = new LoginCallBack() {
        @Override
        public void login(String user_id) {
        }
    };

    public static String code;

    /**
     * Runs after a login or registration of this screen; reset when the screen goes.
     */
    public static LoginCallBack LoginCallBack = NONE;

    @BoundView(value = R.id.login_register_login, isClick = true)
    private TextView login;
    @BoundView(value = R.id.login_register_register, isClick = true)
    private TextView register;

    public interface LoginCallBack {
        void login(String user_id);
    }

    /**
     * Runs the callback at once with the stored uid, or opens this screen and runs it after the login.
     */
    public static void CheckLoginStartActivity(Context context, LoginCallBack callBack) {
        String uid = BaseApplication.BasePreferences.readUid();
        if (uid.length() > 0) {
            callBack.login(uid);
        } else {
            LoginRegisterActivity.LoginCallBack = callBack;
            context.startActivity(new Intent(context, LoginRegisterActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        setContentViewAsy(R.layout.activity_login_register);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        onClick(login);
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = v == login;
        setTitleName(isLogin ? "登录" : "注册");
        login.setTextColor(getResources().getColor(isLogin ? R.color.e7 : R.color.s46));
        register.setTextColor(getResources().getColor(isLogin ? R.color.s46 : R.color.e7));
        getSupportFragmentManager().beginTransaction().replace(R.id.login_register_content, isLogin ? new LoginFragment() : new RegisterFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginCallBack = NONE;
    }
}
