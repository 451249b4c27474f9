/*
 * Shows a shop's introduction from a serialized TitleItem in the intent and lets a logged-in user
 * toggle whether the shop is collected. StartActivity stores the caller's OnCollectCallBack in a
 * static field and launches this screen by reusing the caller's own intent, so extras such as
 * "shop_id" carry over. A click on the collect icon sends either a create or a delete request from
 * a login callback. On code 200 the handler flips collect_state, adjusts the shown count, and
 * notifies the static listener and a CollectShopFragment callback; onDestroy clears the listener.
 */
package com.lc.randian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.conn.MemberCollectCollectCreatePost;
import com.lc.randian.conn.ShopCollectDelGet;
import com.lc.randian.fragment.CollectShopFragment;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

public class ShopIntroActivity extends BaseActivity {

	@BoundView(R.id.shop_intro_banner)
	private ImageView banner;
	@BoundView(R.id.shop_intro_logo)
	private ImageView logo;
	@BoundView(R.id.shop_intro_collect_image)
	private ImageView image;
	@BoundView(R.id.shop_intro_collect_number)
	private TextView number;
	@BoundView(R.id.shop_intro_title)
	private TextView title;
	@BoundView(R.id.shop_intro_description)
	private TextView description;
	@BoundView(R.id.shop_intro_type)
	private TextView type;
	@BoundView(R.id.shop_intro_name)
	private TextView name;
	@BoundView(R.id.shop_intro_phone)
	private TextView phone;
	@BoundView(R.id.shop_intro_create_time)
	private TextView createTime;
	/**
	 * Static so StartActivity can hand the listener over before an instance exists; it keeps the
	 * latest caller's listener until onDestroy sets it to null.
	 */
	private static OnCollectCallBack OnCollectCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewAsy(R.layout.activity_shop_intro);
	}

	@Override
	public void onAsyLayoutInit(Bundle savedInstanceState) {
		setTitleName("店铺简介");

		// The click handlers below change this same object's count and state, so the icon and
		// count stay in step over repeated toggles while the screen is open.
		final ShopDetailsAdapter.TitleItem titleItem = (ShopDetailsAdapter.TitleItem) getIntent().getSerializableExtra("TitleItem");

		GlideLoader.getInstance().get(this, titleItem.banner, banner);
		GlideLoader.getInstance().get(this, titleItem.logo, logo);
		// Type "1" shows the type label and the plain title; any other type hides the label and
		// wraps the title, so "Abc" becomes "- Abc -".
		type.setVisibility(titleItem.type.equals("1") ? View.VISIBLE : View.GONE);
		title.setText(titleItem.type.equals("1") ? titleItem.title : "- " + titleItem.title + " -");
		description.setText(titleItem.description);

		number.setText(titleItem.collect_number + "人收藏");
		name.setText(titleItem.name);
		phone.setText(titleItem.phone);
		createTime.setText(titleItem.create_time);

		// An empty collect_state means not collected; any other value, such as the "1" set after a
		// successful create, shows the collected icon.
		image.setImageResource(titleItem.collect_state.equals("") ? R.mipmap.shop_details_collect_off : R.mipmap.shop_details_collect_on);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The toggle runs inside the login callback, so no request is sent until
				// CheckLoginStartActivity calls login.
				LoginRegisterActivity.CheckLoginStartActivity(context, new LoginRegisterActivity.LoginCallBack() {
					@Override
					public void login(String user_id) {


						// Each successful response rewrites collect_state, so consecutive clicks
						// alternate between create and delete.
						if (titleItem.collect_state.equals("")) {
							//收藏
							new MemberCollectCollectCreatePost(getIntent().getStringExtra("shop_id"), "2", new AsyCallBack<MemberCollectCollectCreatePost.Info>() {
								@Override
								public void onSuccess(String toast, int type, MemberCollectCollectCreatePost.Info info) throws Exception {

									if (info.code == 200) {
										UtilToast.show("收藏成功");
										image.setImageResource(R.mipmap.shop_details_collect_on);
										// Pre-increment updates the stored count and the text
										// together, e.g. 5 becomes 6; the delete branch mirrors
										// this with a pre-decrement.
										number.setText(++titleItem.collect_number + "人收藏");
										titleItem.collect_state = "1";
										// If StartActivity was given no listener, or onDestroy
										// already cleared it, the call throws and the empty catch
										// skips it.
										try {
											OnCollectCallBack.onCollect(titleItem.collect_state);
										} catch (Exception e) {
										}

										try {
											((CollectShopFragment.CollectShopCallBack) getAppCallBack(CollectShopFragment.class)).refresh();
										} catch (Exception e) {
										}
									} else {
										UtilToast.show(toast);
									}
								}
							}).execute(context);

						} else {
							//取消
							new ShopCollectDelGet(getIntent().getStringExtra("shop_id"), new AsyCallBack<ShopCollectDelGet.Info>() {
								@Override
								public void onSuccess(String toast, int type, ShopCollectDelGet.Info info) throws Exception {

									if (info.code == 200) {
										image.setImageResource(R.mipmap.shop_details_collect_off);
										number.setText(--titleItem.collect_number + "人收藏");
										titleItem.collect_state = "";
										try {
											OnCollectCallBack.onCollect(titleItem.collect_state);
										} catch (Exception e) {
										}

										try {
											((CollectShopFragment.CollectShopCallBack) getAppCallBack(CollectShopFragment.class)).refresh();
										} catch (Exception e) {
										}
										UtilToast.show("取消收藏");
									} else {
										UtilToast.show(toast);
									}
								}
							}).execute(context);

						}
					}
				});
			}
		});

	}

	@Override
	protected void onDestroy() {
		OnCollectCallBack=null;
		super.onDestroy();
	}

	public static void StartActivity(Activity activity, ShopDetailsAdapter.TitleItem titleItem,OnCollectCallBack onCollectCallBack) {
		OnCollectCallBack=onCollectCallBack;
		// setClass retargets the caller's intent rather than building a new one, so the "shop_id"
		// read in the click handlers must already be among the caller's extras.
		activity.startActivity(activity.getIntent().setClass(activity, ShopIntroActivity.class).putExtra("TitleItem", titleItem));
	}

	public interface OnCollectCallBack {
		void onCollect(String state);
	}

}
