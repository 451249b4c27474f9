/*
 * Builds the home screen: a pull-to-refresh list backed by HomeAdapter, a title bar reacting to
 * scrolling, and a version check. IndexIndexGet feeds the list, and the call type separates a
 * refresh (-100) from a load more (1). currentInfo keeps the last response so onLoadMore can
 * compute the next page. Each successful load also starts CountDownService with the server times,
 * and when it reports the countdown over, two rows are removed from the adapter. UpdateVersionGet
 * runs once at start and may offer an update dialog.
 */
package com.lc.randian.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.activity.LoginRegisterActivity;
import com.lc.randian.activity.MessageListActivity;
import com.lc.randian.activity.ScanQRCodeActivity;
import com.lc.randian.activity.SearchActivity;
import com.lc.randian.adapter.HomeAdapter;
import com.lc.randian.conn.IndexIndexGet;
import com.lc.randian.conn.UpdateVersionGet;
import com.lc.randian.dialog.AffirmDialog;
import com.lc.randian.service.CountDownService;
import com.lc.randian.view.HomeTitleView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.permission.PermissionsActivity;
import com.fenrilio.helper.service.UpdataService;
import com.fenrilio.helper.util.UtilToast;

/**
 * 首页
 */
public class HomeFragment extends AppV4Fragment {

    @BoundView(R.id.home_recycler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.home_home_title)
    private HomeTitleView homeTitleView;

    private HomeAdapter homeAdapter;
    /**
     * Null until the first successful load, so onLoadMore does nothing but end the spinner before
     * then.
     */
    private IndexIndexGet.Info currentInfo;

    /**
     * A load more copies currentInfo.list in onSuccess, so this request with type 1 is only safe
     * after one success; onLoadMore's null check keeps that order.
     */
    private IndexIndexGet indexIndexGet = new IndexIndexGet(new AsyCallBack<IndexIndexGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, final IndexIndexGet.Info info) throws Exception {
            // currentInfo holds the latest response's paging fields for onLoadMore. A load more
            // keeps the shown list in it, from which the countdown callback removes the sale rows.
            if (type != -100) info.list = currentInfo.list;
            currentInfo = info;
            // -100 表示刷新，其余为加载更多
            if (type == -100) {
                homeAdapter.setList(info.list);
            } else {
                homeAdapter.addList(info.newGoods);
            }

            // Every successful response starts the service again with that response's current_time
            // and end_time, and the state callback is registered under HomeFragment.class.
            CountDownService.StartService(getActivity(), new CountDownService.OnServiceCallBack() {

                @Override
                public void onService(CountDownService countDownService) {
                    countDownService.countDown(info.current_time, info.end_time);
                    countDownService.addOnStateCallBack(HomeFragment.class, new CountDownService.OnStateCallBack() {
                        @Override
                        public void onState(boolean isState) {
                            // A false state drops the rows at indexes 2 and 3 of currentInfo.list,
                            // so that list must hold at least four entries when the countdown
                            // ends.
                            if (isState == false) {
                                homeAdapter.remove(currentInfo.list.get(2), currentInfo.list.get(3));
                                homeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });

        }

        // Both completion calls run whatever the request type, ending either the pull-refresh
        // spinner or the load-more footer, even on failure.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    private UpdateVersionGet update = new UpdateVersionGet(new AsyCallBack<UpdateVersionGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, final UpdateVersionGet.Info info) throws Exception {
            // Only codes 200 and 401 open the dialog; any other code leaves the user without a
            // prompt.
            if (200 == info.code || info.code == 401) {
                new AffirmDialog(getContext(), "是否立即更新") {
                    @Override
                    public void onAffirm() {
                        UtilToast.show("开始下载");
                        // The download starts only once the user confirms, and info.data is handed
                        // to the update service.
                        UpdataService.StartService(new UpdataService.CallBack() {
                            @Override
                            public void onCallBack(UpdataService updataService) {
                                updataService.updata(info.data, "示例商城");
                            }
                        });
                    }
                }.show();
            }
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page statistics are reported in matched pairs, with StatService.onPause in onPause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created first because the layout manager is obtained from it.
        recyclerView.setAdapter(homeAdapter = new HomeAdapter(this));
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) homeAdapter.verticalLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always goes back to page 1 with type -100, so onSuccess replaces the
                // list instead of appending.
                indexIndexGet.page = 1;
                indexIndexGet.execute(getActivity(), false, -100);
            }

            @Override
            public void onLoadMore() {
                // Example: total 25, per_page 10, current_page 2 gives 25 > 20, so page 3 is
                // requested; after page 3, 25 > 30 fails and only the spinners are ended.
                if (currentInfo != null && currentInfo.total > (currentInfo.per_page * currentInfo.current_page)) {
                    indexIndexGet.page = currentInfo.current_page + 1;
                    indexIndexGet.execute(getContext(), false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });
        // View.OnScrollChangeListener exists from API 23 only, so older devices fall back to
        // RecyclerView's scroll listener; both just call onScroll.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    homeTitleView.onScroll();
                }
            });
        }else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    homeTitleView.onScroll();
                }
            });
        }

        // The title view gets the list's own layout manager, since onScroll receives no scroll
        // values.
        homeTitleView.setLayoutManager(linearLayoutManager);
        homeTitleView.setOnTitleCallBack(new HomeTitleView.OnTitleCallBack() {

            @Override
            public void onQR() {
                // The scanner opens only after the camera permission is granted; if it is refused,
                // nothing happens here.
                PermissionsActivity.StartActivity(new String[]{Manifest.permission.CAMERA}, new PermissionsActivity.PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        startVerifyActivity(ScanQRCodeActivity.class);
                    }
                });
            }

            @Override
            public void onMessage() {
                // The message list opens only from the login callback, so a logged-out user must
                // log in first.
                LoginRegisterActivity.CheckLoginStartActivity(getActivity(), new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        startVerifyActivity(MessageListActivity.class);
                    }
                });
            }

            @Override
            public void onOther() {
                startVerifyActivity(SearchActivity.class);
            }
        });
        // The version check and the first page load run once when the activity is created; the
        // load uses type -100 like a refresh.
        update.versions = "4";
        update.execute(getContext());
        indexIndexGet.execute(getActivity(), false, -100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter's auto scroll is stopped here so it does not keep running after the fragment
        // is gone.
        homeAdapter.stopAutoScroll();
    }
}
