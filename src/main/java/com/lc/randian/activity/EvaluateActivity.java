/*
 * Lets the user rate and review one purchased item. The "item" extra fills the header and presets
 * the goods, attribute, title, image, order number and shop on the evaluation request once. The
 * submit tap then adds the star grade and the trimmed text and posts them. A picture picked
 * through BasePictureActivity replaces the request's single photo. On success MyOrderActivity's
 * onDateChange is called and the screen closes; on failure only the message is shown.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.MyOrderAdapter;
import com.lc.randian.conn.ShopGoodsEvaluateGoodsEvaluatePost;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;

/**
 * 评价订单中的一件商品："item" 为 MyOrderAdapter.OrderGoodItem
 */
public class EvaluateActivity extends BasePictureActivity {
    @BoundView(R.id.evaluate_good_image)
    private ImageView image;
    @BoundView(R.id.evaluate_good_title)
    private TextView title;
    @BoundView(R.id.evaluate_grade)
    private RatingBar grade;
    @BoundView(R.id.evaluate_content)
    private EditText content;
    @BoundView(value = R.id.evaluate_picture, isClick = true)
    private ImageView picture;
    @BoundView(value = R.id.evaluate_submit, isClick = true)
    private TextView submit;

    private ShopGoodsEvaluateGoodsEvaluatePost shopGoodsEvaluateGoodsEvaluatePost = new ShopGoodsEvaluateGoodsEvaluatePost(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            UtilToast.show(toast);
            // MyOrderActivity may have no registered callback. The exception is ignored so the
            // screen still closes.
            try {
                ((MyOrderActivity.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyOrderActivity.class)).onDateChange();
            } catch (Exception e) {
            }
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_evaluate);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("评价");
        setEditText(content);
        // The extra must be a MyOrderAdapter.OrderGoodItem whose order is set. A missing extra or
        // order throws a NullPointerException in the lines below.
        MyOrderAdapter.OrderGoodItem item = (MyOrderAdapter.OrderGoodItem) getIntent().getSerializableExtra("item");
        GlideLoader.getInstance().get(this, item.thumb_img, image);
        title.setText(item.title);
        // These request fields stay fixed for the life of the screen. Only grade, content and
        // picArr change later.
        shopGoodsEvaluateGoodsEvaluatePost.goods_id = item.goods_id;
        shopGoodsEvaluateGoodsEvaluatePost.attr = item.attr;
        shopGoodsEvaluateGoodsEvaluatePost.title = item.title;
        shopGoodsEvaluateGoodsEvaluatePost.thumb_img = item.thumb_img;
        shopGoodsEvaluateGoodsEvaluatePost.order_number = item.order.order_number;
        shopGoodsEvaluateGoodsEvaluatePost.shop_id = item.order.shop_id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_picture:
                startAlbum(picture);
                break;
            case R.id.evaluate_submit:
                // The rating is cut to a whole number and sent as text. For example, 4.5 stars
                // becomes "4" and 0.5 becomes "0".
                shopGoodsEvaluateGoodsEvaluatePost.grade = (int) grade.getRating() + "";
                shopGoodsEvaluateGoodsEvaluatePost.content = content.getText().toString().trim();
                shopGoodsEvaluateGoodsEvaluatePost.execute(context);
                break;
        }
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The list is cleared first, so it holds at most one photo: a later pick replaces the
        // earlier one instead of adding to it.
        shopGoodsEvaluateGoodsEvaluatePost.picArr.clear();
        shopGoodsEvaluateGoodsEvaluatePost.picArr.add(new File(path));
        GlideLoader.getInstance().get(this, path, imageView);
    }
}
