/*
 * Runs the sign-up form: a phone field, a password field with a show/hide toggle, a verification
 * code field and two buttons. The code button sends MemberGetCodePost and starts the button's
 * countdown on success. The register button sends MemberRegisterPost with the three field values.
 * A successful registration stores the username and user id, notifies the login flow, the profile
 * fragment and the cart fragment, then closes the host activity.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.LoginRegisterActivity;
import com.lc.randian.conn.MemberGetCodePost;
import com.lc.randian.conn.MemberRegisterPost;
import com.lc.randian.view.VisibleView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppCheck;
import com.fenrilio.helper.view.AppGetVerification;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;
import com.fenrilio.helper.view.AppVerification;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*注册页面*/
public class RegisterFragment extends AppV4Fragment implements View.OnClickListener {

    /*用户名*/
    @BoundView(R.id.register_phone)
    private AppUsername username;

    /*密码*/
    @BoundView(R.id.register_password)
    private AppPassword password;

    /*验证码*/
    @BoundView(R.id.register_verification)
    private AppVerification verification;

    /*获取验证码*/
    @BoundView(value = R.id.register_get_verification, isClick = true)
    private AppGetVerification getVerification;

    /*注册*/
    @BoundView(value = R.id.register_register, isClick = true)
    private View register;

    @BoundView(R.id.register_visible)
    private VisibleView visible;


    /**
     * The countdown on the button starts only when the code request succeeds; onEnd shows the
     * toast text it is given.
     */
    private MemberGetCodePost memberGetCodePost = new MemberGetCodePost(new AsyCallBack<MemberGetCodePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberGetCodePost.Info info) throws Exception {
            getVerification.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    private MemberRegisterPost memberRegisterPost = new MemberRegisterPost(new AsyCallBack<MemberRegisterPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberRegisterPost.Info info) throws Exception {
            //保存登录信息
            try {
                BaseApplication.BasePreferences.saveUsername(memberRegisterPost.username);
                BaseApplication.BasePreferences.saveUid(info.user_id);
                LoginRegisterActivity.LoginCallBack.login(info.user_id);
            } catch (Exception e) {
            }

            // Reloads the profile page with the new id through MyFragment's registered callback.
            try {
                ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onLOginFinish(info.user_id);
            } catch (Exception e) {
            }

            // Refreshes the cart with the new id; this lookup goes through
            // BaseApplication.INSTANCE instead of the fragment's own getAppCallBack.
            try {
                ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(info.user_id);
            } catch (Exception e) {
            }
            // Closes the host activity once every update has been attempted, whatever their
            // outcome.
            getActivity().finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });


    @Override
    protected int layoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visible.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {
            @Override
            public void onCheckChange(View view, boolean isCheck) {
                // Checked means visible: the field stays in password mode only while the toggle is
                // unchecked.
                password.isPassword(!isCheck);
            }
        });
        //最多16位，只允许数字或字母
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16),new InputFilter(){
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // The filters run in array order, so LengthFilter(16) caps the field first. Each
                // inserted chunk must then be all digits or ASCII letters or it is dropped whole:
                // typing "a" is kept, but pasting "ab-1" inserts nothing. Deletions pass an empty
                // src, which fails the match and returns "", so they still delete.
                String regEx = "[0-9a-zA-Z]+";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(src.toString());
                if (!m.matches()) {
                    return "";
                }
                return src;
            }
        }});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_verification:
                try {
                    // Sends the phone field value with purpose "reg"; any exception thrown while
                    // reading the field or starting the request is caught and ignored.
                    memberGetCodePost.phone = username.getTextString();
                    memberGetCodePost.type = "reg";
                    memberGetCodePost.execute(getContext());
                } catch (Exception e) {
                }
                break;
            case R.id.register_register:
                try {
                    // Copies the three field values into the request; the username kept here is
                    // the one onSuccess later saves. Any exception in these steps is caught, and
                    // then no request is sent.
                    memberRegisterPost.username = username.getTextString();
                    memberRegisterPost.code = verification.getTextString();
                    memberRegisterPost.password = password.getTextString(null);
                    memberRegisterPost.execute(getActivity());
                } catch (Exception e) {
                }
                break;
        }
    }
}
