/*
 * Receives the WeChat pay SDK result and steers the app afterwards. onCreate and onNewIntent both
 * hand the intent to the shared handler in BaseApplication, which calls back into onResp. onResp
 * shows a toast for the result code and uses checkActivity to tell which checkout screen started
 * the payment: the order cashier, the auction cashier or recharge. It then notifies registered
 * callbacks, closes checkout activities, drops the order-adapter callback and finishes itself.
 */
package com.lc.randian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lc.randian.BaseApplication;
import com.lc.randian.activity.ConfirmAuctionOrderActivity;
import com.lc.randian.activity.ConfirmOrderActivity;
import com.lc.randian.activity.MyAuctionOrderActivity;
import com.lc.randian.activity.MyOrderActivity;
import com.lc.randian.activity.RechargeActivity;
import com.lc.randian.activity.RechargeSuccessActivity;
import com.lc.randian.activity.ShouYinActivity;
import com.lc.randian.activity.ShouYinActivity2;
import com.lc.randian.adapter.MyOrderAdapter;
import com.lc.randian.fragment.CarFragment;
import com.lc.randian.fragment.MyFragment;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.WXPayAction.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it rather than the intent
		// that first created this activity.
		setIntent(intent);
		BaseApplication.WXPayAction.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		// Runs before the switch, so the shared Http instance is dismissed for every result code.
		Http.getInstance().dismiss();
		switch (resp.errCode) {
			case 0://OK
				UtilToast.show("支付成功");
				// Any activity other than the three known screens yields 3, which matches no case,
				// so a successful payment then only shows the toast.
				switch (checkActivity()){
					case 0:
						startActivity(new Intent(WXPayEntryActivity.this, MyOrderActivity.class).putExtra("type", "1"));
						// Each callback is looked up and cast inside its own try, so a missing or
						// mismatched registration does not stop the later steps.
						try {
							((MyOrderAdapter.MyOrderWXCallBack)BaseApplication.INSTANCE.getAppCallBack(MyOrderAdapter.MyOrderWXCallBack.class)).onSucceed();
						} catch (Exception e) {
						}
						try {
							((CarFragment.CarCallBack)BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(BaseApplication.BasePreferences.readUid());
						} catch (Exception e) {
						}
						try {
							((MyFragment.CallBakc)BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
						} catch (Exception e) {
						}
						try {
							BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
						} catch (Exception e) {
						}
						BaseApplication.INSTANCE.finishActivity(ShouYinActivity.class);
						break;
					case 1:
						try {
							((CarFragment.CarCallBack)BaseApplication.INSTANCE.getAppCallBack(CarFragment.class)).onRefresh(BaseApplication.BasePreferences.readUid());
						} catch (Exception e) {
						}
						try {
							((MyAuctionOrderActivity.CallBakc)BaseApplication.INSTANCE.getAppCallBack(MyAuctionOrderActivity.class)).onDateChange("0");
						} catch (Exception e) {
						}
						BaseApplication.INSTANCE.finishActivity(ShouYinActivity2.class);
						BaseApplication.INSTANCE.finishActivity(ConfirmAuctionOrderActivity.class);
						break;
					case 2:
						startActivity(new Intent(this, RechargeSuccessActivity.class));
						break;
				}
				break;
			case -1:
				UtilToast.show("支付失败");
				BaseApplication.INSTANCE.finishActivity(ShouYinActivity.class);
				break;
			// On cancel, only an order-cashier payment reopens the order list, with type 0 rather
			// than the type 1 used on success; both checkout screens close regardless.
			case -2:
				UtilToast.show("支付取消");
				if (checkActivity() == 0){
					startActivity(new Intent(WXPayEntryActivity.this, MyOrderActivity.class)
							.putExtra("type", "0"));
				}
				BaseApplication.INSTANCE.finishActivity(ShouYinActivity.class);
				BaseApplication.INSTANCE.finishActivity(ConfirmOrderActivity.class);
				break;
		}
		// Runs after every result code, including codes no case handles, so the order-adapter
		// callback is dropped after each payment result.
		BaseApplication.INSTANCE.removeAppCallBack(MyOrderAdapter.MyOrderWXCallBack.class);
		finish();
	}
	
	private int checkActivity(){
		Activity activity = BaseApplication.INSTANCE.currentActivity();
		// Compares class toString strings such as "class com.lc.randian.activity.ShouYinActivity",
		// so only that exact class matches and a subclass does not.
		String name = activity.getClass().toString();
		if (name.equals(ShouYinActivity.class.toString())) {
			return 0;
		} else if (name.equals(ShouYinActivity2.class.toString())) {
			return 1;
		} else if (name.equals(RechargeActivity.class.toString())) {
			return 2;
		} else {
			return 3;
		}
	}
	
}
