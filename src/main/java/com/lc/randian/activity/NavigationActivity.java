/*
 * Switches the home screen among bottom-tab fragments kept in a SparseArray keyed by each tab's
 * view id. select is the single path for switching. It ignores unknown ids and the tab already
 * shown, hides the current fragment, shows or adds the new one, and marks only the chosen tab view
 * as selected. Tab clicks reach it through onClick, and other screens reach it through
 * NavigationCallBack.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.fenrilio.helper.app.AppCallBack;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.fragment.CarFragment;
import com.lc.randian.fragment.ClassilyFragment;
import com.lc.randian.fragment.HomeFragment;
import com.lc.randian.fragment.MyFragment;

/**
 * 主页：底部的首页、分类、购物车、我的；碎片在第一次选中时加入，之后只切换显示
 */
public class NavigationActivity extends BaseActivity {

    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * View id of the shown tab. It is 0 until the first select, so no hide is attempted then.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set synchronously, unlike the other screens, because addTab needs the tab views at once.
        setContentView(R.layout.activity_navigation);
        setAppCallBack(new NavigationCallBack());
        addTab(R.id.navigation_home, new HomeFragment());
        addTab(R.id.navigation_classily, new ClassilyFragment());
        addTab(R.id.navigation_car, new CarFragment());
        MyFragment my = new MyFragment();
        addTab(R.id.navigation_my, my);
        // My is added at once, hidden, so that its CallBakc is registered when a login reloads it.
        getSupportFragmentManager().beginTransaction().add(R.id.navigation_content, my).hide(my).commit();
        select(R.id.navigation_home);
    }

    private void addTab(int id, Fragment fragment) {
        fragments.put(id, fragment);
        // Only tabs registered here become visible and clickable.
        findViewById(id).setVisibility(View.VISIBLE);
        findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Logged out, the My tab opens the login; its code "1" comes back to the My tab after it.
        if (v.getId() == R.id.navigation_my && BaseApplication.BasePreferences.readUid().isEmpty()) {
            startActivity(new Intent(this, LoginRegisterActivity.class).putExtra("code", "1"));
            return;
        }
        select(v.getId());
    }

    private void select(int id) {
        Fragment fragment = fragments.get(id);
        // Tapping the tab already shown, or passing an id not in the array, leaves everything as
        // it is.
        if (fragment == null || id == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != 0) {
            transaction.hide(fragments.get(current));
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.navigation_content, fragment);
        }
        // select can run from NavigationCallBack while another screen is in front. After the state
        // is saved, a plain commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < fragments.size(); i++) {
            findViewById(fragments.keyAt(i)).setSelected(fragments.keyAt(i) == id);
        }
        current = id;
    }

    public class NavigationCallBack implements AppCallBack {

        public void onHome() {
            select(R.id.navigation_home);
        }

        public void onCar() {
            select(R.id.navigation_car);
        }

        public void onMy() {
            select(R.id.navigation_my);
        }

        public void onExit() {
            select(R.id.navigation_home);
        }
    }
}
