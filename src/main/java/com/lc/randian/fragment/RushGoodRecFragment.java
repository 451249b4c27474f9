/*
 * Shows a goods list in an XRecyclerView whose data arrives only from outside: another screen
 * fetches this fragment's registered CallBack and passes a LimitedLimitedListGet result to
 * onRefresh, which hands the list to the adapter.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.RushGoodListAdapter;
import com.lc.randian.conn.LimitedLimitedListGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

public class RushGoodRecFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.rush_good_list)
    private XRecyclerView recyclerView;

    private RushGoodListAdapter salesAdapter;


    @Override
    protected int layoutId() {
        return R.layout.fragment_rush_good_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered so other screens can push list data through
        // getAppCallBack(RushGoodRecFragment.class); onRefresh relies on salesAdapter, which is
        // assigned a few lines later.
        setAppCallBack(new CallBack());
        // Load-more is off and both listener methods are empty, so pull-to-refresh sends no
        // request here; new data comes only through CallBack.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(salesAdapter = new RushGoodListAdapter(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public class CallBack implements AppCallBack {
        /**
         * Replaces the adapter's list with info.list on each call.
         */
        public void onRefresh(LimitedLimitedListGet.Info info) {
            salesAdapter.setList(info.list);
        }

    }

}
