/*
 * Edits the user's nickname. The field starts from the "nickname" extra, and the right title
 * button posts the trimmed text. On success the returned string goes to PersonalInfoActivity's
 * onNickname and the screen closes. The request's message is shown from onEnd.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lc.randian.R;
import com.lc.randian.conn.MemberNicknameUpdatePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * Starts from the "nickname" extra; the saved name goes back through PersonalInfoActivity's CallBakc.
 */
public class EditNicknameActivity extends BaseActivity {

    @BoundView(R.id.edit_nickname_name)
    private EditText name;

    private MemberNicknameUpdatePost memberNicknameUpdatePost = new MemberNicknameUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            // PersonalInfoActivity may have no registered callback. The exception is swallowed so
            // the screen still finishes.
            try {
                ((PersonalInfoActivity.CallBakc) getAppCallBack(PersonalInfoActivity.class)).onNickname(s);
            } catch (Exception e) {
            }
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
        setContentViewAsy(R.layout.activity_edit_nickname);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("修改昵称");
        setRightName("保存");
        setEditText(name);
        // If the extra is missing, the field starts empty, because TextView treats null text as an
        // empty string.
        name.setText(getIntent().getStringExtra("nickname"));
    }

    @Override
    public void onRightClick(View view) {
        // Surrounding spaces are trimmed. An all-blank name is still sent, as an empty string.
        memberNicknameUpdatePost.nickname = name.getText().toString().trim();
        memberNicknameUpdatePost.execute(this);
    }
}
