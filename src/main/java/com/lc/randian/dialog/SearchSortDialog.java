/*
 * Subclasses implement onSort and also onDismiss, which is reached through the dismiss listener
 * this dialog registers on itself.
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * 搜索类型：商品（0）或店铺（1）；选中后回调 onSort 并关闭，关闭时回调 onDismiss
 */
public abstract class SearchSortDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    @BoundView(R.id.search_sort_good)
    private View good;
    @BoundView(R.id.search_sort_shop)
    private View shop;

    public SearchSortDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_search_sort);
        setOnDismissListener(this);
        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSort runs before dismiss, so the choice is delivered before onDismiss fires;
                // closing the dialog any other way gives onDismiss alone.
                onSort("商品", 0);
                dismiss();
            }
        });
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSort("店铺", 1);
                dismiss();
            }
        });
    }

    protected abstract void onSort(String name, int sort);
}
