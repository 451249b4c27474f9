/*
 * Hosts the goods and shop favourites fragments in one container and shows one at a time. The
 * starting tab comes from the "type" extra. The title bar's right button toggles an edit flag, and
 * both fragments receive it together.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.fragment.CollectGoodFragment;
import com.lc.randian.fragment.CollectShopFragment;
import com.fenrilio.helper.bound.BoundView;

/**
 * 我的收藏：商品和店铺两页，"type" 为 true 时先显示商品；编辑后可勾选删除
 */
public class MyCollectActivity extends BaseActivity {

    @BoundView(value = R.id.my_collect_good, isClick = true)
    private TextView good;
    @BoundView(value = R.id.my_collect_shop, isClick = true)
    private TextView shop;

    /**
     * Both fragments live as long as the activity and are added only once. Tab clicks only show or
     * hide them, so each keeps the data it has loaded.
     */
    private CollectGoodFragment goodFragment = new CollectGoodFragment();
    private CollectShopFragment shopFragment = new CollectShopFragment();
    private boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_collect);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("我的收藏");
        setRightName("编辑");
        getSupportFragmentManager().beginTransaction().add(R.id.my_collect_content, goodFragment)
                .add(R.id.my_collect_content, shopFragment).commitNow();
        // A missing "type" extra reads as false, so the shop tab opens by default.
        onClick(getIntent().getBooleanExtra("type", false) ? good : shop);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the goods tab, including the shop tab, selects the shop page.
        boolean isGood = v == good;
        good.setTextColor(getResources().getColor(isGood ? R.color.e7 : R.color.s46));
        shop.setTextColor(getResources().getColor(isGood ? R.color.s46 : R.color.e7));
        getSupportFragmentManager().beginTransaction().show(isGood ? goodFragment : shopFragment)
                .hide(isGood ? shopFragment : goodFragment).commitNow();
    }

    @Override
    public void onRightClick(View view) {
        edit = !edit;
        setRightName(edit ? "完成" : "编辑");
        goodFragment.setEdit(edit);
        shopFragment.setEdit(edit);
    }
}
