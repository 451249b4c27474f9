/*
 * Shows one promotion as a web page built from the item's id. The item arrives as a serializable
 * "PromotionItem" extra and must be present, since its title and id are read in onCreate. The
 * first right icon opens a PromotionDialog for the item. The second right icon, after a login
 * check, opens a ShareDialog with the same page address, picture and title, and this activity
 * receives the share outcome as its PlatformActionListener.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lc.randian.R;
import com.lc.randian.adapter.PromotionAdapter;
import com.lc.randian.dialog.PromotionDialog;
import com.lc.randian.dialog.ShareDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import java.util.HashMap;

public class PromotionDetailsActivity extends BaseActivity implements PlatformActionListener {

    @BoundView(R.id.promotion_details_web_view)
    private WebView webView;

    private PromotionAdapter.PromotionItem promotionItem;

    private PromotionDialog promotionDialog;
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);
        // Read before anything else touches promotionItem; the title and page load below both
        // depend on it.
        promotionItem = (PromotionAdapter.PromotionItem) getIntent().getSerializableExtra("PromotionItem");
        setRightImage(R.mipmap.promotion_list);
        setRight1Image(R.mipmap.details_more_share);
        setTitleName(promotionItem.title);
        webView.loadUrl("http://www.shop.example/index.php/interfaces/config/promotion_view?id=" + promotionItem.id);
    }

    @Override
    public void onRightItemClick(View view) {
        // A new dialog is built on each tap, and the reference is kept so onPause can close it.
        promotionDialog = new PromotionDialog(this, promotionItem);
        promotionDialog.show();
    }

    @Override
    public void onRight1ItemClick(View view) {
        LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack() {
            @Override
            public void login(String user_id) {
                // Runs only after the login check calls back. The share link is built the same way
                // as the page loaded in onCreate, so both point at the same promotion.
                shareDialog = new ShareDialog(PromotionDetailsActivity.this, "http://www.shop.example/index.php/interfaces/config/promotion_view?id=" + promotionItem.id, promotionItem.picUrl, promotionItem.title);
                shareDialog.setPlatformActionListener(PromotionDetailsActivity.this);
                shareDialog.show();

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes and drops the dialog when the screen pauses; the null and isShowing checks cover
        // a dialog that was never opened or is already closed.
        if (promotionDialog != null && promotionDialog.isShowing()) {
            promotionDialog.dismiss();
            promotionDialog=null;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // All three share outcomes call Http.getInstance().dismiss() as well as showing a toast,
        // so none of them leave that dialog up.
        UtilToast.show("分享成功");
        Http.getInstance().dismiss();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Http.getInstance().dismiss();
        UtilToast.show("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Http.getInstance().dismiss();
        UtilToast.show("分享取消");
    }
}
