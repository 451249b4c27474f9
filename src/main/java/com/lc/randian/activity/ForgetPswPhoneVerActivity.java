/*
 * Checks the stored account phone with an SMS code before opening the pay-password reset screen.
 * The get-code button sends a code request of type "find". Its success starts the button countdown
 * and saves the returned code. The next button compares the typed code with that saved code on the
 * device and, on a match, opens ForgetPswActivity with type 1.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.conn.MemberGetCodePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

/**
 * 描   述: 忘记密码(手机验证码)
 */
public class ForgetPswPhoneVerActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.forgetpswver_phone)
    private AppUsername username;
    @BoundView(R.id.forgetpswver_phone_verification)
    private AppVerification verification;
    @BoundView(value = R.id.forgetpswver_phone_get_verification, isClick = true)
    private AppGetVerification getVerification;
    @BoundView(value = R.id.forgetpswver_register, isClick = true)
    private View next;
    /**
     * Code returned by the server; null until a request succeeds.
     */
    private String verificationCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_forget_psw_phone_ver);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("验证手机号");
        username.setText(BaseApplication.BasePreferences.readUsername());
        // Removing the key listener keeps the prefilled phone number from being edited.
        username.setKeyListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetpswver_phone_get_verification:
                try {
                    memberGetCodePost.phone = username.getTextString();
                    memberGetCodePost.type = "find";
                    memberGetCodePost.execute(this);
                } catch (Exception e) {
                }
                break;
            case R.id.forgetpswver_register:
                try {
                    String phoneVerification = verification.getTextString();
                    // Before any code arrives, verificationCode is null, so equals returns false
                    // and the error toast is shown.
                    if (!phoneVerification.equals(verificationCode)) {
                        UtilToast.show("验证码错误");
                        return;
                    }

                    Intent intent =new Intent(this,ForgetPswActivity.class);
                    // A type of 1 makes the next screen show the reset title.
                    intent.putExtra("type",1);

                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
        }
    }
    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {
        @Override
        public void onSuccess(String toast, int what, MemberGetCodePost.Info info) throws Exception {
            getVerification.startCountDown();
            verificationCode = info.code;
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Shows the server's message when the code request ends.
            UtilToast.show(toast);
        }
    });
}
