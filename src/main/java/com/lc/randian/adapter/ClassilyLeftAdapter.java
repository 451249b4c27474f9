/*
 * Drives the left-hand category column: each GoodsTypeLeftListGet.Info row is styled from its
 * isSelect flag, and a tap goes through selectItem. selectItem clears isSelect on every item in
 * the adapter's list and sets it on the chosen one. Its doComplete step then redraws the list and
 * reports the choice to the OnItemSeletcCallBack given to the constructor. The holders reach
 * selectItem by casting their adapter, so they work only inside a ClassilyLeftAdapter.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.conn.GoodsTypeLeftListGet;
import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilAsyHandler;

public class ClassilyLeftAdapter extends AppHolderAdapter<GoodsTypeLeftListGet.Info, ClassilyLeftAdapter.ViewHolder> {

    /**
     * Must be non-null, since doComplete calls it after every selection.
     */
    private OnItemSeletcCallBack onItemSeletcCallBack;

    public ClassilyLeftAdapter(Context context, OnItemSeletcCallBack onItemSeletcCallBack) {
        super(context);
        this.onItemSeletcCallBack = onItemSeletcCallBack;
    }


    /**
     * Exactly one item ends up selected, the one passed in, whatever its flag was before; ifABC is
     * passed through unchanged to the callback. Example: with three rows and the second chosen,
     * the flags become false, true, false before the redraw.
     */
    public void selectItem(final GoodsTypeLeftListGet.Info info, final boolean ifABC) {
        new UtilAsyHandler() {

            @Override
            protected Object doHandler() {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSelect = false;
                }
                info.isSelect = true;
                return null;
            }

            @Override
            protected void doComplete(Object o) {
                // The redraw is requested before the callback, so the new highlight is already
                // pending when the listener runs.
                notifyDataSetChanged();
                onItemSeletcCallBack.onItemClick(info, ifABC);
            }
        };
    }

    public interface OnItemSeletcCallBack {
        void onItemClick(GoodsTypeLeftListGet.Info info, boolean ifABC);
    }

    public static class ViewHolder extends AppHolderAdapter.ViewHolder<GoodsTypeLeftListGet.Info> {

        @BoundView(R.id.classily_left_layout)
        private View layout;
        @BoundView(R.id.classily_left_name)
        private TextView name;
        @BoundView(R.id.classily_right_line)
        private View rightLine;

        private ClassilyLeftAdapter adapter;

        protected ViewHolder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
            adapter = (ClassilyLeftAdapter) appHolderAdapter;
        }

        @Override
        protected int resourceId() {
            return R.layout.item_classily_left;
        }

        @Override
        protected void load(Context context, int i, View view, final GoodsTypeLeftListGet.Info info) {
            // Selected rows hide the right divider and take the e7 text colour on an f6
            // background; other rows show the divider with s46 text on white. Both branches set
            // all three properties, so a recycled row never keeps the previous row's look.
            if (info.isSelect) {
                name.setTextColor(context.getResources().getColor(R.color.e7));
                rightLine.setVisibility(View.GONE);
                layout.setBackgroundColor(context.getResources().getColor(R.color.f6));
            } else {
                rightLine.setVisibility(View.VISIBLE);
                name.setTextColor(context.getResources().getColor(R.color.s46));
                layout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            name.setText(info.title);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectItem afterwards sets this item's flag to true regardless of this
                    // toggle. Tapping an already selected row therefore keeps it selected and
                    // still fires the callback with ifABC true.
                    info.isSelect = !info.isSelect;
                    adapter.selectItem(info, true);
                }
            });
        }
    }

}
