/*
 * Changes the login password, changes the pay password, or moves the account to a new phone; the
 * forgotten pay password case goes to ForgetPswPhoneVerActivity instead. Each button in onClick
 * copies the inputs into the fields of its own request object and runs it. The replies come back
 * to the callbacks declared as fields. One MemberGetCodePost serves both "get code" buttons, and
 * the int given to execute tells the reply which button to start counting down. A phone change
 * that succeeds also replaces the stored username.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.conn.MemberGetCodePost;
import com.lc.randian.conn.UpdateLoginPswPost;
import com.lc.randian.conn.UpdatePayPswAsyPost;
import com.lc.randian.conn.UpdatePhoneAsyPost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

/**
 * 账户安全: the login password, the pay password and the phone.
 */
public class AccountSecurityActivity extends BaseActivity {

    @BoundView(R.id.security_old_password)
    private AppPassword oldPassword;
    @BoundView(R.id.security_new_password)
    private AppPassword newPassword;
    @BoundView(R.id.security_confirm_password)
    private AppPassword confirmPassword;
    @BoundView(value = R.id.security_update_password, isClick = true)
    private View updatePassword;
    @BoundView(R.id.security_old_pay)
    private AppPassword oldPay;
    @BoundView(R.id.security_new_pay)
    private AppPassword newPay;
    @BoundView(value = R.id.security_update_pay, isClick = true)
    private View updatePay;
    @BoundView(value = R.id.security_forget_pay, isClick = true)
    private View forgetPay;
    @BoundView(R.id.security_phone)
    private TextView phone;
    @BoundView(R.id.security_code)
    private AppVerification code;
    @BoundView(value = R.id.security_get_code, isClick = true)
    private AppGetVerification getCode;
    @BoundView(R.id.security_new_phone)
    private AppUsername newPhone;
    @BoundView(R.id.security_new_code)
    private AppVerification newCode;
    @BoundView(value = R.id.security_get_new_code, isClick = true)
    private AppGetVerification getNewCode;
    @BoundView(value = R.id.security_update_phone, isClick = true)
    private View updatePhone;

    /**
     * type 0 is the code for the present phone, 1 for the new one.
     */
    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {
        // type is the tag passed to execute in onClick: 0 from the present-phone button, 1 from
        // the new-phone button, so only the pressed button starts its countdown.
        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception {
            (type == 0 ? getCode : getNewCode).startCountDown();
        }

        // The toast is shown here rather than in onSuccess; the countdown still starts only in
        // onSuccess.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private UpdateLoginPswPost updateLoginPswPost = new UpdateLoginPswPost(new AsyCallBack<UpdateLoginPswPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, UpdateLoginPswPost.Info info) throws Exception {
            UtilToast.show(toast);
            // Only code 200 closes the screen; any other code leaves the inputs in place for
            // another try.
            if (info.code == 200) {
                finish();
            }
        }
    });

    private UpdatePayPswAsyPost updatePayPswAsyPost = new UpdatePayPswAsyPost(new AsyCallBack<UpdatePayPswAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, UpdatePayPswAsyPost.Info info) throws Exception {
            UtilToast.show(toast);
            if (info.code == 200) {
                finish();
            }
        }
    });

    private UpdatePhoneAsyPost updatePhoneAsyPost = new UpdatePhoneAsyPost(new AsyCallBack<UpdatePhoneAsyPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, UpdatePhoneAsyPost.Info info) throws Exception {
            UtilToast.show(toast);
            if (info.code == 200) {
                // new_phone still holds the value set in onClick. Storing it as the username makes
                // the next visit show it at the phone label.
                BaseApplication.BasePreferences.saveUsername(updatePhoneAsyPost.new_phone);
                finish();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_account_security);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("账户安全");
        // The present phone is the stored username; the code request and the phone change both
        // read it back from this label.
        phone.setText(BaseApplication.BasePreferences.readUsername());
    }

    @Override
    public void onClick(View v) {
        // If any read on a branch throws, the catch below ends the click before that branch
        // reaches execute, so that request is not sent.
        try {
            switch (v.getId()) {
                case R.id.security_update_password:
                    updateLoginPswPost.password = oldPassword.getTextString(null);
                    updateLoginPswPost.new_pass = newPassword.getTextString(confirmPassword);
                    updateLoginPswPost.execute(this);
                    break;
                case R.id.security_update_pay:
                    updatePayPswAsyPost.pay_pass = oldPay.getTextString(null);
                    updatePayPswAsyPost.new_pass = newPay.getTextString(null);
                    updatePayPswAsyPost.execute(this);
                    break;
                case R.id.security_forget_pay:
                    // startVerifyActivity brings an already open ForgetPswPhoneVerActivity to the
                    // front instead of opening a second copy.
                    startVerifyActivity(ForgetPswPhoneVerActivity.class);
                    break;
                case R.id.security_get_code:
                    // Code for the present phone: type "find", tag 0, so getCode counts down.
                    memberGetCodePost.phone = phone.getText().toString();
                    memberGetCodePost.type = "find";
                    memberGetCodePost.execute(this, 0);
                    break;
                case R.id.security_get_new_code:
                    // Code for the new phone: type "reg", tag 1, so getNewCode counts down. Both
                    // branches overwrite the same phone and type fields.
                    memberGetCodePost.phone = newPhone.getTextString();
                    memberGetCodePost.type = "reg";
                    memberGetCodePost.execute(this, 1);
                    break;
                // The change sends both numbers with both codes, so a code must have been
                // requested for each phone first.
                case R.id.security_update_phone:
                    updatePhoneAsyPost.phone = phone.getText().toString();
                    updatePhoneAsyPost.code = code.getTextString();
                    updatePhoneAsyPost.new_phone = newPhone.getTextString();
                    updatePhoneAsyPost.new_code = newCode.getTextString();
                    updatePhoneAsyPost.execute(this);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
