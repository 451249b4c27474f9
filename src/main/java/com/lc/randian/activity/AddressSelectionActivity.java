package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lc.randian.adapter.ManageAddressAdapter;

/**
 * The address list as a picker: a tapped address goes to the caller, which also hears of each
 * address added, edited or deleted here.
 */
public class AddressSelectionActivity extends ManageAddressActivity {

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        super.onAsyLayoutInit(savedInstanceState);
        setTitleName("选择收货地址");
    }

    @Override
    protected void onSelect(ManageAddressAdapter.AreaItem item) {
        addressCallBack.onAddress(item, null, null);
        finish();
    }

    @Override
    protected void onSaved(ManageAddressAdapter.AreaItem item) {
        addressCallBack.onAddress(null, item, null);
    }

    @Override
    protected void onDeleted(ManageAddressAdapter.AreaItem item) {
        addressCallBack.onAddress(null, null, item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addressCallBack = null;
    }

    public interface AddressCallBack {
        void onAddress(ManageAddressAdapter.AreaItem selectItem, ManageAddressAdapter.AreaItem updateItem, ManageAddressAdapter.AreaItem deleteItem);
    }

    public static AddressCallBack addressCallBack;

    /**
     * A second call replaces the callback stored by the first.
     */
    public static void StartActivity(Context context, AddressCallBack callBack) {
        addressCallBack = callBack;
        context.startActivity(new Intent(context, AddressSelectionActivity.class));
    }
}
