/*
 * Hosts two child fragments in fl_content, a product info page and a spec page, behind two
 * clickable tabs. The host's onData callback gives both fragments their page addresses and puts
 * the info fragment in the container. Tab clicks then recolour the tab labels and hide one child
 * while adding or showing the other. nowIndex and nowFragment track the visible child and must
 * change together.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailFragment extends AppV4Fragment implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.ll_goods_detail)
    private LinearLayout goods_detail;
    @BoundView(isClick = true, value = R.id.ll_goods_config)
    private LinearLayout goods_config;
    /**
     * 0 means the info tab and 1 the spec tab; it starts at 0 to match the info fragment shown
     * first.
     */
    private int nowIndex = 0;
    private AppV4Fragment nowFragment;
    private List<AppV4Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    public String good_id;

    public NewGoodsConfigFragment goodsConfigFragment;
    public NewGoodsInfoWebFragment goodsInfoWebFragment;
    @Override
    protected int layoutId() {
        return R.layout.fragment_goods_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both children and fragmentManager are created below, after the callback is registered,
        // so onData relies on this method finishing before the host sends an id.
        setAppCallBack(new CallBakc());

        goodsConfigFragment= new NewGoodsConfigFragment();
        goodsInfoWebFragment=new NewGoodsInfoWebFragment();

        fragmentList.add(goodsInfoWebFragment);
        fragmentList.add(goodsConfigFragment);
        // Marked current before it is attached, because onData is what first puts it in the
        // container.
        nowFragment = goodsInfoWebFragment;

        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goods_detail:
                if (nowIndex != 0) {
                    nowIndex = 0;

                    ((TextView) goods_detail.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));
                    ((TextView) goods_config.getChildAt(0)).setTextColor(getResources().getColor(R.color.s66));

                    // The old fragment is passed as nowFragment, so nowFragment must be updated
                    // only after the switch.
                    switchFragment(nowFragment, goodsInfoWebFragment);
                    nowFragment = goodsInfoWebFragment;
                }
                break;

            case R.id.ll_goods_config:
                if (nowIndex != 1) {
                    nowIndex = 1;

                    ((TextView) goods_detail.getChildAt(0)).setTextColor(getResources().getColor(R.color.s66));
                    ((TextView) goods_config.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));

                    switchFragment(nowFragment, goodsConfigFragment);
                    nowFragment = goodsConfigFragment;
                }
                break;
        }
    }

    private void switchFragment(AppV4Fragment fromFragment, AppV4Fragment toFragment) {
        // Compares against the field, not fromFragment, so a switch to the fragment already marked
        // current does nothing.
        if (nowFragment != toFragment) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!toFragment.isAdded()) {
                // The info fragment reaches this branch with the arguments set in onData. The spec
                // fragment gets a new spec address here on first attach, built from good_id, which
                // is null if onData has not run.
                if(toFragment.equals(goodsInfoWebFragment)){
                    fragmentTransaction.hide(fromFragment).add(R.id.fl_content,
                            toFragment).commitAllowingStateLoss();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("str", "http://www.shop-host.example/index.php/interfaces/config/goods_spec?id=" + good_id);
                    toFragment.setArguments(bundle);
                    fragmentTransaction.hide(fromFragment).add(R.id.fl_content,
                            toFragment).commitAllowingStateLoss();
                }
            } else {
                // A fragment already added is only hidden or shown, so its WebView keeps its
                // loaded page and scroll state.
                fragmentTransaction.hide(fromFragment).show(toFragment).commitAllowingStateLoss();
            }
        }

    }

    public class CallBakc implements AppCallBack {
        /**
         * Both children get their addresses built from the same good_id; the spec address is
         * rebuilt later in switchFragment. commitAllowingStateLoss lets the commit go through
         * after the state is saved, but that change may then be lost.
         */
        public void onData(String good_id) {
            Bundle bundle = new Bundle();
            GoodsDetailFragment.this.good_id=good_id;
            bundle.putString("str", "http://www.shop-host.example/index.php/interfaces/config/goods_view?id=" + good_id);
            goodsInfoWebFragment.setArguments(bundle);

            Bundle bundle1 = new Bundle();
            bundle1.putString("str", "http://www.shop-host.example/index.php/interfaces/config/goods_spec?id=" + good_id);
            goodsConfigFragment.setArguments(bundle1);

            // replace clears everything in fl_content and shows only the info fragment.
            fragmentManager.beginTransaction().replace(R.id.fl_content,goodsInfoWebFragment).commitAllowingStateLoss();

        }
    }

}
