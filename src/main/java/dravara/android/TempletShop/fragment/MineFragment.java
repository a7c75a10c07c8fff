/*
 * Builds the account tab: it binds the views of a layout whose resource ids are looked up by name,
 * sends each row's click to a matching screen, and shows or hides menu rows from string flags in
 * the "appinfo" and "userinfo" SharedPreferences. findViewById must run before setListener,
 * processLogic, onResume and checkSwitchInfo, because all of them use the view fields it fills. On
 * each resume the fragment re-applies the flags, redraws avatar, level and message dot from
 * "userinfo", and starts a signed POST for order counts. The JSON reply is packed into a Message,
 * and handleMessage turns it into number badges and toggles MainActivity.tv5_img.
 */
package dravara.android.TempletShop.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.ChangePsdActivity;
import dravara.android.TempletShop.activity.CollectActivity;
import dravara.android.TempletShop.activity.FenXiaoFanLiActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.MyRedbagActivity;
import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.activity.NoEvaluateActivity;
import dravara.android.TempletShop.activity.OffersActivity;
import dravara.android.TempletShop.activity.OrderActivity;
import dravara.android.TempletShop.activity.PayMentListActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.ServiceActivity;
import dravara.android.TempletShop.activity.SettingActivity;
import dravara.android.TempletShop.activity.ShopQrcodeActivity;
import dravara.android.TempletShop.activity.StoreManagerActivity;
import dravara.android.TempletShop.activity.UserBalanceActivity;
import dravara.android.TempletShop.activity.UserDetailActivity;
import dravara.android.TempletShop.activity.UserLevelActivity;
import dravara.android.TempletShop.activity.UserPointActivity;
import dravara.android.TempletShop.activity.base.BaseSubFragment;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.widget.CircleImageView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as MainActivity's Tv5clickListener, so MainActivity can hand it a tab click through
 * onTV5Clicked.
 */
public class MineFragment extends BaseSubFragment implements MainActivity.Tv5clickListener {

	/**
	 * These dividers are public static, so other classes can reach them; each findViewById call
	 * overwrites them with the views of the latest inflated layout.
	 */
	public static View line_middle;
	public static View line2_middle;
	public static View linea;
	public static View lineb;
	/**
	 * Dividers below the last order entry, the score row and the recharge row; each is shown or
	 * hidden together with its row.
	 */
	View line_last;
	private View redbag_line;
	private View fenxiaofanli_line;
	View my_score_line;
	View my_payment_line;
	
	/** 订单列表 */
	public static LinearLayout allorder;

	/** 订单列表 -- 待付款 */
	private LinearLayout waitpay_order;

	/** 订单列表 -- 待收货 */
	private LinearLayout waitget_order;
	
	/** 等级 布局*/
	public static RelativeLayout level_rl;

	/** 订单列表 -- 待评价 */
	private LinearLayout waitsay_order;

	/** 在线客服 */
	private RelativeLayout service;

	/** 附近门店 */
	private RelativeLayout nearshop_rl;
	
	/** 预存款 */
	private RelativeLayout my_balance;
	
	/** 我的消息 */
	public static RelativeLayout message;
	/**
	 * Small dot on the message row, shown only while the stored newMessageCount is above zero.
	 */
	public static ImageView message_img;

	/** 我的二维码 */
	private RelativeLayout qrcode_rl;

	/** 我的收藏*/
	private RelativeLayout my_collect;

	/** 我的优惠*/
	private RelativeLayout my_offers;
	
	/** 店铺管理*/
	private RelativeLayout store_manage_rl;
	
	/** 分销返利*/
	private RelativeLayout my_team;
	
	/** 修改密码*/
	private RelativeLayout my_changepsd;
	
	/** 我的红包*/
	private RelativeLayout my_redbag;

	/** 设置按钮*/
	private RelativeLayout settings;

	/** 会员积分*/
	private RelativeLayout my_score;

	/** 我的充值*/
	private RelativeLayout my_payment;
	
	/** 个人头像 */
	public static CircleImageView icon;

	/** 用户账号 */
	public static TextView name;

	/** 等级 */
	public static ImageView level_img;
	/**
	 * Shows the stored levelName, or the fixed ordinary-member text when levels are off or no
	 * level id is stored.
	 */
	public static TextView level_name;
	/** 待付款、待收货等个数 */
	public static Button waitget_number;
	/**
	 * Count badges on the order entries; handleMessage writes the number, or "10+" for any count
	 * above ten.
	 */
	public static Button waitpay_number;
	public static Button waitsay_number;
	public static View view1;
	/**
	 * view2, view3 and view4 are shown in place of the unpaid, to-receive and to-comment badges
	 * whenever that count is zero or below.
	 */
	public static View view2;
	public static View view3;
	public static View view4;
	/**
	 * Cached copy of the "appinfo" flag read in checkSwitchInfo; "0" always shows the rebate row,
	 * "1" shows it only when an invitation code is stored.
	 */
	private String openInvitationCodeFlag ="";
	
	/**
	 * Invitation code from "userinfo"; an empty string means none is stored.
	 */
	private String invitationCode ="";
	/**
	 * Holds the "siteValidFlag" value despite its name; it decides whether the QR code row is
	 * shown.
	 */
	private String shopQrcodFlag ="";
	/**
	 * The layout id is resolved by name through AppResource; attachToRoot is false because the
	 * fragment's container adds the returned view itself.
	 */
	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(AppResource.getIntValue("layout", "fragment_mine"), container, false);
	}

	/**
	 * Each lookup turns a resource name into an id at run time; the results go into fields that
	 * later methods dereference without null checks, so this must run first.
	 */
	@Override
	protected void findViewById(View view) {
		name = (TextView) view.findViewById(AppResource.getIntValue("id", "user_name_mine_fragment"));
		level_name = (TextView) view.findViewById(AppResource.getIntValue("id", "level_name_mine_fragment"));
		level_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "level_img_mine_fragment"));
		level_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "level_rl_mine_fragment"));
		icon = (CircleImageView) view.findViewById(AppResource.getIntValue("id", "user_icon_mine_fragment"));
		allorder = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "all_order_mine_fragment"));
		waitpay_order = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "waitpay_order_mine_fragment"));
		waitget_order = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "waitget_order_mine_fragment"));
		waitsay_order = (LinearLayout) view.findViewById(AppResource.getIntValue("id", "waitsay_order_mine_fragment"));

		service = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "service_mine_fragment"));
		qrcode_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "qrcode_rl_mine_fragment"));
		nearshop_rl = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "nearshop_rl_mine_fragment"));
		my_collect = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "my_collect_mine_fragment"));
		my_offers = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "my_offers_mine_fragment"));
		my_score=(RelativeLayout) view.findViewById(AppResource.getIntValue("id", "my_score_mine_fragment"));
		my_score_line=view.findViewById(AppResource.getIntValue("id", "my_score_line"));
		my_payment_line=view.findViewById(AppResource.getIntValue("id", "my_payment_line"));
		store_manage_rl=(RelativeLayout) view.findViewById(AppResource.getIntValue("id", "store_rl_mine_fragment"));
		settings=(RelativeLayout) view.findViewById(AppResource.getIntValue("id", "settings_mine_fragment"));
		
		waitget_number = (Button) view.findViewById(AppResource.getIntValue("id", "waitget_number_mine_fragment"));
		waitpay_number = (Button) view.findViewById(AppResource.getIntValue("id", "waitpay_number_mine_fragment"));
		waitsay_number = (Button) view.findViewById(AppResource.getIntValue("id", "waitsay_number_mine_fragment"));
		
		view1 = (View) view.findViewById(AppResource.getIntValue("id", "view1_mine_fragment"));
		view2 = (View) view.findViewById(AppResource.getIntValue("id", "view2_mine_fragment"));
		view3 = (View) view.findViewById(AppResource.getIntValue("id", "view3_mine_fragment"));
		view4 = (View) view.findViewById(AppResource.getIntValue("id", "view4_mine_fragment"));
		
		my_balance = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "my_balance_mine_fragment"));
		message = (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "message_mine_fragment"));
		message_img = (ImageView) view.findViewById(AppResource.getIntValue("id", "message_img_mine_fragment"));
		
		linea=view.findViewById(AppResource.getIntValue("id", "linea_mine_fragment"));
		line_middle= view.findViewById(AppResource.getIntValue("id", "line_middle_mine_fragment"));
		line2_middle= view.findViewById(AppResource.getIntValue("id", "line2_middle_mine_fragment"));
		lineb= view.findViewById(AppResource.getIntValue("id", "lineb_mine_fragment"));
		fenxiaofanli_line= view.findViewById(AppResource.getIntValue("id", "fenxiaofanli_line"));
		my_team= (RelativeLayout) view.findViewById(AppResource.getIntValue("id", "my_team_mine_fragment"));
		line_last=view.findViewById(AppResource.getIntValue("id", "line_last"));
		
		my_redbag=(RelativeLayout) view.findViewById(AppResource.getIntValue("id", "my_redbag_mine_fragment"));
		redbag_line= view.findViewById(AppResource.getIntValue("id", "redbag_line"));
		
		my_payment=(RelativeLayout) view.findViewById(AppResource.getIntValue("id", "my_payment_mine_fragment"));
		my_changepsd=(RelativeLayout) view.findViewById(AppResource.getIntValue("id", "changepsd_rl_mine_fragment"));

		
		
	}

	@Override
	public void onClick(View v) {
		// The ids come from AppResource at run time and are not compile-time constants, so a
		// switch cannot be used and each branch compares against a fresh lookup.
		int id = v.getId();
		if (id == AppResource.getIntValue("id", "user_name_mine_fragment")
				|| id == AppResource.getIntValue("id", "user_icon_mine_fragment")) {
			// Tapping either the name or the avatar opens the same profile screen.
			startActivity(new Intent(mActivity, UserDetailActivity.class));// 姓名和头像点击 到个人信息界面
			// Called right after startActivity so the slide-left animation applies to the screen
			// just launched; every branch below repeats this pair.
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (id == AppResource.getIntValue("id", "all_order_mine_fragment")) {
			// The three order entries below all open OrderActivity; only the "title" extra differs
			// between them.
			Intent intent = new Intent(mActivity, OrderActivity.class);
			intent.putExtra("title", "全部订单");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (id == AppResource.getIntValue("id", "waitpay_order_mine_fragment")) {
			Intent intent = new Intent(mActivity, OrderActivity.class);
			intent.putExtra("title", "待支付订单");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (id == AppResource.getIntValue("id", "waitget_order_mine_fragment")) {
			Intent intent = new Intent(mActivity, OrderActivity.class);
			intent.putExtra("title", "待收货订单");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (id == AppResource.getIntValue("id", "waitsay_order_mine_fragment")) {
			// The to-comment entry opens NoEvaluateActivity instead of OrderActivity, with its own
			// title extra.
			Intent intent = new Intent(mActivity, NoEvaluateActivity.class);
			intent.putExtra("title", "待评价列表");
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));

		} else if (id == AppResource.getIntValue("id", "service_mine_fragment")) {
			startActivity(new Intent(mActivity, ServiceActivity.class));// 在线客服
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
		else if (id == AppResource.getIntValue("id", "nearshop_rl_mine_fragment")) {
			startActivity(new Intent(mActivity, NearShopActivity.class));// 附近门店
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "my_balance_mine_fragment")) {
			startActivity(new Intent(mActivity, UserBalanceActivity.class));// 预存款
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "my_collect_mine_fragment")) {
			startActivity(new Intent(mActivity, CollectActivity.class));// 我的收藏
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "my_offers_mine_fragment")) {
			startActivity(new Intent(mActivity, OffersActivity.class));// 我的优惠
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "my_team_mine_fragment")) {
			startActivity(new Intent(mActivity, FenXiaoFanLiActivity.class));// 分销返利
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));	
		}else if (id == AppResource.getIntValue("id", "settings_mine_fragment")) {
			startActivity(new Intent(mActivity, SettingActivity.class));// 设置
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if(id == AppResource.getIntValue("id", "level_rl_mine_fragment")){
			startActivity(new Intent(mActivity, UserLevelActivity.class));// 会员等级
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "my_score_mine_fragment")) {
			startActivity(new Intent(mActivity, UserPointActivity.class));// 会员积分
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
		else if (id == AppResource.getIntValue("id", "message_mine_fragment")) {
			// From here on, branches reach the host through getActivity() rather than mActivity.
			startActivity(new Intent(getActivity(), MessageActivity.class));//我的消息
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "qrcode_rl_mine_fragment")) {
			startActivity(new Intent(getActivity(), ShopQrcodeActivity.class));//我的二维码
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "store_rl_mine_fragment")) {
			Intent intent=new Intent(getActivity(),StoreManagerActivity.class);
			// Launches through the host activity's startActivity; with no request code, nothing
			// comes back to this fragment either way.
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "my_redbag_mine_fragment")) {
			Intent intent=new Intent(getActivity(),MyRedbagActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if (id == AppResource.getIntValue("id", "my_payment_mine_fragment")) {
			Intent intent=new Intent(getActivity(),PayMentListActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
		
		else if (id == AppResource.getIntValue("id", "changepsd_rl_mine_fragment")) {
			Intent intent=new Intent(getActivity(),ChangePsdActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
		

	}

	@Override
	protected void setListener() {
		// Only rows registered here ever reach onClick; a row added to onClick must also be wired
		// up in this method.
		my_changepsd.setOnClickListener(this);
		my_redbag.setOnClickListener(this);
		level_rl.setOnClickListener(this);
		name.setOnClickListener(this);
		icon.setOnClickListener(this);
		allorder.setOnClickListener(this);
		waitpay_order.setOnClickListener(this);
		waitget_order.setOnClickListener(this);
		waitsay_order.setOnClickListener(this);
		service.setOnClickListener(this);
		nearshop_rl.setOnClickListener(this);
		store_manage_rl.setOnClickListener(this);
		qrcode_rl.setOnClickListener(this);
		my_collect.setOnClickListener(this);
		my_offers.setOnClickListener(this);
		my_team.setOnClickListener(this);
		settings.setOnClickListener(this);
		my_balance.setOnClickListener(this);
		my_score.setOnClickListener(this);
		message.setOnClickListener(this);
		my_payment.setOnClickListener(this);
		
	}

	@Override
	protected void processLogic() {
		// Applies the shared row switches, then the score and recharge switches, which are read
		// only here and not again on resume or visibility change.
		checkSwitchInfo();
		// Mode 0 is Context.MODE_PRIVATE; the same "appinfo" file holds every feature switch read
		// in this class.
		SharedPreferences settings = getActivity().getSharedPreferences("appinfo", 0);
		 // The default is "", so a missing key hides the row; only the exact string "1" shows it,
		 // for example "isOpenScore" = "1" makes both the score row and its divider visible.
		 if("1".equals(settings.getString("isOpenScore", ""))){
			 my_score.setVisibility(View.VISIBLE);
			 my_score_line.setVisibility(View.VISIBLE);
		 }else {
			 my_score.setVisibility(View.GONE);
			 my_score_line.setVisibility(View.GONE);
		}

		// Same rule for the recharge row and its divider, keyed on "openRechargeFlag".
		if("1".equals(settings.getString("openRechargeFlag", ""))){
			my_payment.setVisibility(View.VISIBLE);
			my_payment_line.setVisibility(View.VISIBLE);
		}else {
			my_payment.setVisibility(View.GONE);
			my_payment_line.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the tab becomes visible to the user, the switches are re-applied so changes saved
		// while it was off screen show at once.
		super.setUserVisibleHint(isVisibleToUser);
		
		if(isVisibleToUser){
			checkSwitchInfo();
		}
		
	}

	/**
	 * Reads the switches from "appinfo" and "userinfo" and sets row and divider visibility;
	 * onResume, setUserVisibleHint and processLogic all call it.
	 */
	private void checkSwitchInfo() {

		
		SharedPreferences settings = getActivity().getSharedPreferences("appinfo", 0);
		// Defaults to "1", so with no stored value the to-comment entry and its divider are shown.
		String openCommentFlag = settings.getString("openCommentFlag", "1");
		if("1".equals(openCommentFlag)){
			waitsay_order.setVisibility(View.VISIBLE);
			waitsay_order.setVisibility(View.VISIBLE);
			line_last.setVisibility(View.VISIBLE);
		}else {
			waitsay_order.setVisibility(View.GONE);
			waitsay_order.setVisibility(View.GONE);
			line_last.setVisibility(View.GONE);
		}
		
		// These three flags default to "0", so with none stored the store, QR code and nearby-shop
		// rows fall into the all-hidden case below.
		String supplierFlag = settings.getString("supplierFlag", "0");
		String openShopFlag = settings.getString("openShopFlag", "0");
		shopQrcodFlag = settings.getString("siteValidFlag", "0");

		// With all three flags at "0" the whole group is hidden: the three rows, both middle
		// dividers and the outer dividers linea and lineb.
		if ("0".equals(openShopFlag) &&"0".equals(supplierFlag) &&"0".equals(shopQrcodFlag)) {
			store_manage_rl.setVisibility(View.GONE);
			line2_middle.setVisibility(View.GONE);
			
			qrcode_rl.setVisibility(View.GONE);
			line_middle.setVisibility(View.GONE);
			
			nearshop_rl.setVisibility(View.GONE);
			linea.setVisibility(View.GONE);
			lineb.setVisibility(View.GONE);
		}
		else{
			// Otherwise the outer dividers show and each of the seven remaining "0"/"1" patterns
			// has its own branch; any other value, such as "2", matches none of them and leaves
			// the rows as they were.
			linea.setVisibility(View.VISIBLE);
			lineb.setVisibility(View.VISIBLE);
			
			// Across the branches, store_manage_rl follows supplierFlag, qrcode_rl follows
			// siteValidFlag and nearshop_rl follows openShopFlag; line2_middle shows only when
			// supplier and siteValid are both "1".
			if("1".equals(openShopFlag) &&"1".equals(supplierFlag) &&"1".equals(shopQrcodFlag)){
				store_manage_rl.setVisibility(View.VISIBLE);
				line2_middle.setVisibility(View.VISIBLE);
				qrcode_rl.setVisibility(View.VISIBLE);
				line_middle.setVisibility(View.VISIBLE);
				nearshop_rl.setVisibility(View.VISIBLE);
			}else if("0".equals(openShopFlag) &&"1".equals(supplierFlag) &&"1".equals(shopQrcodFlag)){
				store_manage_rl.setVisibility(View.VISIBLE);
				line2_middle.setVisibility(View.VISIBLE);
				qrcode_rl.setVisibility(View.VISIBLE);
				line_middle.setVisibility(View.GONE);
				nearshop_rl.setVisibility(View.GONE);
			}else if("1".equals(openShopFlag) &&"0".equals(supplierFlag) &&"1".equals(shopQrcodFlag)){
				store_manage_rl.setVisibility(View.GONE);
				line2_middle.setVisibility(View.GONE);
				qrcode_rl.setVisibility(View.VISIBLE);
				line_middle.setVisibility(View.VISIBLE);
				nearshop_rl.setVisibility(View.VISIBLE);
			}else if("1".equals(openShopFlag) &&"1".equals(supplierFlag) &&"0".equals(shopQrcodFlag)){
				store_manage_rl.setVisibility(View.VISIBLE);
				line2_middle.setVisibility(View.GONE);
				qrcode_rl.setVisibility(View.GONE);
				line_middle.setVisibility(View.VISIBLE);
				nearshop_rl.setVisibility(View.VISIBLE);
			}else if("0".equals(openShopFlag) &&"0".equals(supplierFlag) &&"1".equals(shopQrcodFlag)){
				store_manage_rl.setVisibility(View.GONE);
				line2_middle.setVisibility(View.GONE);
				qrcode_rl.setVisibility(View.VISIBLE);
				line_middle.setVisibility(View.GONE);
				nearshop_rl.setVisibility(View.GONE);
			}else if("0".equals(openShopFlag) &&"1".equals(supplierFlag) &&"0".equals(shopQrcodFlag)){
				store_manage_rl.setVisibility(View.VISIBLE);
				line2_middle.setVisibility(View.GONE);
				qrcode_rl.setVisibility(View.GONE);
				line_middle.setVisibility(View.GONE);
				nearshop_rl.setVisibility(View.GONE);
			}else if("1".equals(openShopFlag) &&"0".equals(supplierFlag) &&"0".equals(shopQrcodFlag)){
				store_manage_rl.setVisibility(View.GONE);
				line2_middle.setVisibility(View.GONE);
				qrcode_rl.setVisibility(View.GONE);
				line_middle.setVisibility(View.GONE);
				nearshop_rl.setVisibility(View.VISIBLE);
			}
		}

		// The flag defaults to "0", which shows the rebate row without any invitation code.
		openInvitationCodeFlag = settings.getString("openInvitationCodeFlag", "0");
		// The invitation code is read from "userinfo", not "appinfo", because it belongs to the
		// logged-in user.
		invitationCode = getActivity().getSharedPreferences("userinfo", 0).getString("invitationCode", "");
		// Values other than "0" and "1" match neither branch and leave the rebate row and its
		// divider unchanged.
		if ("0".equals(openInvitationCodeFlag)) { 
			fenxiaofanli_line.setVisibility(View.VISIBLE);
			my_team.setVisibility(View.VISIBLE);
		}

		else if("1".equals(openInvitationCodeFlag)) { 
			// With the flag "1", an empty code hides the rebate row and its divider; any non-empty
			// code shows them.
			if("".equals(invitationCode)){
				fenxiaofanli_line.setVisibility(View.GONE);
				my_team.setVisibility(View.GONE);	
			}else{
				fenxiaofanli_line.setVisibility(View.VISIBLE);
				my_team.setVisibility(View.VISIBLE);	
			}
			
		}
		
	}

	@Override
	public void onResume() {
		// Runs on every return to this screen: the switches are re-applied, order counts are
		// requested again, and profile data is redrawn from "userinfo".
		super.onResume();
		checkSwitchInfo();
		requestForOrderCount();
		SharedPreferences sp = getActivity().getSharedPreferences("userinfo", 0);
		// headerImage is the avatar URI; an empty string skips loading, so the icon keeps whatever
		// it already shows.
		String mainImage = sp.getString("headerImage", "");
		String levelID = sp.getString("levelID", "");
		String levelName =sp.getString("levelName", "");
		String levelFlag = sp.getString("levelFlag", "");
		
		name.setText(sp.getString("nickname", ""));
		if (!"".equals(mainImage)) {
			ImageLoader imageLoder = ImageLoader.getInstance();// 获取ImageLoader实例
			// The same default avatar is used as the placeholder while loading, for an empty URI
			// and on failure; images are cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(AppResource.getIntValue("drawable", "passport_default_avatar"))
					.showImageForEmptyUri(AppResource.getIntValue("drawable", "passport_default_avatar"))
					.showImageOnFail(AppResource.getIntValue("drawable", "passport_default_avatar")).cacheInMemory(true)
					.cacheOnDisc(true).build();
		imageLoder.displayImage(mainImage, icon, options);

		}
		//等级
		level_rl.setVisibility(View.VISIBLE);
		// levelFlag "1" turns on level display: ids "1" to "6" each choose a badge drawable and
		// show levelName, an empty id shows the normal badge with fixed text, and any other id,
		// such as "7", leaves the previous image and text.
		if("1".equals(levelFlag)){
			if("".equals(levelID)){
				level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "level_normal")));
				level_name.setText("普通会员");
			}else if("1".equals(levelID)){
				level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "level_cu")));
				level_name.setText(levelName);
			}else if("2".equals(levelID)){
				level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "level_ag")));
				level_name.setText(levelName);
			}else if("3".equals(levelID)){
				level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "level_au")));
				level_name.setText(levelName);
			}else if("4".equals(levelID)){
				level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "level_pt")));
				level_name.setText(levelName);
			}else if("5".equals(levelID)){
				level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "level_diamond")));
				level_name.setText(levelName);
			}else if("6".equals(levelID)){
				level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "mylevel_6")));
				level_name.setText(levelName);
			}
		}else {
			level_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "level_normal")));
			level_name.setText("普通会员");
		}
		
		
		//新消息提示
		int messageCount= sp.getInt("newMessageCount", 0);
		// The count is stored as an int under "newMessageCount"; when it is missing the default 0
		// hides the dot.
		if(messageCount >0){
			message_img.setVisibility(View.VISIBLE);
		}else {
			message_img.setVisibility(View.GONE);
		}
	
	}

	// 回调函数：未登录时跳转到登录界面
	@Override
	public void onTV5Clicked() {
		// Acts only when "loginstate" is false or missing; for a logged-in user this callback does
		// nothing.
		SharedPreferences sp = mActivity.getSharedPreferences("userinfo", 0);
		boolean loginState = sp.getBoolean("loginstate", false);
		if (!loginState) {
			Intent intent = new Intent(mActivity, ReadyLoginActivity.class);
			startActivity(intent);
			mActivity.overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}

	}

	/**
	 * Posts a signed request for the three order counts; the reply reaches the UI only through the
	 * handler.
	 */
	private void requestForOrderCount() {

		final SharedPreferences sp = mActivity.getSharedPreferences("userinfo", 0);
		AsyncHttpClient client = new AsyncHttpClient();
		// The base URL gets userID query parameters, and the user id is also sent in the POST body
		// below.
		String url = Constants.CommonURL + "&userID=" + Constants.userID + "&userID=" + sp.getString("userID", "");
		RequestParams params = new RequestParams();

		// 构造签名：appKey + method + timestamp + privateKey，MD5加密
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式
		// The timestamp is formatted once in the device's default time zone and reused, because
		// the value sent must be exactly the one folded into the signature.
		String timestamp = sdf.format(new Date()); // 获取当前时间
		params.put("timestamp", timestamp);
		// Signature input is the literal "appKey", the app key, "method", the method name,
		// "timestamp", the timestamp, then the private key, all joined with no separators.
		String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForOrderCount + "timestamp"
				+ timestamp + Constants.privateKey;
		// The MD5 digest from the project's MD5 helper is upper-cased before it is sent as "sign".
		String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase(); // 返回MD5签名
		params.put("sign", sign);

		params.put("method", ConstantsAPI.requestForOrderCount);
		params.put("userID", sp.getString("userID", ""));

		// 采用Post 请求方式 ----- AsyncHttpClient 请求方式
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Only HTTP 200 is parsed, and the JSON "status" field must also equal the string
				// "200" before the counts are read.
				if (statusCode == 200) {
					String back = new String(responseBody);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(back);
						String result = jsonObject.getString("status");
						if ("200".equals(result)) {
							JSONObject jsonObject1 = jsonObject.getJSONObject("response");
							// Login state is checked again when the reply arrives, so badges are
							// posted only if the user is still logged in at that point.
							if (sp.getBoolean("loginstate", false)) {

								// optString turns a missing count field into ""; the three counts
								// travel as strings in the Bundle, and what = 1 selects the
								// handler's only active case.
								Message message = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("unPaidCount", jsonObject1.optString("unPaidCount"));
								bundle.putString("forReceivedCount", jsonObject1.optString("forReceivedCount"));
								bundle.putString("unCommentedCount", jsonObject1.optString("unCommentedCount"));
								message.setData(bundle);
								message.what = 1;
								// The counts are passed through the handler so that all badge
								// updates happen in handleMessage.
								handler.sendMessage(message);
							}
						}
						
						
					} catch (JSONException e) {
						// A malformed reply is only logged; badges keep their previous state.
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A network or HTTP failure is only logged; nothing on screen changes.
				error.printStackTrace();
			}
		});

	}

	// 异步处理
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Handles what = 1 from requestForOrderCount: each count string is parsed with
		// Integer.valueOf, then placed on a badge, capped at "10+", or its badge is swapped for a
		// placeholder view.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				// Example: "3" shows badge "3" and hides view2; "12" shows "10+"; "0" hides the
				// badge and shows view2.
				if(Integer.valueOf(bundle.getString("unPaidCount"))>0&&Integer.valueOf(bundle.getString("unPaidCount"))<=10){
					waitpay_number.setVisibility(View.VISIBLE);
					waitpay_number.setText(""+Integer.valueOf(bundle.getString("unPaidCount")));
					view2.setVisibility(View.GONE);
				}else if(Integer.valueOf(bundle.getString("unPaidCount"))>10){
					waitpay_number.setVisibility(View.VISIBLE);
					waitpay_number.setText("10+");
					view2.setVisibility(View.GONE);
				}else {
					waitpay_number.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);
				}
				
				if(Integer.valueOf(bundle.getString("forReceivedCount"))>0&&Integer.valueOf(bundle.getString("forReceivedCount"))<=10){
					waitget_number.setVisibility(View.VISIBLE);
					waitget_number.setText(""+Integer.valueOf(bundle.getString("forReceivedCount")));
					view3.setVisibility(View.GONE);
				}else if(Integer.valueOf(bundle.getString("forReceivedCount"))>10){
					waitget_number.setVisibility(View.VISIBLE);
					waitget_number.setText("10+");
					view3.setVisibility(View.GONE);
				}else {
					waitget_number.setVisibility(View.GONE);
					view3.setVisibility(View.VISIBLE);
				}
				
				if(Integer.valueOf(bundle.getString("unCommentedCount"))>0&&Integer.valueOf(bundle.getString("unCommentedCount"))<=10){
					waitsay_number.setVisibility(View.VISIBLE);
					waitsay_number.setText(""+Integer.valueOf(bundle.getString("unCommentedCount")));
					view4.setVisibility(View.GONE);
				}else if(Integer.valueOf(bundle.getString("unCommentedCount"))>10){
					waitsay_number.setVisibility(View.VISIBLE);
					waitsay_number.setText("10+");
					view4.setVisibility(View.GONE);
				}else {
					waitsay_number.setVisibility(View.GONE);
					view4.setVisibility(View.VISIBLE);
				}
				
				// If any of the three counts is above zero, the tv5_img indicator on MainActivity
				// is shown; when all are zero or below it is hidden.
				if(Integer.valueOf(bundle.getString("unCommentedCount"))>0
						||Integer.valueOf(bundle.getString("forReceivedCount"))>0
						||Integer.valueOf(bundle.getString("unPaidCount"))>0
							){
					MainActivity.tv5_img.setVisibility(View.VISIBLE);
				}else{
					MainActivity.tv5_img.setVisibility(View.GONE);
				}
				break;
			// Other message codes are ignored.
			default:
				break;
			}
		}
	};

	

}
