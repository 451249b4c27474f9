/*
 * Robolectric tests that drive the real account screens against the stub server. A test seeds
 * users in the server's store and saves the uid and username in BasePreferences to count as logged
 * in. It then fills fields, clicks, and uses until to wait for a toast, a finishing screen or a
 * label. It finishes by checking the store records and the preferences. Every test uses its own
 * phone number, so records left in the shared store by other tests do not match.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.Stub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import static com.lc.randian.Stub.next;
import static com.lc.randian.BaseApplication.BasePreferences;
import static com.lc.randian.Stub.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every seeded user has password abc123, pay password 123456 and 35 integral. Tests read
     * fields of the returned object after the screens change them, so they rely on the store
     * updating this same object.
     */
    private static JSONObject login(String phone) throws Exception {
        JSONObject u = Stub.server().store.add("users", new JSONObject().put("username", phone).put("password", "abc123")
                .put("nickname", "小明").put("sex", "1").put("pay_pass", "123456").put("integral", 35));
        BasePreferences.saveUid(u.optString("id"));
        BasePreferences.saveUsername(phone);
        return u;
    }

    /**
     * The stub records the last code sent to each phone; the value is null until the app has asked
     * for one, which is why tests wait before reading it.
     */
    private static String code(String phone) throws Exception {
        return Stub.server().store.smsCodes.get(phone);
    }

    /**
     * Takes id and text pairs, for example (login_username, phone, login_password, pwd). An odd
     * count or a wrong type throws before any later pair is set.
     */
    private static void type(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /**
     * Each index steps one child deeper. For example, text(v, 0, 1, 0) reads child 0 of child 1 of
     * child 0. With no indices it reads v itself.
     */
    private static String text(View v, int... path) {
        for (int i : path) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return ((TextView) v).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Only the latest toast is compared, and until fails the test after its 10 s limit.
     */
    private static void toast(String text) throws Exception {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Checks only the started intent without building the screen; reading it also removes it from
     * the queue, so the next call sees the next start.
     */
    private static void opens(Activity a, int id, Class<?> cls) {
        click(a, id);
        assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Idling the main looper runs the work the register tab click posted before the register
     * fields are used.
     */
    private static LoginRegisterActivity loginScreen(boolean register) {
        LoginRegisterActivity a = start(LoginRegisterActivity.class);
        if (register) {
            click(a, R.id.login_register_register);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    /**
     * Only the password is typed, so the username field must already be filled from the saved
     * username.
     */
    private static void signIn(Activity a, String password) {
        type(a, R.id.login_password, password);
        click(a, R.id.login_login);
    }

    private static void dialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Once the send button has been disabled, the code is read straight from the store without
     * another wait. The later sign-in types no phone, so it also proves registration saved the
     * username.
     */
    @Test
    public void registerRefusesAKnownPhoneAndAWrongCodeThenTheNewUserLogsIn() throws Exception {
        login("13800005002");
        LoginRegisterActivity a = loginScreen(true);
        type(a, R.id.register_phone, "13800005002");
        click(a, R.id.register_get_verification);
        toast("该手机号已注册");
        type(a, R.id.register_phone, "13800005001");
        click(a, R.id.register_get_verification);
        until(() -> !a.findViewById(R.id.register_get_verification).isEnabled());
        type(a, R.id.register_verification, "1234567", R.id.register_password, "abc123");
        click(a, R.id.register_register);
        toast("验证码错误");
        type(a, R.id.register_verification, code("13800005001"));
        click(a, R.id.register_register);
        until(a::isFinishing);
        String uid = Stub.server().store.first("users", "username", "13800005001").optString("id");
        assertEquals(uid, BasePreferences.readUid());
        // Clearing only the uid logs out but keeps the saved username for the prefill.
        BasePreferences.saveUid("");
        LoginRegisterActivity b = loginScreen(false);
        signIn(b, "abc123");
        until(b::isFinishing);
        assertEquals(uid, BasePreferences.readUid());
    }

    /**
     * Both uid and username are cleared, so the phone has to be typed here. The last check opens a
     * fresh login screen to see that a successful login saved the phone for the prefill.
     */
    @Test
    public void loginRefusesAWrongPasswordAndPrefillsThePhoneNextTime() throws Exception {
        String uid = login("13800005003").optString("id");
        BasePreferences.saveUid("");
        BasePreferences.saveUsername("");
        LoginRegisterActivity a = loginScreen(false);
        type(a, R.id.login_username, "13800005003", R.id.login_password, "abc124");
        click(a, R.id.login_login);
        toast("用户名或密码错误");
        signIn(a, "abc123");
        until(a::isFinishing);
        assertEquals(uid, BasePreferences.readUid());
        assertEquals("13800005003", text(loginScreen(false).findViewById(R.id.login_username)));
    }

    /**
     * No WeChat app is installed under Robolectric, so the screen refuses at once.
     */
    @Test
    public void weChatLoginWithoutWeChat() throws Exception {
        click(loginScreen(false), R.id.login_retrieve_wx);
        toast("请先安装微信");
    }

    @Test
    public void loginGateRunsTheCallbackAfterTheLoginOrAtOnce() throws Exception {
        login("13800005004");
        BasePreferences.saveUid("");
        AboutUsActivity host = start(AboutUsActivity.class);
        String[] got = new String[1];
        // The one-element array lets the lambda hand back the uid it receives.
        LoginRegisterActivity.CheckLoginStartActivity(host, id -> got[0] = id);
        LoginRegisterActivity a = next(host, LoginRegisterActivity.class);
        signIn(a, "abc123");
        until(() -> got[0] != null);
        assertEquals(BasePreferences.readUid(), got[0]);
        got[0] = null;
        LoginRegisterActivity.CheckLoginStartActivity(host, id -> got[0] = id);
        // No wait here: with a uid already saved, the callback must run synchronously.
        assertEquals(BasePreferences.readUid(), got[0]);
    }

    @Test
    public void settingsClearTheCacheOpenTheirScreensAndLogOutToHome() throws Exception {
        login("13800005006");
        NavigationActivity nav = start(NavigationActivity.class);
        click(nav, R.id.navigation_my);
        assertTrue(nav.findViewById(R.id.navigation_my).isSelected());
        // 4096 bytes in the cache directory make the size label, the row's second child, differ
        // from 0K before clearing.
        new FileOutputStream(new File(nav.getCacheDir(), "c")).write(new byte[4096]);
        SettingActivity s = start(SettingActivity.class);
        View cache = s.findViewById(R.id.setting_clearcache);
        assertNotEquals("0K", text(cache, 1));
        click(s, R.id.setting_clearcache);
        dialog(R.id.affirm_affirm);
        assertEquals("0K", text(cache, 1));
        opens(s, R.id.setting_security, AccountSecurityActivity.class);
        opens(s, R.id.setting_newmessage, NewMessageSettingActivity.class);
        opens(s, R.id.setting_aboutus, AboutUsActivity.class);
        click(s, R.id.setting_exit);
        dialog(R.id.affirm_affirm);
        assertEquals("", BasePreferences.readUid());
        // Logging out both finishes the settings screen and switches the navigation back to the
        // home tab.
        assertTrue(s.isFinishing() && nav.findViewById(R.id.navigation_home).isSelected());
    }

    /**
     * Each successful update finishes its screen, so every step starts a new
     * AccountSecurityActivity. The last assertion joins the password, pay password and username
     * into one string.
     */
    @Test
    public void accountSecurityChangesBothPasswordsAndThePhone() throws Exception {
        JSONObject u = login("13800005007");
        AccountSecurityActivity a = start(AccountSecurityActivity.class);
        type(a, R.id.security_old_password, "abc124", R.id.security_new_password, "abc456", R.id.security_confirm_password, "abc456");
        click(a, R.id.security_update_password);
        toast("原密码错误");
        type(a, R.id.security_old_password, "abc123");
        click(a, R.id.security_update_password);
        until(a::isFinishing);
        AccountSecurityActivity b = start(AccountSecurityActivity.class);
        type(b, R.id.security_old_pay, "123456", R.id.security_new_pay, "654321");
        click(b, R.id.security_update_pay);
        until(b::isFinishing);
        AccountSecurityActivity c = start(AccountSecurityActivity.class);
        // This button sends a code to the current phone, 13800005007, and the second button sends
        // one to the new phone, so both codes are awaited.
        click(c, R.id.security_get_code);
        type(c, R.id.security_new_phone, "13800005017");
        click(c, R.id.security_get_new_code);
        until(() -> code("13800005007") != null && code("13800005017") != null);
        type(c, R.id.security_code, code("13800005007"), R.id.security_new_code, code("13800005017"));
        click(c, R.id.security_update_phone);
        until(c::isFinishing);
        assertEquals("abc456 654321 13800005017", u.optString("password") + " " + u.optString("pay_pass") + " " + u.optString("username"));
        assertEquals("13800005017", BasePreferences.readUsername());
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainAfterTheSmsCode() throws Exception {
        JSONObject u = login("13800005008");
        AccountSecurityActivity s = start(AccountSecurityActivity.class);
        click(s, R.id.security_forget_pay);
        ForgetPswPhoneVerActivity v = next(s, ForgetPswPhoneVerActivity.class);
        click(v, R.id.forgetpswver_phone_get_verification);
        until(() -> !v.findViewById(R.id.forgetpswver_phone_get_verification).isEnabled());
        type(v, R.id.forgetpswver_phone_verification, "1234567");
        click(v, R.id.forgetpswver_register);
        toast("验证码错误");
        type(v, R.id.forgetpswver_phone_verification, code("13800005008"));
        click(v, R.id.forgetpswver_register);
        ForgetPswActivity f = next(v, ForgetPswActivity.class);
        // The password input is the first child of the custom reset view.
        EditText input = (EditText) ((ViewGroup) f.findViewById(R.id.reset_pswedittext)).getChildAt(0);
        // The same six digits are set twice before waiting for the screen to finish; the store
        // check then shows the pay password was replaced.
        input.setText("246810");
        input.setText("246810");
        until(f::isFinishing);
        assertEquals("246810", u.optString("pay_pass"));
    }

    @Test
    public void profileShowsTheUserAndSavesSexNicknameAndAvatar() throws Exception {
        JSONObject u = login("13800005009");
        PersonalInfoActivity p = start(PersonalInfoActivity.class);
        TextView sex = p.findViewById(R.id.personal_info_sex);
        TextView nickname = p.findViewById(R.id.personal_info_nickname);
        // A stored sex of 1 shows as 男, so the joined labels read 男小明 once the profile has loaded.
        until(() -> "男小明".equals(text(sex) + text(nickname)));
        click(p, R.id.personal_info_edit_sex);
        dialog(R.id.choose_two);
        // The second choice stores sex 2, which shows as 女.
        until(() -> "女".equals(text(sex)));
        click(p, R.id.personal_info_edit_nickname);
        EditNicknameActivity e = next(p, EditNicknameActivity.class);
        type(e, R.id.edit_nickname_name, "小红");
        // The title bar's right action is called directly with a null view.
        e.onRightClick(null);
        until(() -> "小红".equals(text(nickname)));
        assertEquals("2小红", u.optString("sex") + u.optString("nickname"));
        click(p, R.id.personal_info_set_head);
        dialog(R.id.choose_one);
        Uri picked = Uri.parse("content://media/1");
        // Registering a stream for the URI lets the app open the picked image through the content
        // resolver.
        shadowOf(p.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The first result answers the image pick. The second answers whatever the app started
        // next, handing back an 8 by 8 bitmap under the data extra.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Done once the store holds an uploaded file under the key now saved as the user's avatar.
        until(() -> Stub.server().store.files.containsKey(u.optString("avatar")));
    }

    @Test
    public void customerServiceDialsShowsHelpArticlesAndTakesFeedback() throws Exception {
        CustomerServiceActivity c = start(CustomerServiceActivity.class);
        TextView phone = c.findViewById(R.id.customer_service_phone);
        RecyclerView help = c.findViewById(R.id.customer_service_help);
        RecyclerView types = c.findViewById(R.id.customer_service_types);
        // The stub supplies six help articles and four feedback types; the phone label fills from
        // the same load.
        until(() -> phone.length() > 0 && help.getAdapter().getItemCount() == 6 && types.getAdapter().getItemCount() == 4);
        click(c, R.id.customer_service_phone);
        Intent dial = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:" + phone.getText(), dial.getAction() + " " + dial.getDataString());
        View root = phone.getRootView();
        // View holders exist only after a layout, so the root is laid out 750 px wide with
        // unbounded height.
        root.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        root.layout(0, 0, 750, root.getMeasuredHeight());
        help.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebView web = next(c, HelpCenterWebActivity.class).findViewById(R.id.help_center_web);
        assertEquals(c.getString(R.string.api_base_url) + "config/info_view?id=1", shadowOf(web).getLastLoadedUrl());
        click(c, R.id.customer_service_submit);
        toast("请选择反馈类型");
        // Position 1 is the type the store later records as 商品问题.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(c, R.id.customer_service_submit);
        toast("请输入反馈内容");
        type(c, R.id.customer_service_content, "希望多些水果");
        click(c, R.id.customer_service_submit);
        toast("提交成功");
        assertEquals("商品问题", Stub.server().store.first("feedback", "content", "希望多些水果").optString("type"));
    }

    /**
     * The user is seeded with one unpaid order (state 0) and one collected shop, then logged out.
     * The my tab must send the user to the login screen first. After login it shows these counts
     * and opens each entry's screen.
     */
    @Test
    public void myTabOffersLoginThenShowsTheUserAndOpensEachEntry() throws Exception {
        JSONObject u = login("13800005010");
        Stub.server().store.add("orders", new JSONObject().put("user_id", u.optString("id")).put("state", "0"));
        Stub.server().store.add("collects", new JSONObject().put("user_id", u.optString("id")).put("type_id", "2").put("target_id", "1"));
        BasePreferences.saveUid("");
        NavigationActivity nav = start(NavigationActivity.class);
        click(nav, R.id.navigation_my);
        LoginRegisterActivity login = next(nav, LoginRegisterActivity.class);
        signIn(login, "abc123");
        // Waits for both the tab selection and the integral 35 loaded from the store.
        until(() -> nav.findViewById(R.id.navigation_my).isSelected() && "35".equals(text(nav.findViewById(R.id.my_integral), 0)));
        assertEquals("小明 1 1", text(nav.findViewById(R.id.my_nackname)) + " " + text(nav.findViewById(R.id.my_collect_shop), 0)
                + " " + text(nav.findViewById(R.id.my_order_payment), 0, 1, 0));
        // The two arrays are parallel, 16 entries each; every click must start the screen at the
        // same index.
        int[] ids = {R.id.my_avatar, R.id.my_setting, R.id.me_customerService, R.id.my_message, R.id.my_order, R.id.my_wallet,
                R.id.my_collect_good, R.id.my_browsing_history, R.id.my_coupon, R.id.my_redpacket, R.id.my_integral, R.id.my_commision,
                R.id.my_qrcode, R.id.my_distribution, R.id.my_distributionorder, R.id.my_my_address};
        Class<?>[] screens = {PersonalInfoActivity.class, SettingActivity.class, CustomerServiceActivity.class, MessageListActivity.class,
                MyOrderActivity.class, NewMyWalletActivity.class, MyCollectActivity.class, BrowsingHistoryActivity.class, CouponActivity.class,
                RedPacketActivity.class, IntegraActivity.class, CommisionActivity.class, MyQRcodeActivity.class, MyDistuborActivity.class,
                DistributionOrderActivity.class, ManageAddressActivity.class};
        for (int i = 0; i < ids.length; i++) {
            opens(nav, ids[i], screens[i]);
        }
    }
}
