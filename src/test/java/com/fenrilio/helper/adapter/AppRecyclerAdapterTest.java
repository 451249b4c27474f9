/*
 * Checks that the adapter maps each registered item class to its holder class and builds that
 * holder for the item's view type. It also checks that @BoundView fields are set before the
 * holder's own constructor body runs, and that binding passes the item at that position to load.
 */
package com.fenrilio.helper.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppRecyclerAdapterTest {

    static class OneItem extends AppRecyclerAdapter.Item {
    }

    static class TwoItem extends AppRecyclerAdapter.Item {
        String name = "two";
    }

    static class OneView extends AppRecyclerAdapter.ViewHolder<OneItem> {
        public OneView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void load(int position, OneItem item) {
        }
    }

    static class TestAdapter extends AppRecyclerAdapter {

        /**
         * TwoView's constructor writes this field, which it can reach as an inner class.
         */
        boolean boundInConstructor;

        TestAdapter(Context context) {
            super(context);
            addItemHolder(OneItem.class, OneView.class);
            addItemHolder(TwoItem.class, TwoView.class);
        }

        /**
         * This class is inner, not static, so creating it needs the enclosing TestAdapter. The
         * instanceof check shows the adapter can build it.
         */
        class TwoView extends AppRecyclerAdapter.ViewHolder<TwoItem> {
            @BoundView(android.R.id.text2)
            private TextView text;

            public TwoView(AppRecyclerAdapter adapter, Context context, View itemView) {
                super(adapter, context, itemView);
                // This is true only if the view lookup already ran inside the super constructor.
                boundInConstructor = text != null;
            }

            @Override
            public int resourceId() {
                return android.R.layout.simple_list_item_2;
            }

            @Override
            public void load(int position, TwoItem item) {
                text.setText(item.name);
            }
        }
    }

    @Test
    public void itemClassPicksItsHolderBoundBeforeItsConstructorBody() {
        TestAdapter adapter = new TestAdapter(RuntimeEnvironment.getApplication());
        List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        list.add(new OneItem());
        list.add(new TwoItem());
        adapter.setList(list);

        // Position 1 holds a TwoItem, so its view type should lead to TwoView inflated from
        // simple_list_item_2.
        AppRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);

        assertTrue(holder instanceof TestAdapter.TwoView);
        assertTrue(adapter.boundInConstructor);
        // The text "two" in text2 shows that load got both the bound field and the TwoItem.
        assertEquals("two", ((TextView) holder.itemView.findViewById(android.R.id.text2)).getText().toString());
    }
}
