/*
 * Drives the order-confirmation list: a consignee row, then for each shop a title row, its goods
 * rows and a bottom row with freight, red packet, buyer message and subtotal. The constructor maps
 * each row type to its holder. accounting first rebuilds each shop's goods total from price times
 * number, then hands over to the base class. Holders change their items in place and then refresh
 * the adapter: the address picker rewrites the consignee, the attribute dialog works on a good,
 * and choosing a red packet stores it on the bottom item and reruns accounting.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.AddressSelectionActivity;
import com.lc.randian.activity.UsePacketActivity;
import com.lc.randian.dialog.GoodAttributeDialog;
import com.lc.randian.recycler.item.CouponItem;
import com.lc.randian.recycler.item.OrderBottomItem;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.lc.randian.recycler.item.OrderGoodItem;
import com.lc.randian.recycler.item.OrderShopItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilFormat;

/**
 * 确认订单：收货地址，按店铺分组的商品，店铺小计（运费、红包、留言）
 */
public class ConfirmOrderAdapter extends AppCarAdapter {

    public ConfirmOrderAdapter(Object object) {
        super(object);
        addItemHolder(OrderConsigneeItem.class, ConsigneeView.class);
        addItemHolder(OrderShopItem.class, ShopView.class);
        addItemHolder(OrderGoodItem.class, GoodView.class);
        addItemHolder(OrderBottomItem.class, BottomView.class);
    }

    /**
     * 先按商品累加各店铺的 total（isTotal 为 false 的套餐价不变）
     */
    @Override
    public void accounting() {
        for (Item item : getList()) {
            // Only shop rows whose bottom item has isTotal set are rebuilt. Other shops keep the
            // total they already carry, such as a fixed package price.
            if (item instanceof OrderShopItem && ((OrderBottomItem) ((OrderShopItem) item).bottomItem).isTotal) {
                OrderBottomItem bottomItem = (OrderBottomItem) ((OrderShopItem) item).bottomItem;
                // Resetting before summing keeps repeated accounting calls from adding onto the
                // previous total.
                bottomItem.total = 0;
                for (GoodItem goodItem : ((OrderShopItem) item).goods) {
                    // Example: goods at 12.5 × 2 and 5 × 1 give a total of 30.
                    bottomItem.total += ((OrderGoodItem) goodItem).price * ((OrderGoodItem) goodItem).number;
                }
            }
        }
        // Runs after the per-shop totals are in place, so the base class sees the fresh sums.
        super.accounting();
    }

    public static class OrderPublicItem {
        public float balance;
    }

    public static class ConsigneeView extends AppRecyclerAdapter.ViewHolder<OrderConsigneeItem> {
        @BoundView(R.id.confirm_order_consignee_name)
        private TextView name;
        @BoundView(R.id.confirm_order_consignee_address)
        private TextView address;

        public ConsigneeView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_order_consignee;
        }

        @Override
        public void load(int position, final OrderConsigneeItem item) {
            // An address counts as chosen only when its id is non-null and non-empty. Otherwise
            // the row shows a prompt to pick one and a blank address line.
            boolean has = item.id != null && !item.id.equals("");
            name.setText(has ? item.name + " " + item.phone : "请选择收货地址");
            address.setText(has ? item.area_info + " " + item.address : "");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker reports a selected, an edited and a deleted address, and at most
                    // one of them is applied to this row.
                    AddressSelectionActivity.StartActivity(context, new AddressSelectionActivity.AddressCallBack() {
                        @Override
                        public void onAddress(ManageAddressAdapter.AreaItem selectItem, ManageAddressAdapter.AreaItem updateItem, ManageAddressAdapter.AreaItem deleteItem) {
                            // A selected address always wins. An edited one is applied only when
                            // it is the address already on the order, so edits to other addresses
                            // leave this row alone.
                            ManageAddressAdapter.AreaItem areaItem = selectItem != null ? selectItem : updateItem != null && updateItem.id.equals(item.id) ? updateItem : null;
                            if (areaItem != null) {
                                item.id = areaItem.id;
                                item.name = areaItem.name;
                                item.phone = areaItem.phone;
                                item.area_info = areaItem.area_info;
                                item.address = areaItem.address;
                            } else if (deleteItem != null && deleteItem.id.equals(item.id)) {
                                // Deleting the address that is on the order clears its id, which
                                // makes load show the selection prompt again.
                                item.id = "";
                            }
                            // The refresh runs even when nothing matched, so the list is redrawn
                            // either way.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    public static class ShopView extends AppRecyclerAdapter.ViewHolder<OrderShopItem> {
        @BoundView(R.id.order_shop_title)
        private TextView title;

        public ShopView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_order_shop;
        }

        @Override
        public void load(int position, OrderShopItem item) {
            title.setText(item.title);
        }
    }

    /**
     * 带属性可选的商品（套餐）点开属性弹窗改选
     */
    public static class GoodView extends AppCarAdapter.GoodViewHolder<OrderGoodItem> {
        @BoundView(R.id.order_good_image)
        private ImageView image;
        @BoundView(R.id.order_good_title)
        private TextView title;
        @BoundView(R.id.order_good_attr)
        private TextView attr;
        @BoundView(R.id.order_good_price)
        private TextView price;
        @BoundView(R.id.order_good_number)
        private TextView number;

        public GoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_order_good;
        }

        @Override
        public void load(final Context context, final AppCarAdapter appCarAdapter, final OrderGoodItem item, boolean edit) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            title.setText(item.title);
            // The attribute line is blank when attr is null, empty or the literal text "null";
            // otherwise it is prefixed with "已选".
            attr.setText(item.attr == null || item.attr.equals("") || item.attr.equals("null") ? "" : "已选 " + item.attr);
            price.setText("￥" + UtilFormat.getInstance().formatPrice(item.price));
            number.setText("x" + item.number);
            // Goods with no options in list get no click listener, so the row ignores taps.
            // Otherwise a tap opens the attribute dialog with this item, its thumbnail and its
            // options.
            itemView.setOnClickListener(item.list.isEmpty() ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodAttributeDialog dialog = new GoodAttributeDialog(context);
                    dialog.addData(item, item.thumb_img, item.list);
                    dialog.show(new GoodAttributeDialog.OnEditCallBack() {
                        @Override
                        public void onEdit() {
                            // This callback only triggers a redraw; it does not call accounting,
                            // so shop totals are not recomputed here.
                            appCarAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Holder for a shop's bottom row. It also acts as the watcher of its own message box and
     * copies typed text into the bound item.
     */
    public static class BottomView extends AppRecyclerAdapter.ViewHolder<OrderBottomItem> implements TextWatcher {
        @BoundView(R.id.order_bottom_freight)
        private TextView freight;
        @BoundView(R.id.order_bottom_packet_layout)
        private View packetLayout;
        @BoundView(R.id.order_bottom_packet)
        private TextView packet;
        @BoundView(R.id.order_bottom_message)
        private EditText message;
        @BoundView(R.id.order_bottom_total)
        private TextView total;
        /**
         * The item whose message this holder mirrors. It is null while load is swapping items.
         */
        private OrderBottomItem item;

        public BottomView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            // The watcher is registered once per holder, not on each load, so a recycled holder
            // never gains a second watcher.
            message.addTextChangedListener(this);
        }

        @Override
        public int resourceId() {
            return R.layout.item_order_bottom;
        }

        @Override
        public void load(int position, final OrderBottomItem item) {
            // Clearing item first makes the watcher, which fires on setText, skip its write.
            // Without it, the new item's message would be stored into the previously bound item.
            this.item = null;
            message.setText(item.message);
            this.item = item;
            // Freight of zero or less shows as free shipping ("包邮").
            freight.setText(item.freight > 0 ? "￥" + UtilFormat.getInstance().formatPrice(item.freight) : "包邮");
            // The red-packet row shows only when isPrivilege is set.
            packetLayout.setVisibility(item.isPrivilege ? View.VISIBLE : View.GONE);
            // A packet with a null id means none has been chosen yet.
            packet.setText(item.packetItem.id == null ? "选择红包" : "-￥" + UtilFormat.getInstance().formatPrice(item.packetItem.actual_price));
            // Subtotal = total − coupon − packet + freight. For example, total 30, coupon 0,
            // packet 3 and freight 8 give 35.
            total.setText("小计：￥" + UtilFormat.getInstance().formatPrice(item.total - item.couponItem.actual_price - item.packetItem.actual_price + item.freight));
            packetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsePacketActivity.StartActivity(context, item, new UsePacketActivity.OnUsePacketCallBack() {
                        @Override
                        public void onUsePacket(CouponItem couponItem) {
                            // The chosen packet is stored on the item, and then the adapter's
                            // accounting is rerun so shop totals are recomputed with it in place.
                            item.packetItem = couponItem;
                            ((AppCarAdapter) adapter).accounting();
                        }
                    });
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text changes are ignored while no item is bound, including those caused by load
            // itself.
            if (item != null) {
                item.message = s.toString();
            }
        }
    }
}
