/*
 * Edits an address passed in as the "AreaItem" extra, or adds a new one when the extra is absent.
 * The caller passes a SaveCallBack to StartActivity, which keeps it in a static field. The region
 * label and area_id come back through AreaCallBack, registered under this class so the area list
 * can find it. On save the inputs are checked in order and copied into saved. Then a create or an
 * update request runs, and its reply hands saved to the caller and closes the screen.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.adapter.ManageAddressAdapter;
import com.lc.randian.conn.MemberAddressCreatePost;
import com.lc.randian.conn.MemberAddressUpdatePost;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * Adds an address, or edits the "AreaItem" extra. The region comes from ProvinceListActivity ->
 * CityListActivity -> AreaListActivity, which hands it back through AreaCallBack.
 */
public class AddAddressActivity extends BaseActivity {

    @BoundView(R.id.add_address_name)
    private EditText name;
    @BoundView(R.id.add_address_phone)
    private EditText phone;
    @BoundView(value = R.id.add_address_area, isClick = true)
    private TextView area;
    @BoundView(R.id.add_address_address)
    private EditText address;
    @BoundView(R.id.add_address_default)
    private CheckBox status;
    @BoundView(value = R.id.add_address_save, isClick = true)
    private View save;

    /**
     * The address being edited; null means a new one is being added.
     */
    private ManageAddressAdapter.AreaItem item;
    /**
     * Taken from item when editing, or set by AreaCallBack. An empty value blocks saving.
     */
    private String area_id;
    /**
     * Rebuilt on each save tap; this is the object the caller receives.
     */
    private ManageAddressAdapter.AreaItem saved;

    private MemberAddressCreatePost memberAddressCreatePost = new MemberAddressCreatePost(new AsyCallBack<MemberAddressCreatePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressCreatePost.Info info) throws Exception {
            // The create reply shows info.message, and only code 200 hands the address back.
            UtilToast.show(info.message);
            if (info.code == 200) {
                onSave();
            }
        }
    });

    private MemberAddressUpdatePost memberAddressUpdatePost = new MemberAddressUpdatePost(new AsyCallBack<MemberAddressUpdatePost.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberAddressUpdatePost.Info info) throws Exception {
            UtilToast.show(toast);
            // The update reply hands saved back on every success; failures only show the toast.
            onSave();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_add_address);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        // Filled by StartActivity; null when it was given no item.
        item = (ManageAddressAdapter.AreaItem) getIntent().getSerializableExtra("AreaItem");
        setTitleName(item == null ? "添加收货地址" : "编辑收货地址");
        // AreaListActivity reads this entry with getAppCallBack(AddAddressActivity.class).
        // BaseActivity removes it when this screen is destroyed.
        setAppCallBack(new AreaCallBack());
        if (item != null) {
            name.setText(item.name);
            phone.setText(item.phone);
            area.setText(item.area_info);
            address.setText(item.address);
            // "1" marks the default address, the same value written when saving.
            status.setChecked(item.status.equals("1"));
            area_id = item.area_id;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address_area:
                // A plain start leads the user through the province, city and area lists; the area
                // list hands the result back and closes them.
                startActivity(new Intent(context, ProvinceListActivity.class));
                break;
            case R.id.add_address_save:
                // The checks stop at the first failing field. For example, a name of only spaces
                // trims to empty and shows 请输入收货人姓名 even if the other fields are also empty.
                saved = new ManageAddressAdapter.AreaItem();
                // A new address has an empty id here, because the server reply is not read for
                // one.
                saved.id = item == null ? "" : item.id;
                saved.area_id = area_id;
                saved.name = name.getText().toString().trim();
                saved.phone = phone.getText().toString().trim();
                saved.area_info = area.getText().toString();
                saved.address = address.getText().toString().trim();
                saved.status = status.isChecked() ? "1" : "0";
                if (TextUtils.isEmpty(saved.name)) {
                    UtilToast.show("请输入收货人姓名");
                } else if (TextUtils.isEmpty(saved.phone)) {
                    UtilToast.show("请输入手机号");
                } else if (TextUtils.isEmpty(area_id)) {
                    UtilToast.show("请选择所在地区");
                } else if (TextUtils.isEmpty(saved.address)) {
                    UtilToast.show("请输入详细地址");
                } else if (item == null) {
                    memberAddressCreatePost.name = saved.name;
                    memberAddressCreatePost.phone = saved.phone;
                    memberAddressCreatePost.area_id = area_id;
                    memberAddressCreatePost.area_info = saved.area_info;
                    memberAddressCreatePost.address = saved.address;
                    memberAddressCreatePost.status = saved.status;
                    memberAddressCreatePost.execute(context);
                } else {
                    memberAddressUpdatePost.id = item.id;
                    memberAddressUpdatePost.name = saved.name;
                    memberAddressUpdatePost.phone = saved.phone;
                    memberAddressUpdatePost.area_id = area_id;
                    memberAddressUpdatePost.area_info = saved.area_info;
                    memberAddressUpdatePost.address = saved.address;
                    memberAddressUpdatePost.status = saved.status;
                    memberAddressUpdatePost.execute(context);
                }
                break;
        }
    }

    /**
     * Hands the saved values to the caller and closes; a new address has an empty id here.
     */
    private void onSave() {
        // saveCallBack is static. If this is a second screen and the first one was destroyed, that
        // destroy has cleared it.
        saveCallBack.onSave(saved);
        finish();
    }

    public class AreaCallBack implements AppCallBack {
        public void onArea(String area_id, String area_info) {
            // Qualified, because the parameter has the same name as the field.
            AddAddressActivity.this.area_id = area_id;
            area.setText(area_info);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field so it no longer holds the caller's callback after this screen is
        // gone.
        saveCallBack = null;
    }

    public interface SaveCallBack {
        void onSave(ManageAddressAdapter.AreaItem item);
    }

    public static SaveCallBack saveCallBack;

    /**
     * item is the address to edit, null to add one.
     */
    public static void StartActivity(Context context, ManageAddressAdapter.AreaItem item, SaveCallBack callBack) {
        // The callback is stored before the screen starts, so it is already set when a save reply
        // arrives.
        saveCallBack = callBack;
        context.startActivity(new Intent(context, AddAddressActivity.class).putExtra("AreaItem", item));
    }
}
