/*
 * Shows a six-digit payment password grid with its own key pad. Key taps edit the grid's text
 * field, and the listener given to setOnFinishInput hears of a full entry, a cancel or a
 * dismissal. passType decides whether the link under the grid leads to setting a password or to
 * recovering one.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.lc.randian.R;
import com.lc.randian.activity.ForgetPswActivity;
import com.lc.randian.activity.ForgetPswPhoneVerActivity;
import com.fenrilio.helper.bound.BoundView;

/**
 * 支付密码键盘：输满 6 位交给 inputFinish；取消和关闭转给监听。passType "0" 时未设置支付密码，下方入口去设置
 */
public class KeyboardDialog extends BaseDialog implements View.OnClickListener {

    @BoundView(R.id.keyboard_password)
    private GridPasswordView password;
    @BoundView(R.id.keyboard_forget)
    private TextView forget;
    @BoundView(R.id.keyboard_keys)
    private ViewGroup keys;
    @BoundView(R.id.keyboard_close)
    private View close;
    private String passType;
    private OnPasswordInputFinish onPasswordInputFinish;

    public KeyboardDialog(Context context, String passType, String comeType) {
        super(context);
        setContentView(R.layout.dialog_keyboard);
        this.passType = passType;
        forget.setText("0".equals(passType) ? "设置支付密码" : "忘记密码？");
        forget.setOnClickListener(this);
        close.setOnClickListener(this);
        // Each direct child of keys must be a ViewGroup for this cast to hold; every TextView
        // inside a row becomes a key.
        for (int i = 0; i < keys.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keys.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) {
                    row.getChildAt(j).setOnClickListener(this);
                }
            }
        }
        password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // The listener is called without a null check here and in the two callbacks below,
                // so setOnFinishInput must run before input can finish or the dialog can close.
                onPasswordInputFinish.inputFinish(psw);
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPasswordInputFinish.cancel();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onPasswordInputFinish.dismiss();
            }
        });
    }

    public KeyboardDialog setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
        return this;
    }

    public void clearPassWord() {
        password.clearPassword();
    }

    @Override
    public void onClick(View v) {
        // The grid's first child is the EditText holding the digits, and the keys change its text
        // directly.
        Editable input = ((EditText) password.getChildAt(0)).getText();
        if (v == close) {
            // cancel() fires the cancel listener and then dismisses, so both cancel and dismiss
            // reach the listener.
            cancel();
        } else if (v == forget) {
            // With passType "0" this opens the password-setting screen with type 0; otherwise it
            // opens the phone verification screen.
            context.startActivity("0".equals(passType) ? new Intent(context, ForgetPswActivity.class).putExtra("type", 0) : new Intent(context, ForgetPswPhoneVerActivity.class));
        } else if (v.getId() == R.id.keyboard_delete) {
            // Removes the last digit, so "123" becomes "12"; an empty field is left alone.
            if (input.length() > 0) {
                input.delete(input.length() - 1, input.length());
            }
        } else if (input.length() < 6) {
            input.append(((TextView) v).getText());
        }
    }

    public interface OnPasswordInputFinish {
        void inputFinish(String psw);

        void cancel();

        void dismiss();
    }
}
