/*
 * Shows a bottom-anchored dialog where the user picks one value per attribute group and a
 * quantity, then adds the product to the cart, buys it directly, or edits an existing cart line or
 * order line. The caller fills it through addData, and the runtime types of the arguments decide
 * which buttons show and which request fields get set. Each change of selection recomputes a
 * comma-joined attribute string and, once it is complete, fetches price and stock into
 * currentInfo, which the quantity stepper and the button handlers then check. A direct purchase
 * chains four steps: balance, stock check, address, and then building the order list and opening
 * ConfirmOrderActivity. Edit modes call onEditCallBack, so they need show(OnEditCallBack) instead
 * of the plain show().
 */
package com.lc.randian.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.ConfirmOrderActivity;
import com.lc.randian.activity.LoginRegisterActivity;
import com.lc.randian.adapter.CarAdapter;
import com.lc.randian.adapter.ConfirmOrderAdapter;
import com.lc.randian.adapter.GoodAttributeAdapter;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.conn.CheckInventoryGet;
import com.lc.randian.conn.MemberAddressObtainGet;
import com.lc.randian.conn.MemberShoppingCartCartCreateGet;
import com.lc.randian.conn.MemberShoppingCartCartUpdateGet;
import com.lc.randian.conn.MyBalanceGet;
import com.lc.randian.conn.ShopGoodsAttrGainGet;
import com.lc.randian.conn.ShopGoodsComboListGet;
import com.lc.randian.entity.GoodAttributeEntity;
import com.lc.randian.fragment.CarFragment;
import com.lc.randian.fragment.MyFragment;
import com.lc.randian.recycler.item.OrderBottomItem;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.lc.randian.recycler.item.OrderGoodItem;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.utils.Mp3Utils;
import com.lc.randian.view.CalculateView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilAsyHandler;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick handles the add, buy, rush, confirm and close buttons by switching on the view
 * id.
 */
public class GoodAttributeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The constructor uses these BoundView fields right after setContentView, so they are bound by
     * that point.
     */
    @BoundView(R.id.good_attribute_image)
    private ImageView image;
    @BoundView(R.id.good_attribute_title)
    private TextView title;
    @BoundView(R.id.good_attribute_price)
    private TextView price;
    /**
     * Holds the prefix "已选" followed by the comma-joined selected values.
     */
    @BoundView(R.id.good_attribute_attribute)
    TextView attribute;
    @BoundView(R.id.good_attribute_list_view)
    private ListView listView;
    @BoundView(R.id.good_attribute_close)
    private View close;
    @BoundView(R.id.good_attribute_add_car)
    private View add;
    @BoundView(R.id.good_attribute_buy)
    private View buy;
    @BoundView(R.id.good_attribute_confirm)
    private View confirm;
    @BoundView(R.id.good_attribute_calculate_layout)
    private View calculateLayout;
    /**
     * Shown in place of the add and buy buttons when a RushItem is passed to addData; it shares
     * the buy path in onClick.
     */
    @BoundView(R.id.good_attribute_rush)
    private View rush;
    /**
     * A quantity stepper whose number is read back as a string through getNubmer and parsed with
     * Integer.parseInt; its plus and minus buttons are switched off and on through the
     * setOn...Null and setOn...Listener calls.
     */
    @BoundView(R.id.good_attribute_calculate)
    private CalculateView calculate;
    /**
     * Set only by show(OnEditCallBack) and called after a cart line or order line has been edited
     * in place.
     */
    private OnEditCallBack onEditCallBack;
    /**
     * The product passed from the details page; the direct-buy order builder reads its shop, id,
     * charges, freight and rebate fields.
     */
    private GoodDetailsAdapter.TitleItem currentTitleItem;
    /**
     * Price and stock for the attribute combination fetched last; it is cleared when each fetch
     * starts, so checks made while a fetch is in flight treat the combination as not chosen.
     */
    private ShopGoodsAttrGainGet.Info currentInfo;
    /**
     * Set when addData receives a String; used as the thumbnail of the order item built for a
     * direct purchase.
     */
    private String currentImage;
    /**
     * Non-null marks a limited-time purchase: the order item gets limited_status 1 and the bottom
     * item gets isPrivilege false.
     */
    private RushItem currentRushItem;
    /**
     * One list instance is kept and handed to the adapter; each List argument clears it and
     * refills it.
     */
    private List<GoodAttributeEntity> firstList = new ArrayList<>();
    /**
     * The cart line being edited; its number, attr and price are written in place on confirm and
     * on a successful update.
     */
    private CarAdapter.GoodItem currentGoodItem;
    /**
     * The order line being edited; on confirm its attr is replaced with currentAttr and no request
     * is sent.
     */
    OrderGoodItem currentOrdeGoodItem;
    /**
     * The latest joined selection, recorded only while an order line is being edited.
     */
    String currentAttr;

    //立即购买第一步，查询库存
    CheckInventoryGet checkInventoryGet = new CheckInventoryGet(new AsyCallBack<CheckInventoryGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, CheckInventoryGet.Info info) throws Exception {
            if (info.code == 200) {

                // Compares the stepper quantity with the stock returned by the server, e.g. 5
                // requested with 3 in stock stops the chain; otherwise the address request runs
                // and its onEnd closes the loading dialog.
                int buyNumber = Integer.parseInt(calculate.getNubmer());

                if (buyNumber > info.inventory) {
                    // The chain ends here, so the loading dialog opened in myBalanceGet's onStart
                    // has to be closed here.
                    Http.getInstance().dismiss();
                    UtilToast.show("商品数量不足");
                } else {
                    //库存ok 查询地址
                    memberAddressObtainGet.execute(getContext(), false);
                }
            } else {
                Http.getInstance().dismiss();
                UtilToast.show(info.message);
            }
        }
    });

    //得到商品属性以及库存数量
    ShopGoodsAttrGainGet shopGoodsAttrGainGet = new ShopGoodsAttrGainGet(new AsyCallBack<ShopGoodsAttrGainGet.Info>() {
        @Override
        public void onStart(int what) throws Exception {
            // Clearing here makes the add, buy and stepper checks wait for this response before
            // they trust any stock number.
            currentInfo = null;
        }

        @Override
        public void onSuccess(String toast, int type, ShopGoodsAttrGainGet.Info info) throws Exception {
            currentInfo = info;            //这个Info里面有属性的详细信息
            // A product opened from the details page takes the first branch; other modes, such as
            // a cart line, take the second.
            if (currentTitleItem != null && memberShoppingCartCartUpdateGet != null) {
                // Copies the combination just fetched into the stock-check and cart-update
                // requests, so later steps use the same attributes.
                checkInventoryGet.attr = memberShoppingCartCartUpdateGet.attr = shopGoodsAttrGainGet.attr;

                // Unless the title item has isFixation set, the fetched price replaces the shown
                // price and the create request's price, the plus button is switched back on, and
                // the quantity is clamped to stock, e.g. 7 with 4 in stock becomes 4; with
                // isFixation set the quantity is reset to 1.
                if (!currentTitleItem.isFixation) {
                    price.setText("￥" + (memberShoppingCartCartCreateGet.price = info.price));
                    calculate.setOnAddClickListener();

                    if (info.inventory < Integer.parseInt(calculate.getNubmer())) {
                        calculate.setNumber(info.inventory + "");
                    }
                } else {
                    calculate.setNumber("1");
                }
            } else {
                // The same price update and clamp, but the plus button's state is left unchanged.
                price.setText("￥" + (memberShoppingCartCartCreateGet.price = info.price));
                if (info.inventory < Integer.parseInt(calculate.getNubmer())) {
                    calculate.setNumber(info.inventory + "");
                }
            }
        }
    });

    //更改购物车的商品属性以及数量
    MemberShoppingCartCartUpdateGet memberShoppingCartCartUpdateGet = new MemberShoppingCartCartUpdateGet(new AsyCallBack<MemberShoppingCartCartUpdateGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberShoppingCartCartUpdateGet.Info info) throws Exception {
            if (info.code == 200) {
                // Writes the new attr and the parsed price back into the cart line so the caller
                // can redraw it without reloading; any exception here is swallowed, so the dialog
                // still closes and shows the success toast.
                try {
                    currentGoodItem.attr = memberShoppingCartCartUpdateGet.attr;
                    currentGoodItem.price = Float.valueOf(currentInfo.price);
                    onEditCallBack.onEdit();
                } catch (Exception e) {
                }
                dismiss();
                UtilToast.show("修改成功");
            } else {
                UtilToast.show(toast);
            }
        }
    });

    //加入到购物车
    MemberShoppingCartCartCreateGet memberShoppingCartCartCreateGet = new MemberShoppingCartCartCreateGet(new AsyCallBack<MemberShoppingCartCartCreateGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberShoppingCartCartCreateGet.Info info) throws Exception {
            if (info.code == 200) {
                //播放加入购物车音效
                Mp3Utils.playAddCar(getContext(), "add_shopcart.mp3");

                dismiss();

                // Asks the cart fragment, through the application's callback registry, to reload
                // for the stored uid; a failure is only logged.
                try {
                    ((CarFragment.CarCallBack) BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(BaseApplication.BasePreferences.readUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilToast.show("加入购物车成功");
            } else {
                UtilToast.show(toast);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Third step of the direct-buy chain; it turns the returned consignee into the order list that
     * the confirm screen receives.
     */
    public MemberAddressObtainGet memberAddressObtainGet = new MemberAddressObtainGet(new AsyCallBack<OrderConsigneeItem>() {
        @Override
        public void onSuccess(String toast, int type, Object o, OrderConsigneeItem orderConsigneeItem) throws Exception {
            // The handler's own currentInfo field hides the dialog's field of the same name; in
            // here it is the order being built, not the attribute info.
            new UtilAsyHandler<ShopGoodsComboListGet.Info>() {
                private ShopGoodsComboListGet.Info currentInfo;

                @Override
                protected ShopGoodsComboListGet.Info doHandler() {
                    currentInfo = new ShopGoodsComboListGet.Info();

                    // The list is filled in a fixed order: consignee, shop header, one goods item,
                    // then the bottom summary item.
                    currentInfo.list.add(orderConsigneeItem);
                    currentInfo.list.add(currentInfo.orderShopItem);
                    currentInfo.orderShopItem.isSelect = true;
                    currentInfo.orderShopItem.title = currentTitleItem.shop_title;
                    currentInfo.orderShopItem.shop_id = currentTitleItem.member_id;

                    OrderGoodItem orderGoodItem = new OrderGoodItem(currentInfo.orderShopItem);
                    orderGoodItem.isSelect = true;
                    orderGoodItem.title = currentTitleItem.title;
                    orderGoodItem.goods_id = currentTitleItem.id;

                    orderGoodItem.charges = currentTitleItem.charges;
                    orderGoodItem.number = Integer.parseInt(calculate.getNubmer());
                    // The price is parsed back from the shown text after removing the currency
                    // sign, e.g. "￥12.5" becomes 12.5f, so whichever price was shown last (title,
                    // combination or rush) is the one ordered.
                    orderGoodItem.price = Float.valueOf(price.getText().toString().replace("￥", ""));
                    orderGoodItem.thumb_img = currentImage;
                    orderGoodItem.rebate_percentage = currentTitleItem.rebate_percentage;
                    orderGoodItem.freight = Float.valueOf(currentTitleItem.freight);
                    orderGoodItem.attr = memberShoppingCartCartCreateGet.attr;
                    orderGoodItem.limited_status = currentRushItem != null ? 1 : 0;
                    currentInfo.list.add(orderGoodItem);

                    OrderBottomItem orderBottomItem = new OrderBottomItem(currentInfo.orderShopItem);
                    orderBottomItem.isPrivilege = currentRushItem != null ? false : true;
                    // Bottom freight is per-item freight times quantity, e.g. 6.0 × 3 = 18.0.
                    orderBottomItem.freight = Float.valueOf(currentTitleItem.freight) * orderGoodItem.number;
                    currentInfo.list.add(orderBottomItem);
                    return currentInfo;
                }

                @Override
                protected void doComplete(ShopGoodsComboListGet.Info info) {
                    //播放加入购物车音效
                    Mp3Utils.playAddCar(getContext(), "add_shopcart.mp3");

                    // The built order is passed as an extra under the key the confirm activity
                    // reads.
                    getContext().startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("MemberOrderOrderAffirmGet.Info", currentInfo));
                }
            };
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    /**
     * First step of the direct-buy chain, started by the buy and rush buttons after the login
     * check.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {

        @Override
        public void onStart(int what) throws Exception {
            // The loading dialog stays up through the stock and address steps. It is closed in the
            // address onEnd, when the stock check refuses, or in this request's onFail.
            Http.getInstance().show(getContext());
        }

        @Override
        public void onSuccess(String toast, int type, MyBalanceGet.Info t) throws Exception {
            ConfirmOrderAdapter.OrderPublicItem orderPublicItem = new ConfirmOrderAdapter.OrderPublicItem();
            orderPublicItem.balance = Float.valueOf(t.balance);
            // On success the chain continues with the stock check, and the loading dialog stays
            // open.
            checkInventoryGet.execute(getContext(), false, 100);

        }

        @Override
        public void onFail(String toast, int type) throws Exception {

            // Closes the loading dialog because the chain cannot continue.
            Http.getInstance().dismiss();
        }
    });


    GoodAttributeAdapter goodAttributeAdapter;

    public GoodAttributeDialog(Context context) {
        super(context);
        // The content view has to be set before the bound views below are used.
        setContentView(R.layout.dialog_good_attribute);
        listView.setAdapter(goodAttributeAdapter = new GoodAttributeAdapter<GoodAttributeEntity, GoodAttributeAdapter.ViewHolder>(getContext()) {
            @Override
            public void onSelected() {
                // The joined selection is built off the UI thread by doHandler and applied in
                // doComplete.
                new UtilAsyHandler<String>() {
                    @Override
                    protected String doHandler() {
                        //拼接各组已选的属性
                        String selected = "";
                        // Takes the first selected value of each group and joins them with commas,
                        // e.g. Color{red*} and Size{M*} give "red,M"; a group with nothing
                        // selected adds nothing.
                        for (int i = 0; i < goodAttributeAdapter.getCount(); i++) {
                            GoodAttributeEntity goodAttributeEntity = (GoodAttributeEntity) goodAttributeAdapter.getItem(i);
                            for (int j = 0; j < goodAttributeEntity.list.size(); j++) {
                                GoodAttributeEntity.Attribute value = goodAttributeEntity.list.get(j);
                                if (value.isSelect) {
                                    selected += value.attribute + ",";
                                    break;
                                }
                            }
                        }
                        // Removes the trailing comma; an empty selection stays empty.
                        if (selected.length() > 1) {
                            selected = selected.substring(0, selected.length() - 1);
                        }
                        return selected;
                    }

                    @Override
                    protected void doComplete(String selected) {
                        //获得已选的属性
                        Log.e("onSelected: ", "已选 " + selected + selected.split(",").length + goodAttributeAdapter.getCount());
                        attribute.setText("已选 " + selected);
                        // In order-line mode the selection is stored for confirm.
                        if (currentOrdeGoodItem != null) {
                            checkInventoryGet.attr = currentAttr = selected;
                        }

                        // Text with no comma (one value, or empty) is fetched at once; longer
                        // selections are fetched only when every group has a value, e.g. 2 of 3
                        // groups fetch nothing and currentInfo keeps its last value.
                        if (!selected.contains(",")) {
                            //获得库存的属性
                            checkInventoryGet.attr = memberShoppingCartCartUpdateGet.attr = memberShoppingCartCartCreateGet.attr = shopGoodsAttrGainGet.attr = selected;
                            shopGoodsAttrGainGet.execute(context);

                        } else if (selected.split(",").length == goodAttributeAdapter.getCount()) {
                            checkInventoryGet.attr = memberShoppingCartCartUpdateGet.attr = memberShoppingCartCartCreateGet.attr = shopGoodsAttrGainGet.attr = selected;
                            shopGoodsAttrGainGet.execute(context);
                        }

                    }
                };
            }
        });
        calculate.setOnCalculateCallBack(new CalculateView.OnCalculateCallBack() {
            @Override
            public void addNum(int value) {
                // A step up always switches the minus button back on.
                calculate.setOnDelClickListener();

                // With attribute groups and fetched stock, stepping up is capped, e.g. with stock
                // 5: 4 goes to 5, 5 shows a max toast and switches off plus, 7 is set back to 5;
                // with no fetched stock, or no groups, there is no cap.
                if (goodAttributeAdapter.getCount() > 0) {
                    if (currentInfo != null && value < currentInfo.inventory) {
                        calculate.setNumber((value + 1) + "");
                    } else if (currentInfo != null && value == currentInfo.inventory) {
                        UtilToast.show("已达到该商品最大数量");
                        calculate.setOnAddClickNull();

                    } else if (currentInfo != null && value > currentInfo.inventory) {
                        UtilToast.show("已超过该商品最大数量");
                        calculate.setNumber(currentInfo.inventory + "");
                        calculate.setOnAddClickNull();

                    } else if (currentInfo == null) {
                        calculate.setNumber((value + 1) + "");
                    }
                } else {
                    calculate.setNumber((value + 1) + "");
                }
            }

            @Override
            public void delNum(int value) {
                // A step down always switches the plus button back on.
                calculate.setOnAddClickListener();

                // With known nonzero stock, values from 2 up to the stock step down by one; 1 or
                // less shows a toast and switches off minus; other values, e.g. 5 with stock 3,
                // reach the last branch and step down to 4.
                if (currentInfo != null && currentInfo.inventory != 0 && value <= currentInfo.inventory && value != 0 && value != 1) {
                    calculate.setNumber((value - 1) + "");

                } else if (value <= 1) {
                    UtilToast.show("数量不能再减少了");
                    calculate.setOnDelClickNull();

                } else if (value != 0 || value != 1) {
                    calculate.setNumber((value - 1) + "");

                }

            }
        });
        // The five buttons share this dialog's onClick.
        add.setOnClickListener(this);
        buy.setOnClickListener(this);
        close.setOnClickListener(this);
        confirm.setOnClickListener(this);
        rush.setOnClickListener(this);
    }

    /**
     * Takes arguments of any supported type; a CarAdapter.GoodItem or OrderGoodItem has to come
     * before the List so its attr can preselect values, and a later RushItem overrides the price
     * set by a TitleItem.
     */
    public void addData(Object... data) {
        for (int i = 0; i < data.length; i++) {
            Object object = data[i];
            Log.e("addData: ", object + "ooo");
            if (data[i] instanceof GoodDetailsAdapter.TitleItem) {

                Log.e("addData: ", "TitleItem");
                // One chained assignment stores the title item and gives its id to the stock,
                // create and attribute requests.
                checkInventoryGet.id = memberShoppingCartCartCreateGet.id = shopGoodsAttrGainGet.goods_id = (currentTitleItem = (GoodDetailsAdapter.TitleItem) object).id;                 //商品id
                title.setText(currentTitleItem.title);
                price.setText("￥" + (memberShoppingCartCartCreateGet.price = currentTitleItem.price));

            } else if (data[i] instanceof String) {
                try {
                    Log.e("addData: ", "String");
                    // A String is taken as the image URL and also kept for the order item; loader
                    // exceptions are ignored.
                    GlideLoader.getInstance().get(object, currentImage = (String) object, image);
                } catch (Exception e) {
                }
            } else if (data[i] instanceof RushItem) {
                try {
                    Log.e("addData: ", "RushItem");
                    // limit becomes "limit" when the rush state is "0" and empty otherwise; the
                    // add, buy and quantity areas are hidden so only rush is left.
                    checkInventoryGet.limit = "limit";
                    currentRushItem = (RushItem) data[i];
                    checkInventoryGet.limit = currentRushItem.state.equals("0") ? "limit" : "";

                    add.setVisibility(View.GONE);
                    buy.setVisibility(View.GONE);
                    rush.setVisibility(View.VISIBLE);

                    calculateLayout.setVisibility(View.GONE);

                    price.setText("￥" + currentRushItem.price);

                } catch (Exception e) {

                }
            } else if (data[i] instanceof CarAdapter.GoodItem) {
                Log.e("addData: ", "GoodItem");
                // Cart-line mode also sets the update request's id and cart_id, and shows confirm
                // instead of add and buy.
                checkInventoryGet.id = memberShoppingCartCartCreateGet.id = memberShoppingCartCartUpdateGet.id = shopGoodsAttrGainGet.goods_id = (currentGoodItem = (CarAdapter.GoodItem) object).id;

                memberShoppingCartCartUpdateGet.cart_id = currentGoodItem.cart_id;

                GlideLoader.getInstance().get(object, currentGoodItem.thumb_img, image);           //商品图片
                title.setText(currentGoodItem.title);                                                 //商品标题
                price.setText("￥" + (currentGoodItem).price);                                         //商品价格
                attribute.setText("已选 " + (checkInventoryGet.attr = currentGoodItem.attr));         //商品属性
                calculate.setNumber(currentGoodItem.number + "");                                  //商品数量

                add.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);

                shopGoodsAttrGainGet.attr = currentGoodItem.attr;
                // Fetches price and stock for the line's current attr right away, so confirm can
                // check the quantity.
                shopGoodsAttrGainGet.execute(getContext());


            } else if (data[i] instanceof OrderGoodItem) {
                Log.e("addData: ", "这呢");
                // Order-line mode fetches nothing and hides the quantity, so only the attribute
                // can change.
                currentOrdeGoodItem = (OrderGoodItem) object;
                GlideLoader.getInstance().get(object, currentOrdeGoodItem.thumb_img, image);
                title.setText(currentOrdeGoodItem.title);                                                 //商品标题
                price.setText("￥" + currentOrdeGoodItem.price);                                         //商品价格
                attribute.setText("已选 " + (checkInventoryGet.attr = currentOrdeGoodItem.attr));         //商品属性
                calculate.setNumber(currentOrdeGoodItem.number + "");                                  //商品数量

                add.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
                calculateLayout.setVisibility(View.GONE);
                confirm.setVisibility(View.VISIBLE);

            } else if (data[i] instanceof List) {
                // Marks each value selected if it equals one part of the edited line's attr, e.g.
                // "red,M" selects red and M and clears blue; with no edited line the split is
                // empty and the flags stay as given; an exception stops preselection but the list
                // is still shown.
                firstList.clear();
                Log.e("addData: ", "List----------------------------------------");
                List<GoodAttributeEntity> list = (List) data[i];
                try {
                    String[] split = new String[0];
                    if (currentOrdeGoodItem != null) {
                        split = currentOrdeGoodItem.attr.split(",");
                    } else if (currentGoodItem != null) {
                        split = currentGoodItem.attr.split(",");
                    }
                    for (int listIndex = 0; listIndex < list.size(); listIndex++) {
                        GoodAttributeEntity goodAttributeEntity = list.get(listIndex);
                        for (int goodsSubIndex = 0; goodsSubIndex < goodAttributeEntity.list.size(); goodsSubIndex++) {
                            GoodAttributeEntity.Attribute attribute = goodAttributeEntity.list.get(goodsSubIndex);
                            for (int i1 = 0; i1 < split.length; i1++) {
                                if (split[i1].equals(attribute.attribute)) {
                                    attribute.isSelect = true;
                                    break;
                                } else {
                                    attribute.isSelect = false;

                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }

                firstList.addAll(list);
                goodAttributeAdapter.setList(firstList);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom of the window.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.good_attribute_add_car:

                // Add-to-cart switches plus back on, runs the login check, then validates in the
                // background and returns either a message or null.
                calculate.setOnAddClickListener();
                LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String id) {
                        myBalanceGet.user_id = memberShoppingCartCartCreateGet.user_id = memberShoppingCartCartUpdateGet.user_id = memberAddressObtainGet.user_id = id;
                        new UtilAsyHandler<String>() {
                            @Override
                            protected String doHandler() {

                                // Validation applies only to products with attribute groups: stock
                                // must be fetched, the quantity must be nonzero and within stock,
                                // and every group must have a selection; the first failure is
                                // returned.
                                if (goodAttributeAdapter.getCount() > 0) {
                                    if (currentInfo == null) {
                                        return "请选择属性";
                                    }

                                    if (Integer.parseInt(calculate.getNubmer()) > currentInfo.inventory) {
                                        return "该商品数量不足";
                                    }
                                    if (Integer.parseInt(calculate.getNubmer()) == 0) {
                                        return "请选择商品数量";
                                    }

                                    for (int i = 0; i < goodAttributeAdapter.getCount(); i++) {
                                        GoodAttributeEntity goodAttributeEntity = (GoodAttributeEntity) goodAttributeAdapter.getItem(i);
                                        boolean isSelect = false;
                                        for (int j = 0; j < goodAttributeEntity.list.size(); j++) {
                                            GoodAttributeEntity.Attribute attribute = goodAttributeEntity.list.get(j);
                                            if (attribute.isSelect) {
                                                isSelect = attribute.isSelect;
                                            }
                                        }
                                        if (!isSelect) {
                                            return "请选择" + goodAttributeEntity.title;
                                        }
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void doComplete(String toast) {
                                if (toast == null) {
                                    // Also covers products without groups, which skip doHandler's
                                    // checks.
                                    if (Integer.parseInt(calculate.getNubmer()) == 0) {
                                        UtilToast.show("请选择商品数量");
                                    } else {
                                        // The create request uses the stored uid; limited_status
                                        // is "1" when the title item has isFixation set.
                                        memberShoppingCartCartCreateGet.user_id = BaseApplication.BasePreferences.readUid();           //用户id
                                        memberShoppingCartCartCreateGet.limited_status = currentTitleItem.isFixation ? "1" : "0";   //是否是限时购   0 不是  1 是
                                        memberShoppingCartCartCreateGet.number = calculate.getNubmer();                                   //商品数量
                                        memberShoppingCartCartCreateGet.execute(getContext());
                                    }

                                } else {
                                    // On a stock shortage the stepper is set to the available
                                    // stock before the toast.
                                    if (toast.equals("该商品数量不足")) {
                                        calculate.setNumber(currentInfo.inventory + "");
                                        UtilToast.show(toast);
                                    } else {
                                        UtilToast.show(toast);
                                    }
                                }

                            }
                        };
                        // Tells the profile fragment through the app callback; exceptions are
                        // ignored.
                        try {
                            ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                        } catch (Exception e) {

                        }
                    }
                });

                break;
            case R.id.good_attribute_close:
                dismiss();
                break;
            case R.id.good_attribute_confirm:
                // The cart line's quantity is written before any check, even when the checks below
                // fail.
                if (currentGoodItem != null) {
                    currentGoodItem.number = Integer.parseInt(calculate.getNubmer());
                }
                if (Integer.parseInt(calculate.getNubmer()) != 0) {
                    // Order-line mode only updates the line locally; if the callback throws, the
                    // dialog stays open.
                    if (currentOrdeGoodItem != null) {     //订单款式
                        try {
                            currentOrdeGoodItem.attr = currentAttr;
                            onEditCallBack.onEdit();
                            dismiss();

                        } catch (Exception e) {

                        }
                    } else if (currentInfo == null) {
                        dismiss();

                    } else if (Integer.parseInt(calculate.getNubmer()) > currentInfo.inventory) {
                        UtilToast.show("该属性商品数量不足");
                    } else {
                        memberShoppingCartCartUpdateGet.number = calculate.getNubmer();
                        memberShoppingCartCartUpdateGet.execute(getContext());
                    }
                    try {
                        ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                    } catch (Exception e) {

                    }

                } else {
                    UtilToast.show("请选择商品数量");
                }

                break;

            // Rush and buy share one path. They differ only in which button is visible. The stock
            // counts only once it is for a value of every attribute group.
            case R.id.good_attribute_rush:
            case R.id.good_attribute_buy:
                // Buying needs fetched stock and an attr string with one part per group, e.g. 3
                // groups and "red,M" give 2 ≠ 3, so the select-attribute toast shows.
                if (currentInfo != null && shopGoodsAttrGainGet.attr.split(",").length == goodAttributeAdapter.getCount()) {
                    calculate.setOnAddClickListener();
                    // Zero stock or a larger quantity sets the stepper to the stock and stops.
                    if (Integer.parseInt(calculate.getNubmer()) > currentInfo.inventory || currentInfo.inventory == 0) {
                        calculate.setNumber(currentInfo.inventory + "");
                        UtilToast.show("该商品数量不足");
                        return;
                    }
                    if (Integer.parseInt(calculate.getNubmer()) == 0) {
                        UtilToast.show("请选择商品数量");
                        return;
                    }
                    LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String id) {
                            myBalanceGet.user_id = memberShoppingCartCartCreateGet.user_id = memberShoppingCartCartUpdateGet.user_id = memberAddressObtainGet.user_id = id;
                            myBalanceGet.execute(getContext(), false);

                            try {
                                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                            } catch (Exception e) {

                            }
                        }
                    });
                } else if (goodAttributeAdapter.getCount() > 0) {
                    UtilToast.show("请选择属性");
                    return;
                } else if (currentInfo == null && goodAttributeAdapter.getCount() == 0) {
                    if (Integer.parseInt(calculate.getNubmer()) == 0) {
                        UtilToast.show("请选择商品数量");
                        return;
                    }
                    LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                        @Override
                        public void login(String id) {
                            myBalanceGet.user_id = memberShoppingCartCartCreateGet.user_id = memberShoppingCartCartUpdateGet.user_id = memberAddressObtainGet.user_id = checkInventoryGet.user_id = id;
                            myBalanceGet.execute(getContext(), false);

                            try {
                                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Edit modes need this overload, since their success paths call onEditCallBack.
     */
    public void show(OnEditCallBack onEditCallBack) {
        this.onEditCallBack = onEditCallBack;
        super.show();
    }

    public interface OnEditCallBack {
        void onEdit();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        calculate.setOnAddClickListener();
    }
}
