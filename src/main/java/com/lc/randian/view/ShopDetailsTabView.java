/*
 * A four-tab bar (home, all, sales, news) plus a ScreenOneView filter panel that forwards tab
 * clicks and filter choices to one static OnTabCallBack. A click stores a pending tab id in that
 * callback, which may fire its onHome, onAll, onSales or onNew hook. The tab highlight does not
 * change on the click itself. It changes only after the callback's handler copies the pending id
 * into the shared static TAB_ID and sends a broadcast. The Receiver, registered while the view is
 * attached to a window for the action from createAction, reads the committed id and restyles the
 * tabs, showing the filter panel only for the all tab.
 */
package com.lc.randian.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.receiver.AppReceiver;

public class ShopDetailsTabView extends LinearLayout implements View.OnClickListener {
    public ShopDetailsTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this view itself, so the findViewById calls below find the tab
        // groups and the panel among its children.
        LayoutInflater.from(context).inflate(R.layout.view_shop_details_tab, this);

        home = (ViewGroup) findViewById(R.id.shop_details_tab_home);
        home.setOnClickListener(this);
        all = (ViewGroup) findViewById(R.id.shop_details_tab_all);
        all.setOnClickListener(this);
        sales = (ViewGroup) findViewById(R.id.shop_details_tab_sales);
        sales.setOnClickListener(this);
        news = (ViewGroup) findViewById(R.id.shop_details_tab_news);
        news.setOnClickListener(this);

        screen = (ScreenOneView) findViewById(R.id.shop_details_screen);
        screen.setOnScreenCallBack(onScreenCallBack);
        // Requests the home tab at construction, which refreshes the panel and passes the home id
        // to the callback. If OnTabCallBack is still null, that call's exception is swallowed and
        // nothing is recorded.
        onClick(home);
    }

    private ViewGroup home, all, sales, news;
    private ScreenOneView screen;

    /**
     * Relays each filter event from the panel to the static callback. The try blocks turn every
     * call into a no-op while no callback is set.
     */
    private ScreenOneView.OnScreenCallBack onScreenCallBack = new ScreenOneView.OnScreenCallBack() {
        @Override
        public void onMultiple() {
            try {
                OnTabCallBack.onMultiple();
            } catch (Exception e) {
            }
        }

        @Override
        public void onVolume() {
            try {
                OnTabCallBack.onVolume();
            } catch (Exception e) {
            }
        }

        @Override
        public void onBoutique() {
            try {
                OnTabCallBack.onBoutique();
            } catch (Exception e) {
            }
        }

        @Override
        public void onPrice(int type) {
            try {
                OnTabCallBack.onPrice(type);
            } catch (Exception e) {
            }
        }

        @Override
        public void onForm(boolean isForm) {
            try {
                OnTabCallBack.onForm(isForm);
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onClick(View v) {
        try {
            // Home and all run screen.refresh() and fall through to the break, so only those two
            // refresh the panel before the id is passed on. Sales and news skip the refresh, and
            // any other view returns without notifying.
            switch (v.getId()) {
                case R.id.shop_details_tab_home:
                case R.id.shop_details_tab_all:
                    screen.refresh();
                case R.id.shop_details_tab_sales:
                case R.id.shop_details_tab_news:
                    break;

                default:
                    return;
            }
            try {
                OnTabCallBack.setTabId(v.getId());
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears all four tabs and hides the panel first, then marks only the matching tab. An id that
     * matches no case, such as the initial 0, leaves every tab unselected and the panel hidden.
     */
    private void checkId(int id) {
        setTab(home, false);
        setTab(all, false);
        setTab(sales, false);
        setTab(news, false);
        screen.setVisibility(GONE);
        switch (id) {
            case R.id.shop_details_tab_home:
                setTab(home, true);
                break;
            case R.id.shop_details_tab_all:
                setTab(all, true);
                screen.setVisibility(VISIBLE);
                break;
            case R.id.shop_details_tab_sales:
                setTab(sales, true);
                break;
            case R.id.shop_details_tab_news:
                setTab(news, true);
                break;
        }
    }

    /**
     * Expects child 0 of each group to be a TextView label and child 1 an indicator view. A group
     * laid out differently throws, the exception is caught, and that tab keeps its old styling.
     */
    private void setTab(ViewGroup viewGroup, boolean isSelect) {
        try {
            if (isSelect) {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.e7));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.e7));
            } else {
                ((TextView) viewGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.s72));
                viewGroup.getChildAt(1).setBackgroundColor(getResources().getColor(R.color.eight0));
            }
        } catch (Exception e) {
        }
    }

    private Receiver receiver = new Receiver();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the pair balanced for each
        // attach cycle.
        getContext().registerReceiver(receiver, new IntentFilter(receiver.createAction()));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    private static void SendBroadcast(Context context) {
        // Uses the class's toString as the action, for example "class
        // com.lc.randian.view.ShopDetailsTabView$Receiver".
        context.sendBroadcast(new Intent(Receiver.class.toString()));
    }

    // Applies the committed tab selection to this view.
    public class Receiver extends AppReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (OnTabCallBack.getTabId() == R.id.shop_details_tab_all)
                    onScreenCallBack.handler(context);
                // Restyles from the committed TAB_ID, not from the pending id that clicks set.
                checkId(OnTabCallBack.getTabId());
            } catch (Exception e) {
            }

        }
    }

    /**
     * Static, so every instance of this view shares it and the last assignment wins. It is null
     * until assigned.
     */
    public static OnTabCallBack OnTabCallBack;

    public abstract static class OnTabCallBack {
        public abstract void onHome();

        public abstract void onAll();

        public abstract void onSales();

        public abstract void onNew();

        public abstract void onMultiple();

        public abstract void onVolume();

        public abstract void onBoutique();

        public abstract void onPrice(int type);

        public abstract void onForm(boolean isForm);

        /**
         * Pending id written by setTabId. getTabId reports it only after handler copies it into
         * TAB_ID.
         */
        private int tabId;

        /**
         * Committed id shared by all callback instances. Each new callback resets it to 0 in its
         * constructor.
         */
        private static int TAB_ID = 0;

        public OnTabCallBack() {
            TAB_ID = 0;
        }

        void setTabId(int tabId) {
            // Compares against the committed TAB_ID, not the pending id. So once home is
            // committed, another home click returns here without storing the id or firing onHome.
            if (TAB_ID == tabId) return;
            this.tabId = tabId;
            switch (tabId) {
                case R.id.shop_details_tab_home:
                    onHome();
                    break;
                case R.id.shop_details_tab_all:
                    onAll();
                    break;
                case R.id.shop_details_tab_sales:
                    onSales();
                    break;
                case R.id.shop_details_tab_news:
                    onNew();
                    break;
            }
        }

        /**
         * Returns the committed static id, never this instance's pending tabId.
         */
        int getTabId() {
            return TAB_ID;
        }

        // Commits the pending tab and notifies the attached views.
        public void handler(Context context) {
            TAB_ID = tabId;
            SendBroadcast(context);
        }
    }
}
