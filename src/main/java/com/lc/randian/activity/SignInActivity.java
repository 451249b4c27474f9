/*
 * Loads the member's sign-in status when the layout is ready, shows the total points and date, and
 * fills a seven-column grid with the returned list. Tapping the sign button sends SignUpGet; on
 * success the screen edits currentInfo in place and redraws through initData instead of fetching
 * the index again.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.SignInAdapter;
import com.lc.randian.conn.MemberSignIndexGet;
import com.lc.randian.conn.SignUpGet;
import com.lc.randian.fragment.MyFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 签到领积分
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.sign_in_recycler_view)
    private RecyclerView recyclerView;

    @BoundView(isClick = true, value = R.id.sign_in_sign)
    private TextView sign;

    @BoundView(R.id.sign_in_signbg)
    private RelativeLayout singbg;

    @BoundView(R.id.sign_in_sign_score)
    private TextView score;

    @BoundView(R.id.sign_in_date)
    private TextView date;

    @BoundView(R.id.sign_in_sign_integral)
    private TextView integral;

    /**
     * Stays null until the first index response arrives, which is why onClick checks it.
     */
    private MemberSignIndexGet.Info currentInfo;
    private SignInAdapter signInAdapter;

    private MemberSignIndexGet memberSignIndexGet = new MemberSignIndexGet(new AsyCallBack<MemberSignIndexGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberSignIndexGet.Info info) throws Exception {
            currentInfo = info;
            initData();
            signInAdapter.setList(info.list);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_sign_in);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("签到领积分");
        recyclerView.setAdapter(signInAdapter = new SignInAdapter(context));
        recyclerView.setLayoutManager(signInAdapter.gridLayoutManager(context, 7));
        memberSignIndexGet.execute(context);
    }

    private void initData() {
        // Status 0 means signing is still possible; any other value shows the signed background
        // and turns off clicks on the button.
        boolean canSign = (currentInfo.status == 0);
        singbg.setBackgroundResource(canSign ? R.mipmap.ljqd : R.mipmap.yqd);
        sign.setClickable(canSign);
        score.setText("我的总积分：" + currentInfo.integral);
        date.setText(currentInfo.date);
    }

    @Override
    public void onClick(View v) {
        // The sign button is the only clickable bound view, so any click here sends a sign-in
        // request, once the sign index has loaded.
        if (currentInfo == null) {
            return;
        }
        signUpGet.execute(context);
    }

    private SignUpGet signUpGet = new SignUpGet(new AsyCallBack<SignUpGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, SignUpGet.Info info) throws Exception {
            if (info.code == 200) {
                // Setting status to 2 makes initData disable the button. Points are added locally,
                // so a total of 120 with sign_price 5 shows 125.
                currentInfo.status = 2;
                currentInfo.integral += info.sign_price;
                integral.setText("今日签到+" + info.sign_price);
                initData();
                UtilToast.show("签到成功");
                // Tells MyFragment to refresh; if its callback is missing or of another type, the
                // exception is ignored.
                try {
                    ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                } catch (Exception e) {
                }
            } else {
                UtilToast.show(toast);
            }
        }
    });
}
