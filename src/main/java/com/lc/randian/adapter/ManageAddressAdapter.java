/*
 * Lists the user's addresses and sends taps back to the subclass. Each row holder listens to its
 * root view and to its default, edit and delete buttons. A single onClick picks the matching
 * abstract method by view id. The holder keeps the item it last bound, so every callback receives
 * the address that row currently shows.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * The user's addresses. Subclasses handle a tap on a row and on its default, edit and delete
 * buttons.
 */
public abstract class ManageAddressAdapter extends AppRecyclerAdapter {

    public ManageAddressAdapter(Context context) {
        super(context);
        addItemHolder(AreaItem.class, AreaView.class);
    }

    /**
     * Called for a tap on the row itself, i.e. any clicked view whose id is not one of the three
     * buttons.
     */
    public abstract void onItemCallBack(AreaItem item);

    public abstract void onDefault(AreaItem item);

    public abstract void onEdit(AreaItem item);

    public abstract void onDelete(AreaItem item);

    /**
     * status "1" marks the default address.
     */
    public static class AreaItem extends AppRecyclerAdapter.Item {
        public String id, area_id, name, phone, area_info, address, status;
    }

    public static class AreaView extends AppRecyclerAdapter.ViewHolder<AreaItem> implements View.OnClickListener {

        @BoundView(R.id.item_address_name)
        private TextView name;
        @BoundView(R.id.item_address_phone)
        private TextView phone;
        @BoundView(R.id.item_address_address)
        private TextView address;
        @BoundView(value = R.id.item_address_default, isClick = true)
        private TextView status;
        @BoundView(value = R.id.item_address_edit, isClick = true)
        private View edit;
        @BoundView(value = R.id.item_address_delete, isClick = true)
        private View delete;

        /**
         * Set on every load and read by onClick; until the first load it is null.
         */
        private AreaItem item;

        public AreaView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The root view uses the same listener as the isClick buttons, and its id matches none
            // of the button cases, so a row tap ends up in the default branch.
            itemView.setOnClickListener(this);
        }

        @Override
        public int resourceId() {
            return R.layout.item_manage_address;
        }

        @Override
        public void load(int position, AreaItem item) {
            this.item = item;
            name.setText(item.name);
            phone.setText(item.phone);
            // Region and street are joined by one space, e.g. area_info "A City" and address "No.
            // 1 Road" give "A City No. 1 Road".
            address.setText(item.area_info + " " + item.address);
            // status "1" shows the default-address label; any other value offers to set this
            // address as default. A null status throws here.
            status.setText(item.status.equals("1") ? "默认地址" : "设为默认");
        }

        @Override
        public void onClick(View view) {
            ManageAddressAdapter manageAddressAdapter = (ManageAddressAdapter) adapter;
            switch (view.getId()) {
                case R.id.item_address_default:
                    manageAddressAdapter.onDefault(item);
                    break;
                case R.id.item_address_edit:
                    manageAddressAdapter.onEdit(item);
                    break;
                case R.id.item_address_delete:
                    manageAddressAdapter.onDelete(item);
                    break;
                // Every id other than the three button ids counts as a row tap.
                default:
                    manageAddressAdapter.onItemCallBack(item);
            }
        }
    }

}
