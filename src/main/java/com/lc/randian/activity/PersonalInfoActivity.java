/*
 * Shows and edits the member's profile: avatar, nickname and sex. Once the async layout is ready
 * it registers a CallBakc and fetches the profile, and the fetch callback fills the three views.
 * To change the avatar, a HeadDialog leads to the album or to the camera. The camera opens only
 * after permission request code 100 is granted. The cropped picture's path comes back in
 * resultPhotoPath and is uploaded. Sex is posted from SexDialog, and new avatar and nickname
 * values are passed on to MyFragment's callback when one can be found.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.MemberAvatarUpdatePost;
import com.lc.randian.conn.MemberInfoAsyGet;
import com.lc.randian.conn.MemberSexUpdatePost;
import com.lc.randian.dialog.HeadDialog;
import com.lc.randian.dialog.SexDialog;
import com.lc.randian.fragment.MyFragment;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class PersonalInfoActivity extends BasePictureActivity {

    @BoundView(R.id.personal_info_avatar)
    private ImageView avatar;
    @BoundView(R.id.personal_info_nickname)
    private TextView nickname;
    @BoundView(R.id.personal_info_sex)
    private TextView sex;
    /**
     * Fills the avatar, nickname and sex views from the profile fetch; SexDialog.switchSex turns
     * the server's sex value into display text.
     */
    private MemberInfoAsyGet memberInfoAsyGet = new MemberInfoAsyGet(new AsyCallBack<MemberInfoAsyGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberInfoAsyGet.Info info) throws Exception {
            GlideLoader.getInstance().get(PersonalInfoActivity.this, info.avatar, avatar);
            nickname.setText(info.nickname);
            sex.setText(SexDialog.switchSex(info.sex));
        }
    });
    /**
     * Avatar upload. picUrl must be set before execute, which resultPhotoPath does. On success the
     * returned url is shown at once instead of refetching the whole profile.
     */
    private MemberAvatarUpdatePost memberAvatarUpdatePost = new MemberAvatarUpdatePost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String url) throws Exception {
            GlideLoader.getInstance().get(PersonalInfoActivity.this, url, avatar);
            // Exceptions are swallowed, so a missing or differently typed MyFragment callback
            // never undoes the avatar change already shown here.
            try {
                ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onAvatar(url);
            } catch (Exception e) {
            }
        }

        // Shows the server's message when the request ends.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });
    /**
     * The sex field must be set before execute. onSuccess shows the value the server returns, not
     * the one that was sent.
     */
    private MemberSexUpdatePost memberSexUpdatePost = new MemberSexUpdatePost(new AsyCallBack<String>() {

        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            sex.setText(SexDialog.switchSex(s));
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_personal_info);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("个人资料");
        // Registers this screen's callback so it can be looked up by class, the same way this code
        // looks up MyFragment's with getAppCallBack.
        setAppCallBack(new CallBakc());
        // Fetched only after layout init, because the callback writes into the bound views.
        memberInfoAsyGet.execute(context);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_info_set_head:
                new HeadDialog(this) {
                    @Override
                    protected void onAlbum() {
                        startAlbum(null);
                    }

                    @Override
                    protected void onCamera() {
                        // Only asks for the permission; the camera opens in onCamera once
                        // PermissionGen reports request code 100 as granted.
                        PermissionGen.needPermission(PersonalInfoActivity.this, 100, "android.permission.CAMERA");
                    }
                }.show();
                break;
            case R.id.personal_info_edit_nickname:
                // The current nickname goes along as the "nickname" extra, read from the label as
                // it is now.
                startActivity(new Intent(context, EditNicknameActivity.class).putExtra("nickname", nickname.getText().toString()));
                break;
            case R.id.personal_info_edit_sex:
                new SexDialog(this) {
                    @Override
                    protected void onMen() {
                        // onMen sends "1" and onWoman sends "2"; each tap posts at once, with no
                        // confirmation step.
                        memberSexUpdatePost.sex = "1";
                        memberSexUpdatePost.execute(PersonalInfoActivity.this.context);
                    }

                    @Override
                    protected void onWoman() {
                        memberSexUpdatePost.sex = "2";
                        memberSexUpdatePost.execute(PersonalInfoActivity.this.context);
                    }
                }.show();
                break;
            case R.id.personal_info_my_address:
                startVerifyActivity(ManageAddressActivity.class);
                break;
        }
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is turned on, so the picture passes through the crop step before its path
        // reaches resultPhotoPath.
        return new AppCrop().setCrop(true);
    }


    /**
     * Callback kept for this screen. onNickname updates the label, then forwards to MyFragment and
     * swallows errors, as the avatar path does.
     */
    public class CallBakc implements AppCallBack {
        void onNickname(String name) {
            nickname.setText(name);
            try {
                ((MyFragment.CallBakc) getAppCallBack(MyFragment.class)).onNickname(name);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This forwarding is needed: without it PermissionGen never calls the @PermissionSuccess
        // method, and the camera never opens.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The request code must match the 100 passed to needPermission in the head dialog.
     */
    @PermissionSuccess(requestCode = 100)
    public void onCamera() {
        startCamera(null);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The local file becomes the upload body; the avatar view stays unchanged until the server
        // answers with the new url.
        memberAvatarUpdatePost.picUrl = new File(path);
        memberAvatarUpdatePost.execute(this);
    }
}
