/*
 * Search entry page with a keyword box, a grid of hot terms from the server, a list of saved
 * history and a sort picker that chooses what to search. Hot-term taps, history taps and the
 * right-hand title button all lead into search. search opens either a goods list or a shop search
 * depending on sortType, then saves the key to history. History lives in
 * BaseApplication.BasePreferences and is reread into the adapter after every change.
 */
package com.lc.randian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.SearchHistoryAdapter;
import com.lc.randian.adapter.SearchHotAdapter;
import com.lc.randian.conn.SearchHotGet;
import com.lc.randian.dialog.SearchSortDialog;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class SearchActivity extends BaseActivity {
    @BoundView(R.id.search_grid_view)
    private GridView gridView;

    @BoundView(R.id.search_list_view)
    private ListView listView;

    @BoundView(R.id.search_clear)
    private View clear;

    @BoundView(R.id.search_sort)
    private View sort;
    @BoundView(R.id.search_sort_arrows)
    private ImageView arrows;
    @BoundView(R.id.search_sort_name)
    private TextView sortName;

    @BoundView(R.id.search_sort_keyword)
    private EditText keyword;

    private SearchHotAdapter searchHotAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * Set by the sort dialog. The default 0 searches goods; any other value searches shops.
     */
    private int sortType;
    private SearchHotGet searchHotGet = new SearchHotGet(new AsyCallBack<List<String>>() {
        @Override
        public void onSuccess(String toast, int type, List<String> strings) throws Exception {
            searchHotAdapter.setList(strings);
            // History is only shown once the hot-term request succeeds, and the clear button hides
            // while history is empty.
            searchHistoryAdapter.setList(BaseApplication.BasePreferences.getHistory());
            clear.setVisibility(BaseApplication.BasePreferences.getHistory().size() == 0 ? View.GONE : View.VISIBLE);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_search);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setRightName("搜索");

        setEditText(keyword);

        gridView.setAdapter(searchHotAdapter = new SearchHotAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search((String) searchHotAdapter.getItem(position));
            }
        });

        listView.setAdapter(searchHistoryAdapter = new SearchHistoryAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search((String) searchHistoryAdapter.getItem(position));
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilToast.show("清空搜索历史");
                BaseApplication.BasePreferences.clearHistory();
                // History is reread from preferences after clearing, which keeps the adapter and
                // storage in step.
                searchHistoryAdapter.setList(BaseApplication.BasePreferences.getHistory());
                clear.setVisibility(View.GONE);
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the dialog is open and turns back down in onDismiss.
                arrows.setImageResource(R.mipmap.search_arrows_top);
                new SearchSortDialog(context) {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        arrows.setImageResource(R.mipmap.search_arrows_down);
                    }

                    @Override
                    protected void onSort(String name, int sort) {
                        // Only the sort code and its label change here; nothing is searched until
                        // the user searches.
                        sortType = sort;
                        sortName.setText(name);
                    }
                }.show();
            }
        });
        searchHotGet.execute(this);
    }

    @Override
    public void onRightClick(View view) {
        // Whitespace-only input trims to empty and is rejected with a toast.
        String key = keyword.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            UtilToast.show("请输入搜索关键字");
        } else {
            search(key);
        }
    }

    private void search(String key) {
        // A goods search passes the key as the second argument and leaves the other two empty.
        if (sortType == 0) {
            GoodListActivity.StartActivity(context, "", key, "");
        } else {
            startActivity(new Intent(context, SearchShopActivity.class).putExtra("keyword", key));
        }
        // Every search is saved again, taps on existing history entries included. The history view
        // is then reread and the clear button shown, since the list is no longer empty.
        BaseApplication.BasePreferences.putHistory(key, 10);
        searchHistoryAdapter.setList(BaseApplication.BasePreferences.getHistory());
        clear.setVisibility(View.VISIBLE);
    }
}
