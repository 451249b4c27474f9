/*
 * Handles two ways of logging in: username and password through MemberLoginPost, and WeChat
 * authorisation through ShareSDK followed by WeChatLoginGet. Both end in login(), which stores the
 * user id, notifies MyFragment and CarFragment, and closes the host activity. The WeChat path
 * shows a loading indicator before authorising. ShareSDK's callbacks post a message code (1 error,
 * 2 complete, 3 cancel) to handleMessage, which shows a toast and hides the indicator. The
 * password field has filters limiting length and characters.
 */
package com.lc.randian.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.BoundPhoneActivity;
import com.lc.randian.activity.LoginRegisterActivity;
import com.lc.randian.activity.NavigationActivity;
import com.lc.randian.activity.RetrievePasswordActivity;
import com.lc.randian.conn.MemberLoginPost;
import com.lc.randian.conn.WeChatLoginGet;
import com.lc.randian.view.VisibleView;
import com.mob.tools.utils.UIHandler;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.fenrilio.helper.util.UtilToast;
import com.fenrilio.helper.view.AppCheck;
import com.fenrilio.helper.view.AppPassword;
import com.fenrilio.helper.view.AppUsername;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFragment extends AppV4Fragment implements View.OnClickListener, Handler.Callback {

    @BoundView(R.id.login_username)
    private AppUsername username;

    @BoundView(R.id.login_password)
    private AppPassword password;

    @BoundView(R.id.login_visible)
    private VisibleView visible;

    @BoundView(value = R.id.login_login, isClick = true)
    private View login;

    @BoundView(value = R.id.login_retrieve_password, isClick = true)
    private View retrievePassword;

    @BoundView(value = R.id.login_retrieve_wx, isClick = true)
    private View wx;

    //用户名，密码登录
    private MemberLoginPost memberLoginPost = new MemberLoginPost(new AsyCallBack<MemberLoginPost.Info>() {

        @Override
        public void onSuccess(String toast, int type, MemberLoginPost.Info info) throws Exception {
            // The username is saved only on success, and onActivityCreated reads it back to
            // prefill the field next time.
            BaseApplication.BasePreferences.saveUsername(memberLoginPost.username);
            login(info.user_id);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // onEnd shows the server's toast for every outcome, so success and failure messages
            // both appear here.
            UtilToast.show(toast);
        }
    });

    //微信授权登录
    private WeChatLoginGet weChatLoginGet = new WeChatLoginGet(new AsyCallBack<WeChatLoginGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, WeChatLoginGet.Info info) throws Exception {
            // Any code other than 200 means the WeChat account has no linked user yet, and the
            // returned info is passed to BoundPhoneActivity under "info".
            if (info.code == 200) {
                login(info.user_id);
            } else {
                startActivity(new Intent(getContext(), BoundPhoneActivity.class).putExtra("info", info));
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查您的网络连接");
        }
    });

    /**
     * Shared end of both login paths, called with the server's user id.
     */
    public void login(String user_id) {

        Log.e("login: ", "怎么回事33333333333"+ LoginRegisterActivity.code);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the soft keyboard using the decor view's window token, whichever field had
            // focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

        // The uid is saved before the callbacks run, so the fragments being notified can already
        // read it from preferences.
        BaseApplication.BasePreferences.saveUid(user_id);
        // Each callback lookup sits in its own empty catch, so a missing or wrongly typed callback
        // doesn't stop the rest of the login.
        try {
            ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onLOginFinish(user_id);
        } catch (Exception e) {
        }
        try {
            ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(user_id);
        } catch (Exception e) {
        }
        // A non-null LoginRegisterActivity.code other than "0" sends the user to
        // NavigationActivity on its "my" tab; otherwise the login activity just finishes.
        if(LoginRegisterActivity.code!=null&&!(LoginRegisterActivity.code .equals("0"))){
            try {
                getActivity().finish();
                startVerifyActivity(NavigationActivity.class);
                ((NavigationActivity.NavigationCallBack) BaseApplication.INSTANCE.getAppCallBack(NavigationActivity.class)).onMy();
            } catch (Exception e) {

            }
        } else {
            getActivity().finish();
        }
        // Runs after finish() has been requested, passing user_id to
        // LoginRegisterActivity.LoginCallBack.
        LoginRegisterActivity.LoginCallBack.login(user_id);

    }

    @Override
    protected int layoutId() {
        // ShareSDK is initialised whenever the base class asks for the layout, before the WeChat
        // click handler calls ShareSDK.getPlatform.
        ShareSDK.initSDK(getContext());
        return R.layout.fragment_login;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        username.setText(BaseApplication.BasePreferences.readUsername());
        visible.setOnCheckChangeListener(new AppCheck.OnCheckChangeListener() {

            @Override
            public void onCheckChange(View view, boolean isCheck) {
                // A checked state shows the password as plain text, and unchecked masks it again.
                password.isPassword(!isCheck);
            }
        });
        // The filters run in order: LengthFilter caps the field at 16 characters, then the second
        // filter checks each inserted chunk.
        password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                String speChat = "[0-9a-zA-Z]+";// 正则表达
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());// 重新输入的字符串
                // The whole inserted chunk must be letters or digits; pasting "ab_1" inserts
                // nothing, not "ab1". A deletion has an empty source, which also returns "", so
                // deleting still works.
                if (!matcher.matches()) {
                    return "";
                }
                return source;
            }
        }});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login:
                try {
                    // If reading either field throws, the exception is swallowed and execute is
                    // never reached.
                    memberLoginPost.username = username.getTextString();
                    memberLoginPost.password = password.getTextString(null);
                    memberLoginPost.execute(getActivity(), true);
                } catch (Exception e) {
                }

                break;

            case R.id.login_retrieve_password:
                startVerifyActivity(RetrievePasswordActivity.class);
                break;

            case R.id.login_retrieve_wx:
                // Without the client installed the flow stops before the loading indicator is
                // shown, so nothing needs dismissing.
                if (!isWeixinAvilible(getContext())) {
                    UtilToast.show("请先安装微信");
                    return;
                }
                // This indicator is dismissed only in handleMessage, so each listener callback
                // below has to post a message.
                Http.getInstance().show(getActivity());
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // An existing authorisation is removed so that showUser always runs a fresh
                // authorisation and returns a current token.
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
                platform.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Message message = new Message();
                        message.what = 1;
                        UIHandler.sendMessage(message, LoginFragment.this);
                    }

                    @Override
                    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
                        // onComplete may arrive off the main thread, so the message and the
                        // request are run on the UI thread.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 2;
                                UIHandler.sendMessage(message, LoginFragment.this);

                                // The openid and token from the platform database go to
                                // WeChatLoginGet, whose callback then decides between login and
                                // phone binding.
                                weChatLoginGet.openid = platform.getDb().getUserId();
                                weChatLoginGet.token = platform.getDb().getToken();
                                weChatLoginGet.execute(getContext());
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Message message = new Message();
                        message.what = 3;
                        UIHandler.sendMessage(message, LoginFragment.this);
                    }
                });
                // Starts authorisation; the result arrives only through the listener set above.
                platform.showUser(null);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Codes 1, 2 and 3 come from onError, onComplete and onCancel; any other code shows no
        // toast.
        switch (message.what) {
            case 1:
                UtilToast.show("授权失败");
                break;
            case 3:
                UtilToast.show("取消授权");
                break;

            case 2:
                UtilToast.show("授权成功");
                break;
        }

        // The indicator is dismissed for every code, including unknown ones, and returning true
        // marks the message handled.
        Http.getInstance().dismiss();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Closing the keyboard is best effort; any exception is ignored.
            UtilKeyBoard.closeKeybord(username);
        } catch (Exception e) {
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            // Checks every installed package for an exact name match; a null list or no match
            // returns false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }
}
