/*
 * Lists coupons that the stored user can claim and reacts to the engine's replies through a single
 * Handler. processLogic fires the list request and binds GetCouponAdapter to offersList. The
 * handler later refills that same list, removes claimed entries, or swaps in the no-network view
 * with a reload button. The title opens OffersActivity and the back arrow closes the screen.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.GetCouponAdapter;
import dravara.android.TempletShop.bean.GetOffers;
import dravara.android.TempletShop.engine.CouponEngine;

public class GetCouponActivity extends BaseActivity
{
	RelativeLayout 							listParent;

	TextView 								myCoupon;
	ImageView								back;
	ListView								couponList;
	GetCouponAdapter 						getCouponAdapter;
	/**
	 * Shared with the adapter by reference; the handler edits it in place and then calls
	 * notifyDataSetChanged, so it must not be replaced with a new list.
	 */
	ArrayList<GetOffers> 					offersList;

	String 									userID					= "";

	@Override
	protected void loadViewLayout()
	{
		setContentView(AppResource.getIntValue("layout", "activity_getcoupon"));
	}

	@Override
	protected void findViewById()
	{
		listParent = (RelativeLayout)findViewById(AppResource.getIntValue("id", "list_parent_layout"));
		couponList = (ListView)findViewById(AppResource.getIntValue("id", "list_coupon"));
		myCoupon = (TextView)findViewById(AppResource.getIntValue("id", "title_mycoupon"));
		back = (ImageView)findViewById(AppResource.getIntValue("id", "back"));
	}

	@Override
	protected void setListener()
	{
		myCoupon.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void processLogic()
	{
		couponList.setVisibility(View.VISIBLE);
		nonet_view.setVisibility(View.INVISIBLE);
		offersList = new ArrayList<GetOffers>();

		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		// An empty string when no userID is stored; it is still sent as is, and the reload click
		// reuses it.
		userID = sp.getString("userID", "");

		CouponEngine couponEngine = CouponEngine.getInstance();
		couponEngine.requestForGetCouponList(this, userID, handler);
		getCouponAdapter = new GetCouponAdapter(this, offersList, handler);

		couponList.setAdapter(getCouponAdapter);

		setEmptyView(listParent, couponList);
	}

	@Override
	protected void showTargetPage()
	{

	}

	@Override
	public void onClick(View v)
	{
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id", "title_mycoupon")) {
			Intent intent = new Intent(GetCouponActivity.this, OffersActivity.class);
			startActivity(intent);
		} else if (viewID == AppResource.getIntValue("id", "back")) {
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "reload")) {
			CouponEngine couponEngine = CouponEngine.getInstance();
			couponEngine.requestForGetCouponList(this, userID, handler);
		}
	}

	/**
	 * Messages come from CouponEngine requests and, since the handler is also passed to
	 * GetCouponAdapter, possibly from the adapter; msg.what picks the case.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Code 2 carries the full list in msg.obj and replaces the current contents; an
				// empty result switches to the empty view with its message instead of the list.
				case 2:
					offersList.clear();
					ArrayList<GetOffers> tempList = (ArrayList<GetOffers>)msg.obj;
					offersList.addAll(tempList);
					if (offersList.size() == 0) {
						showEmpty(couponList, "暂无记录");
					} else {
						showData(couponList);
					}
					getCouponAdapter.notifyDataSetChanged();
					break;
				case 1:
					//领取成功
					Intent intent = new Intent(GetCouponActivity.this, OffersActivity.class);
					startActivity(intent);
					// Code 1 carries the claimed row in arg1, which must be a valid index into
					// offersList; removing that row keeps this page limited to unclaimed coupons.
					int position = msg.arg1;
					//优惠券领取成功移除本页的
					offersList.remove(position);
					getCouponAdapter.notifyDataSetChanged();
					break;
				case -4:
				// Codes -4 and -3 both lead to the no-network view.
				case -3:
					showNoNet(couponList);
					reload.setOnClickListener(GetCouponActivity.this);
					break;

				default:
					break;
			}
		}
	};
}
