package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilKeyBoard;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;

/**
 * Every screen's base: the title bar over the screen's layout, the scaled and bound views, the
 * activity stack and the app-callback registry.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context context = this;

    private Bundle savedInstanceState;
    private AppCallBack appCallBack;
    private EditText editText;

    private View title;
    private TextView titleName;
    private EditText keyword;
    private ImageView rightImage;
    private ImageView right1Image;
    private TextView rightName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        BaseApplication.INSTANCE.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.INSTANCE.removeActivity(this);
        if (appCallBack != null && BaseApplication.INSTANCE.getAppCallBack(getClass()) == appCallBack) {
            BaseApplication.INSTANCE.removeAppCallBack(getClass());
        }
    }

    /**
     * Sets the layout under the title bar, in the screen's async layout, then calls
     * onAsyLayoutInit with the Bundle onCreate got.
     */
    public void setContentViewAsy(int layoutResID) {
        setContentView(layoutResID);
        onAsyLayoutInit(savedInstanceState);
    }

    /**
     * Sets the layout under the title bar; the bound views can be used on return.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = getLayoutInflater().inflate(R.layout.base_activity, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) view.findViewById(R.id.base_content));
        ScaleScreenHelperFactory.getInstance().loadView(view);
        title = view.findViewById(R.id.base_title);
        titleName = (TextView) view.findViewById(R.id.base_title_name);
        keyword = (EditText) view.findViewById(R.id.base_keyword);
        rightImage = (ImageView) view.findViewById(R.id.base_right_image);
        right1Image = (ImageView) view.findViewById(R.id.base_right1_image);
        rightName = (TextView) view.findViewById(R.id.base_right_name);
        super.setContentView(view);
        BoundViewHelper.boundView(this, view);
    }

    public void onAsyLayoutInit(Bundle savedInstanceState) {
    }

    /**
     * Shows the title bar. A screen with no title and no input of its own gets the keyword box in
     * the middle.
     */
    private void showTitle() {
        title.setVisibility(View.VISIBLE);
        boolean hasTitle = titleName.getText().length() > 0;
        titleName.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        keyword.setVisibility(hasTitle || editText != null ? View.GONE : View.VISIBLE);
    }

    public void setTitleName(String name) {
        titleName.setText(name);
        showTitle();
    }

    public void setRightName(String name) {
        rightName.setText(name);
        rightName.setVisibility(View.VISIBLE);
        showTitle();
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(View.VISIBLE);
        showTitle();
    }

    public void setRight1Image(int resId) {
        right1Image.setImageResource(resId);
        right1Image.setVisibility(View.VISIBLE);
        showTitle();
    }

    /**
     * The title bar's keyword box, trimmed.
     */
    public String getKeyword() {
        return keyword.getText().toString().trim();
    }

    public void setKeyword(String text) {
        keyword.setText(text);
    }

    /**
     * Names the screen's own input: it takes the place of the title bar's keyword box, and its
     * soft keyboard is closed when the screen finishes.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
        keyword.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        if (editText != null) {
            UtilKeyBoard.closeKeybord(editText);
        }
        super.finish();
    }

    /**
     * The title bar's back button.
     */
    public void onBack(View view) {
        finish();
    }

    public void onRightClick(View view) {
    }

    public void onRightItemClick(View view) {
    }

    public void onRight1ItemClick(View view) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Registers the callback under this screen's class; the entry goes when this screen is
     * destroyed, unless another registered since.
     */
    public void setAppCallBack(AppCallBack appCallBack) {
        BaseApplication.INSTANCE.setAppCallBack(getClass(), this.appCallBack = appCallBack);
    }

    public <T extends AppCallBack> T getAppCallBack(Class<?> cls) {
        return BaseApplication.INSTANCE.getAppCallBack(cls);
    }

    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    /**
     * Starts the screen, unless one of that class is already open: then that one comes back to
     * the front instead of a second copy.
     */
    public void startVerifyActivity(Class<?> cls, Intent intent) {
        if (!BaseApplication.INSTANCE.backActivity(cls)) {
            startActivity(intent.setClass(this, cls));
        }
    }
}
