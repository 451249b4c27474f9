/*
 * Binds the WeChat account from the "info" extra to a phone number, using the forgot-password
 * layout with its button relabelled. The WeChat fields are copied into the bind request once at
 * start. The phone and code are added when the button is tapped. On success the phone and returned
 * user id are stored, and the my-page and cart callbacks are told if they are registered. The
 * login screen and this screen then close, and LoginRegisterActivity.LoginCallBack.login receives
 * the user id.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.conn.MemberGetCodePost;
import com.lc.randian.conn.WeChatBoundPhonePost;
import com.lc.randian.conn.WeChatLoginGet;
import com.lc.randian.fragment.CarFragment;
import com.lc.randian.fragment.MyFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

/**
 * 绑定手机号: a WeChat account not yet known (the "info" extra) is bound to a phone, which logs it in.
 */
public class BoundPhoneActivity extends BaseActivity {

    @BoundView(R.id.forgetpswver_phone)
    private AppUsername username;
    @BoundView(R.id.forgetpswver_phone_verification)
    private AppVerification verification;
    @BoundView(value = R.id.forgetpswver_phone_get_verification, isClick = true)
    private AppGetVerification getVerification;
    @BoundView(value = R.id.forgetpswver_register, isClick = true)
    private TextView bound;

    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception {
            // The countdown starts only on success, so a failed request leaves the button ready
            // for another try.
            getVerification.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private WeChatBoundPhonePost weChatBoundPhonePost = new WeChatBoundPhonePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String user_id) throws Exception {
            // The phone sent in the request becomes the stored username, and the user id from the
            // reply becomes the stored uid.
            BaseApplication.BasePreferences.saveUsername(weChatBoundPhonePost.phone);
            BaseApplication.BasePreferences.saveUid(user_id);
            // Each callback has its own try, so if one is absent or of another type, the exception
            // is dropped and the rest of the login steps still run.
            try {
                ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onLOginFinish(user_id);
            } catch (Exception e) {
            }
            try {
                ((CarFragment.CarCallBack) getAppCallBack(CarFragment.class)).onRefresh(user_id);
            } catch (Exception e) {
            }
            // LoginRegisterActivity is closed before this screen finishes, so neither stays behind
            // the page the user returns to.
            BaseApplication.INSTANCE.finishActivity(LoginRegisterActivity.class);
            finish();
            LoginRegisterActivity.LoginCallBack.login(user_id);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_forget_psw_phone_ver);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("绑定手机号");
        // The shared layout's button is relabelled, and its id still routes taps to the bind
        // branch.
        bound.setText("绑定");
        // The "info" extra must be present. Its WeChat fields are set once here; phone and code
        // are added on each tap.
        WeChatLoginGet.Info info = (WeChatLoginGet.Info) getIntent().getSerializableExtra("info");
        weChatBoundPhonePost.unionid = info.unionid;
        weChatBoundPhonePost.nickname = info.nickname;
        weChatBoundPhonePost.headimgurl = info.headimgurl;
        weChatBoundPhonePost.sex = info.sex;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.forgetpswver_phone_get_verification:
                    memberGetCodePost.phone = username.getTextString();
                    // Code type "bind", run with no tag, since this screen has a single code
                    // button.
                    memberGetCodePost.type = "bind";
                    memberGetCodePost.execute(this);
                    break;
                case R.id.forgetpswver_register:
                    // The phone is read again at tap time, so it can differ from the one that
                    // received the code.
                    weChatBoundPhonePost.phone = username.getTextString();
                    weChatBoundPhonePost.code = verification.getTextString();
                    weChatBoundPhonePost.execute(this);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
