/*
 * Resets the login password with the registration layout: onAsyLayoutInit relabels the title,
 * password hint and submit button and wires the show-password toggle. The code button sends the
 * phone with type "find" to ask for an SMS code, and the timer starts only once the server
 * accepts. Submit sends phone, code and new password, and success closes the screen. Both requests
 * show the server's message in onEnd.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.MemberGetCodePost;
import com.lc.randian.conn.MemberRetrievePassPost;
import com.lc.randian.view.VisibleView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppCheck;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

/**
 * 找回密码: a new login password for a registered phone, with its SMS code. Uses the register form.
 */
public class RetrievePasswordActivity extends BaseActivity {

    /**
     * Ids carry the register_ prefix because the views come from the registration layout. isClick
     * on the code button and on submit routes their taps to onClick.
     */
    @BoundView(R.id.register_phone)
    private AppUsername username;
    @BoundView(R.id.register_password)
    private AppPassword password;
    @BoundView(R.id.register_verification)
    private AppVerification verification;
    @BoundView(value = R.id.register_get_verification, isClick = true)
    private AppGetVerification getVerification;
    @BoundView(value = R.id.register_register, isClick = true)
    private TextView submit;
    @BoundView(R.id.register_visible)
    private VisibleView visible;

    /**
     * One request object lasts for the screen's life. Its fields are overwritten before each send,
     * so repeated taps reuse it.
     */
    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception {
            // The countdown begins only after a successful code request, so a failed send does not
            // start the timer.
            getVerification.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private MemberRetrievePassPost memberRetrievePassPost = new MemberRetrievePassPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String phone) throws Exception {
            // A successful reset closes this screen and returns to whichever screen opened it.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.fragment_register);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("找回密码");
        password.setHint("请输入新密码");
        submit.setText("确定");
        visible.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean isCheck) {
                // Checked means show the text, so masking is the inverse of the check state.
                password.isPassword(!isCheck);
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.register_get_verification:
                    memberGetCodePost.phone = username.getTextString();
                    // The phone is read at tap time, so edits made after an earlier tap are picked
                    // up.
                    memberGetCodePost.type = "find";
                    memberGetCodePost.execute(this);
                    break;
                case R.id.register_register:
                    memberRetrievePassPost.phone = username.getTextString();
                    memberRetrievePassPost.code = verification.getTextString();
                    memberRetrievePassPost.password = password.getTextString(null);
                    memberRetrievePassPost.execute(this);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
