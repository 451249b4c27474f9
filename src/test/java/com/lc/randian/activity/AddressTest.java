/*
 * Robolectric tests for the address screens against the stub server. login seeds a bare user and
 * saves its uid; address seeds rows for that user, with status 1 as the default; mine reads that
 * user's records back from the store. Each test acts on a screen, then waits on the list's item
 * count or a row's label. Where it matters, it also checks the stored records. row forces a layout
 * before reading view holders, because unlaid rows have none.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.Stub;
import com.lc.randian.adapter.ManageAddressAdapter;
import com.lc.randian.conn.MemberAddressObtainGet;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.fenrilio.helper.http.AsyCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.lc.randian.Stub.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Set by login; address and mine filter by it, so each test calls login first.
     */
    private String uid;

    private void login() throws Exception {
        uid = Stub.server().store.add("users", new JSONObject().put("username", "13800000006")).optString("id");
        BaseApplication.BasePreferences.saveUid(uid);
    }

    private JSONObject address(String name, String status) throws Exception {
        return Stub.server().store.add("addresses", new JSONObject().put("user_id", uid).put("name", name).put("phone", "13900000000")
                .put("area_id", "330102").put("area_info", "浙江省 杭州市 西湖区").put("address", "文三路1号").put("status", status));
    }

    private List<JSONObject> mine() throws Exception {
        return Stub.server().store.where("addresses", "user_id", uid);
    }

    /**
     * The adapter holds two items besides the addresses, the refresh header among them; for
     * example, 10 addresses give 12 items.
     */
    private void rows(Activity a, int count) throws Exception {
        final RecyclerView list = a.findViewById(R.id.manage_address_recycler_view);
        Stub.until(() -> list.getAdapter().getItemCount() - 2 == count);
    }

    /** The view of the address row at index (after the list's refresh header). */
    private View row(Activity a, int index, int id) {
        RecyclerView list = a.findViewById(R.id.manage_address_recycler_view);
        // A fixed 750 by 5000 px layout binds the rows these tests read; a row outside that area
        // has no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 750, 5000);
        // Index plus one skips the header; an id of 0 returns the whole row, which tests use to
        // tap it.
        View view = list.findViewHolderForAdapterPosition(index + 1).itemView;
        return id == 0 ? view : view.findViewById(id);
    }

    /** Taps the row with that name in a region list once it has loaded. */
    private void pick(Activity a, int listId, String name) throws Exception {
        final ListView list = a.findViewById(listId);
        // A null adapter means the region data has not loaded yet.
        Stub.until(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is built fresh with no recycled view and must be a TextView. A missing
            // name fails with that name as the message.
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    private void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void listsAddressesPageByPage() throws Exception {
        login();
        // Twelve addresses: the first load is expected to show 10 rows, and scrolling to the end
        // loads the other 2.
        for (int i = 0; i < 12; i++) {
            address("收货人" + i, "0");
        }
        ManageAddressActivity a = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        rows(a, 10);
        RecyclerView list = a.findViewById(R.id.manage_address_recycler_view);
        list.scrollBy(0, 100000);
        rows(a, 12);
        // Row 11 holding 收货人11 shows the rows keep the order they were created in.
        assertEquals("收货人11", ((TextView) row(a, 11, R.id.item_address_name)).getText().toString());
    }

    @Test
    public void addsAnAddressWithItsRegionPickedFromTheLists() throws Exception {
        login();
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        // Waits for the first, empty load before opening the add screen from the title bar.
        rows(manage, 0);
        manage.findViewById(R.id.base_right_name).performClick();
        AddAddressActivity add = next(manage, AddAddressActivity.class);
        type(add, R.id.add_address_name, "李四");
        type(add, R.id.add_address_phone, "13912345678");
        type(add, R.id.add_address_address, "文三路9号");
        add.findViewById(R.id.add_address_area).performClick();
        ProvinceListActivity province = next(add, ProvinceListActivity.class);
        pick(province, R.id.province_list_list_view, "浙江省");
        CityListActivity city = next(province, CityListActivity.class);
        pick(city, R.id.city_list_list_view, "杭州市");
        AreaListActivity area = next(city, AreaListActivity.class);
        // The area list reuses the city list's view id.
        pick(area, R.id.city_list_list_view, "滨江区");
        assertTrue(province.isFinishing() && city.isFinishing() && area.isFinishing());
        assertEquals("浙江省 杭州市 滨江区", ((TextView) add.findViewById(R.id.add_address_area)).getText().toString());

        add.findViewById(R.id.add_address_save).performClick();
        rows(manage, 1);
        JSONObject saved = mine().get(0);
        // The store keeps the region id, 330104 here, not the picked names.
        assertEquals("330104", saved.optString("area_id"));
        assertEquals("李四", saved.optString("name"));
        assertTrue(add.isFinishing());
        // The row shows the region text and the street joined by a space.
        assertEquals("浙江省 杭州市 滨江区 文三路9号", ((TextView) row(manage, 0, R.id.item_address_address)).getText().toString());
    }

    @Test
    public void aMissingFieldIsRefusedBeforeSendingAndABadPhoneByTheServer() throws Exception {
        login();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(add, R.id.add_address_name, "李四");
        type(add, R.id.add_address_phone, "13912345678");
        type(add, R.id.add_address_address, "文三路9号");
        add.findViewById(R.id.add_address_save).performClick();
        // The toast is read without waiting, so the missing area is refused before any request is
        // sent.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        // Calling onArea directly fills the area without going through the region lists.
        AddAddressActivity.AreaCallBack area = add.getAppCallBack(AddAddressActivity.class);
        area.onArea("330102", "浙江省 杭州市 西湖区");
        type(add, R.id.add_address_phone, "12345");
        add.findViewById(R.id.add_address_save).performClick();
        // A phone of 12345 passes the screen's own checks but is refused by the server, so nothing
        // is stored.
        Stub.until(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine().isEmpty());
    }

    @Test
    public void editsAnAddress() throws Exception {
        login();
        JSONObject old = address("王五", "1");
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        rows(manage, 1);
        row(manage, 0, R.id.item_address_edit).performClick();
        AddAddressActivity edit = next(manage, AddAddressActivity.class);
        assertEquals("王五", ((TextView) edit.findViewById(R.id.add_address_name)).getText().toString());
        type(edit, R.id.add_address_address, "文一路2号");
        edit.findViewById(R.id.add_address_save).performClick();
        Stub.until(() -> ((TextView) row(manage, 0, R.id.item_address_address)).getText().toString().endsWith("文一路2号"));
        // The seeded object itself changed and the count stayed 1, so the edit updated the record
        // instead of adding one.
        assertEquals("文一路2号", old.optString("address"));
        assertEquals(1, mine().size());
    }

    @Test
    public void theNewDefaultReplacesTheOldAndIsWhatTheBuyingScreensGet() throws Exception {
        login();
        final JSONObject first = address("王五", "1"), second = address("赵六", "0");
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        rows(manage, 2);
        assertEquals("默认地址", ((TextView) row(manage, 0, R.id.item_address_default)).getText().toString());
        // Tapping the second row's default label moves the default; the store statuses flip from
        // 1/0 to 0/1.
        row(manage, 1, R.id.item_address_default).performClick();
        Stub.until(() -> ((TextView) row(manage, 1, R.id.item_address_default)).getText().toString().equals("默认地址"));
        assertEquals("0", first.optString("status"));
        assertEquals("1", second.optString("status"));

        final List<OrderConsigneeItem> got = new ArrayList<>();
        // The buying screens' default address request must now return the second record.
        new MemberAddressObtainGet(new AsyCallBack<OrderConsigneeItem>() {
            @Override
            public void onSuccess(String toast, int type, OrderConsigneeItem item) throws Exception {
                got.add(item);
            }
        }).execute(RuntimeEnvironment.getApplication(), false);
        Stub.until(() -> !got.isEmpty());
        assertEquals(second.optString("id"), got.get(0).id);
    }

    @Test
    public void deletesAnAddressAfterConfirming() throws Exception {
        login();
        address("王五", "1");
        address("赵六", "0");
        ManageAddressActivity manage = Robolectric.buildActivity(ManageAddressActivity.class).setup().get();
        rows(manage, 2);
        // Deleting the default row: the remaining address must become the default, status 1.
        row(manage, 0, R.id.item_address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
        rows(manage, 1);
        assertEquals(1, mine().size());
        assertEquals("赵六", mine().get(0).optString("name"));
        assertEquals("1", mine().get(0).optString("status"));
    }

    @Test
    public void theSelectionHandsBackTheTappedAddressAndReportsDeletions() throws Exception {
        login();
        address("王五", "1");
        address("赵六", "0");
        final List<ManageAddressAdapter.AreaItem> got = new ArrayList<>();
        // A plain Activity serves as caller, so the selection screen's start intent can be read
        // from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AddressSelectionActivity.StartActivity(caller, new AddressSelectionActivity.AddressCallBack() {
            @Override
            public void onAddress(ManageAddressAdapter.AreaItem selectItem, ManageAddressAdapter.AreaItem updateItem, ManageAddressAdapter.AreaItem deleteItem) {
                got.add(selectItem);
                got.add(updateItem);
                got.add(deleteItem);
            }
        });
        AddressSelectionActivity pick = next(caller, AddressSelectionActivity.class);
        rows(pick, 2);
        row(pick, 0, R.id.item_address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.affirm_affirm).performClick();
        rows(pick, 1);
        // Entry 2 is the deleted item from the first call.
        assertEquals("王五", got.get(2).name);
        row(pick, 0, 0).performClick();
        assertEquals("赵六", got.get(3).name);
        // The selection call reports no updated item and closes the screen.
        assertNull(got.get(4));
        assertTrue(pick.isFinishing());
    }
}
