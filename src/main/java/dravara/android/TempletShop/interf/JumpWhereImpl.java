/*
 * Routes a link to a screen of the app. jumpTo and rightJump get a type ID and a product ID for
 * the link, from a FatherFloor or from Utils. They then open the series page, the product detail
 * page or a WebViewActivity, preferring them in that order. newJump asks Utils.configType for a
 * type and a key list, then starts the matching activity, switches the main pager, or sends a
 * logged-out user to ReadyLoginActivity. It reads static state of MainActivity (mainActivity, its
 * changeFragment map and mPager), so that activity must exist before newJump runs.
 */
package dravara.android.TempletShop.interf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.activity.AddressActivity;
import dravara.android.TempletShop.activity.ChangePsdActivity;
import dravara.android.TempletShop.activity.CollectActivity;
import dravara.android.TempletShop.activity.DownAppActivity;
import dravara.android.TempletShop.activity.GetCouponActivity;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.activity.MerChantActivity;
import dravara.android.TempletShop.activity.MessageActivity;
import dravara.android.TempletShop.activity.MessageDetailActivity;
import dravara.android.TempletShop.activity.MyPayBackActivity;
import dravara.android.TempletShop.activity.MyTeamActivity;
import dravara.android.TempletShop.activity.NearShopActivity;
import dravara.android.TempletShop.activity.OffersActivity;
import dravara.android.TempletShop.activity.OrderActivity;
import dravara.android.TempletShop.activity.ReadyLoginActivity;
import dravara.android.TempletShop.activity.RedBagActivity;
import dravara.android.TempletShop.activity.RefundActivity;
import dravara.android.TempletShop.activity.ReturnGoodsActivity;
import dravara.android.TempletShop.activity.SearchActivity;
import dravara.android.TempletShop.activity.ShopCarActivity;
import dravara.android.TempletShop.activity.ShopQrcodeActivity;
import dravara.android.TempletShop.activity.SignActivity;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.activity.StockSeriesActivity;
import dravara.android.TempletShop.activity.StoreIndexActivity;
import dravara.android.TempletShop.activity.UserBalanceActivity;
import dravara.android.TempletShop.activity.UserDetailActivity;
import dravara.android.TempletShop.activity.UserPointActivity;
import dravara.android.TempletShop.activity.WebViewActivity;
import dravara.android.TempletShop.bean.FatherFloor;
import dravara.android.TempletShop.utils.Utils;

/**
 * Holds no per-call state; each jump method takes the Context used to start activities and show
 * toasts.
 */
public class JumpWhereImpl implements JumpWhere{

	/**
	 * Shared object handed out by getInstance; null until the first call.
	 */
	private static JumpWhereImpl instance;


	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static JumpWhereImpl getInstance(){
		if(instance==null){
			instance=new JumpWhereImpl();
		}
		return instance;
	}

	@Override
	public void jumpTo(FatherFloor fatherFloor,Context context,String link,String title) {
		// Called first so that the two getters below are read after fatherFloor has been handed
		// this link.
		fatherFloor.getIdMap(link);
		String key_typeID = fatherFloor.getKeyTypeId();
		String key_productID = fatherFloor.getKeyProductId();
		// Both IDs go into this one bundle under stockType and productID whatever branch runs; the
		// web branch adds linkUrl and titlename to the same bundle.
		Bundle bundle=new Bundle();
		bundle.putString("stockType", key_typeID);
		bundle.putString("productID",key_productID);
		// Only an exactly empty string counts as absent: a null type ID is not equal to "", so it
		// also opens the series page.
		if (!"".equals(key_typeID)) {
			Intent intent=new Intent(context, StockSeriesActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (!"".equals(key_productID)) {//有商品ID时 跳到商品详情页
			// Reached only when the type ID is exactly empty; the detail page is started with
			// productID in its extras.
			Intent intent=new Intent(context, StockDetailActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (link.contains("http")) {
			// contains("http") matches anywhere in the link, so both http and https links load in
			// the web view with the caller's title.
			Intent intent = new Intent(context, WebViewActivity.class);
			Bundle bundle2 = new Bundle();
			bundle.putString("linkUrl", link);
			bundle.putString("titlename", title);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			// No usable ID and no http text: nothing is started, only a short toast is shown.
			Toast.makeText(context, "未设置有效链接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same selection order as jumpTo, but the IDs come straight from Utils.findTypeIDorProductID,
	 * so no FatherFloor is needed.
	 */
	@Override
	public void rightJump(Context context, String link,String title) {
		// Map read by the keys "productID" and "typeID"; a missing key gives null from get, and a
		// null ID passes the not-empty tests below just as in jumpTo.
		Map<String, String> idmap = Utils.findTypeIDorProductID(link);
		String productID = idmap.get("productID");

		// 获取栏目ID
		String typeID = idmap.get("typeID");
		Bundle bundle=new Bundle();
		bundle.putString("stockType", typeID);
		bundle.putString("productID",productID);
		// Type ID beats product ID: a link carrying both opens the series page.
		if (!"".equals(typeID)) {
			Intent intent = new Intent(context, StockSeriesActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (!"".equals(productID)) {
			Intent intent = new Intent(context, StockDetailActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (link.contains("http")) {
			// Web fallback: the extras hold the two empty IDs alongside linkUrl and titlename.
			Intent intent = new Intent(context, WebViewActivity.class);
			Bundle bundle2 = new Bundle();
			bundle.putString("linkUrl", link);
			bundle.putString("titlename", title);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "未设置有效链接", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Dispatches an H5 link by the type that Utils.configType finds in it. The returned flag stays
	 * true when a native screen, a pager switch or a login prompt handled the link, including
	 * category when no pager entry matches. It becomes false for an empty link, for orderdetail,
	 * and in each branch that loads the link in WebViewActivity. Example: type "product" gives
	 * true, "ygproduct" gives false, and an unmatched type gives false.
	 */
	@Override
	public boolean newJump(Context context, String link,String title) {
		// 设置一个标识符，判断是否继续分析执行H5传回的link
		boolean flag = true;// 默认执行分析link
		// Iterator over MainActivity's changeFragment map, whose Integer values are used as mPager
		// page indexes. It is created before the empty-link check, so MainActivity.mainActivity
		// must be set even for an empty link. At most one branch per call walks it.
		Iterator<Map.Entry<String, Integer>> iter = MainActivity.mainActivity.changeFragment
				.entrySet().iterator();
		// An empty link starts nothing and returns false; a null link is not equal to "" and goes
		// on to configType.
		if ("".equals(link)) {// 未设有效跳转链接,不执行分析link
			flag = false;
			Toast.makeText(context, "未设置链接", Toast.LENGTH_SHORT).show();
		} else {// 对link分析
			// 根据标识符区分不同的link跳转页面
			Map<String, List<String>> infomap = Utils.configType(link);
			// The "type" list's first item names the target; it and the "keys" list are read by
			// index without size checks, so they must be present and non-empty for the branches
			// that use them.
			List<String> key = infomap.get("type");
			String type = key.get(0);// 根据type判断跳转的页面
			// key is reused: from here on it holds the parameter list read by index below.
			key = infomap.get("keys");// keys是跳转页面时所需的参数
			Bundle bundle2 = new Bundle();// 跳转传递的参数
			// Series page: keys[0] is the type ID and keys[1] a URL-encoded tag, where "0" in
			// either place means none.
			if ("series".equals(type)) {// 系列产品页
				// Example: keys ["15", "0"] gives stockType "15" and tag "", while keys ["0",
				// "abc"] gives stockType "" and tag "abc".
				if (!"0".equals(key.get(0))) {
					bundle2.putString("stockType", key.get(0));
				} else {
					bundle2.putString("stockType", "");
				}
				String typeTag = key.get(1);
				// URLDecoder turns %XX escapes and '+' back into text as UTF-8. Java always
				// supports UTF-8, so the catch is not expected to run; if it did, tag would be
				// left out of the bundle.
				try {
					if (!"0".equals(typeTag))
						bundle2.putString("tag",
								URLDecoder.decode(typeTag, "UTF-8"));
							else
								bundle2.putString("tag", "");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				Intent intent = new Intent(context,
						StockSeriesActivity.class);
				intent.putExtras(bundle2);
				context.startActivity(intent);
			} else if ("searchStock".equals(type)) {// 搜搜产品
				// The search text is URL-decoded the same way and passed to SearchActivity under
				// searchkey.
				String searchkey = key.get(0);
				try {
					bundle2.putString("searchkey",
							URLDecoder.decode(searchkey, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(context, SearchActivity.class);
				intent.putExtras(bundle2);
				context.startActivity(intent);
			} else if ("product".equals(type)) {// 产品详情页
				// keys[0] is passed as productID with no decoding and no empty check.
				bundle2.putString("productID", key.get(0));
				Intent intent = new Intent(context,
						StockDetailActivity.class);
				intent.putExtras(bundle2);
				context.startActivity(intent);
			} else if ("category".equals(type)) {// 商品分类页
				// Category stays inside MainActivity: the pager jumps without animation to the
				// index stored under "category". If no entry has that key, nothing happens and
				// true is still returned.
				while (iter.hasNext()) {
					Map.Entry<String, Integer> entry = iter.next();
					String key2 = entry.getKey();
					if ("category".equals(key2)) {
						Integer val = (Integer) entry.getValue();
						MainActivity.mPager.setCurrentItem(
								val.intValue(), false);
						break;
					}
				}
			} else if ("getcoupon".equals(type)) {// 领券页面
				// Most branches below follow this pattern: Utils.checkLogin decides, and a
				// logged-out user gets ReadyLoginActivity instead of the target.
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent=new Intent(context, GetCouponActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					// Every logged-out path in this method passes the same empty fromtag.
					Intent intent = new Intent(context, ReadyLoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("fromtag", "");// 传递跳转页面标识符，用于判断是否在登陆成功后要跳转到哪个页面
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			} else if ("shopcart".equals(type)) {// 购物车页面
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							ShopCarActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");// 传递跳转页面标识符，用于判断是否在登陆成功后要跳转到哪个页面
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("minepage".equals(type)) {// 个人中心
				// The mine tab is reached by switching the pager, only for a logged-in user, with
				// the same key search as the category branch.
				if (Utils.checkLogin(context)) {// 已登陆
					while (iter.hasNext()) {
						Map.Entry<String, Integer> entry = iter.next();
						String key2 = entry.getKey();
						if ("mine".equals(key2)) {
							Integer val = (Integer) entry.getValue();
							MainActivity.mPager.setCurrentItem(
									val.intValue(), false);
							break;
						}
					}
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");// 传递跳转页面标识符，用于判断是否在登陆成功后要跳转到哪个页面
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("mine_userinfo".equals(type)) {// 用户信息
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							UserDetailActivity.class);
					context.startActivity(intent);
					// The slide-in animation is applied through MainActivity.mainActivity rather
					// than through context, with anim resources looked up by name via AppResource;
					// several later startActivity calls are followed by the same pair.
					MainActivity.mainActivity.overridePendingTransition(
							AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");// 传递跳转页面标识符，用于判断是否在登陆成功后要跳转到哪个页面
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("myorder_all".equals(type)) {// 跳转到全部订单
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							OrderActivity.class);
					// OrderActivity gets its screen title as a plain extra rather than in a
					// bundle.
					intent.putExtra("title", "全部订单");
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");// 传递跳转页面标识符，用于判断是否在登陆成功后要跳转到哪个页面
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("downloadapp".equals(type)) {// 跳转到APP下载
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							DownAppActivity.class);
					intent.putExtra("title", "商城APP下载");
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("orderdetail".equals(type)) {// 订单详情
				// Starts nothing; returning false is the only effect.
				flag = false;
			} else if ("stock_collected".equals(type)) {// 我的收藏
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							CollectActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("myaddress".equals(type)) {// 我的地址
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							AddressActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("useraccount".equals(type)) {// 余额管理
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							UserBalanceActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("userpoint".equals(type)) {// 积分管理
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							UserPointActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("myoffer".equals(type)) {// 我的优惠
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							OffersActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("myoffer".equals(type)) {// 我的优惠
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							OffersActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("return_money_list".equals(type)) {// 售后退款
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							RefundActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("return_goods_list".equals(type)) {// 售后退货退款
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							ReturnGoodsActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("mypayback".equals(type)) {// 我的平台返现
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							MyPayBackActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("mymessage".equals(type)) {// 我的消息
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							MessageActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("message_detail".equals(type)) {// 消息详情
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							MessageDetailActivity.class);
					Bundle bundle1 = new Bundle();
					// keys[0] is the message ID; an empty messageCenterID and position -1 are
					// fixed values for links opened from here.
					bundle1.putString("messageID", key.get(0));
					bundle1.putString("messageCenterID", "");
					bundle1.putInt("position",-1);
					intent.putExtras(bundle1);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("myteam".equals(type)) {// 我的团队
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							MyTeamActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("myqrcode".equals(type)) {// 我的二维码
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							ShopQrcodeActivity.class);
					context.startActivity(intent);
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("help".equals(type)) {// 帮助中心
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							WebViewActivity.class);
					Bundle bundle1 = new Bundle();
					// The help page URL is built from Constants.Hosturl, a fixed path and
					// Constants.siteID; the incoming link is not used.
					bundle1.putString("linkUrl", Constants.Hosturl
							+ "page/gwbHelpPageView.html?siteID="
							+ Constants.siteID);
					bundle1.putString("titlename", "帮助中心");
					intent.putExtras(bundle1);
					context.startActivity(intent);
					MainActivity.mainActivity.overridePendingTransition(
							AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("nearbyshop".equals(type)) {// 附近店铺
				if (Utils.checkLogin(context)) {// 已登陆
					Intent intent = new Intent(context,
							NearShopActivity.class);
					context.startActivity(intent);
					MainActivity.mainActivity.overridePendingTransition(
							AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
				} else {// 未登陆
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("activity".equals(type)) {// 活动专题页
				// flag1 records whether a "recommend" page index was found; only when it was not
				// is the link opened as a web page.
				boolean flag1 = false;
				while (iter.hasNext()) {
					Map.Entry<String, Integer> entry = iter.next();
					String key2 = entry.getKey();
					if ("recommend".equals(key2)) {// 跳转到首页
						Integer val = (Integer) entry.getValue();
						MainActivity.mPager
								.setCurrentItem(val.intValue(), false);
						flag1 = true;// 找到跳转链接在执行上面的代码之后就结束循环
						break;
					}
				}
				// Fallback: the whole link goes to WebViewActivity with an empty title and false
				// is returned; after a pager switch the flag stays true.
				if (flag1 == false) {// 没有找到则直接加载h5页面
					Intent intent = new Intent(context, WebViewActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("linkUrl", link);
					bundle1.putString("titlename", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
					MainActivity.mainActivity.overridePendingTransition(
							AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
					flag = false;// 执行H5传回的link,直接加载h5页面
				}
			} else if ("storeindex_2".equals(type)) {// 跳转到首页-2样式
				// All three storeindex styles open StoreIndexActivity with keys[0] as supplierID;
				// the style number does not change the bundle.
				Intent intent = new Intent(context, StoreIndexActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("supplierID", key.get(0));
				intent.putExtras(bundle1);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
			} else if ("storeindex_1".equals(type)) {// 跳转到首页-1样式
				Intent intent = new Intent(context, StoreIndexActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("supplierID", key.get(0));
				intent.putExtras(bundle1);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
			} else if ("storeindex_3".equals(type)) {// 跳转到首页-3样式
				Intent intent = new Intent(context, StoreIndexActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("supplierID", key.get(0));
				intent.putExtras(bundle1);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
			} else if ("allstorelist".equals(type)) {// 跳转商家列表页
				// The merchant list needs no keys and no login.
				Intent intent = new Intent(context, MerChantActivity.class);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
			} else if ("ygproduct".equals(type)) {// H5页面，直接用WebView加载页面
				// ygproduct passes the original link, not its keys, to the web view and returns
				// false.
				Intent intent = new Intent(context, WebViewActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("linkUrl", link);
				bundle1.putString("titlename", "");
				intent.putExtras(bundle1);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
				flag = false;// 直接用WebView加载
			} else if ("sign".equals(type)) {// 跳转签到功能页面
				// sign, changepassword and redBag read login state straight from the private
				// "userinfo" preferences, key "loginstate", which is false when unset, instead of
				// calling Utils.checkLogin.
				SharedPreferences sp = context.getSharedPreferences(
						"userinfo", Context.MODE_PRIVATE);
				boolean loginstate = sp.getBoolean("loginstate", false);
				if (loginstate) {// 已登陆直接跳转签到页
					Intent intent = new Intent(context, SignActivity.class);
					context.startActivity(intent);
					MainActivity.mainActivity.overridePendingTransition(
							AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
				} else {// 未登陆跳转到登陆页面
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if ("changepassword".equals(type)) {// 跳转修改密码页面
				SharedPreferences sp = context.getSharedPreferences(
						"userinfo", Context.MODE_PRIVATE);
				boolean loginstate = sp.getBoolean("loginstate", false);
				if (loginstate) {// 已登陆直接跳转修改密码页
					Intent intent = new Intent(context,
							ChangePsdActivity.class);
					context.startActivity(intent);
					MainActivity.mainActivity.overridePendingTransition(
							AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
				} else {// 未登陆跳转到登陆页面
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			} else if("redBag".equals(type)){// 跳转到红包页面
				// Same preference check as sign; a stored true opens the red bag page with the
				// slide animation.
				SharedPreferences sp = context.getSharedPreferences(
						"userinfo", Context.MODE_PRIVATE);
				boolean loginstate = sp.getBoolean("loginstate", false);
				if (loginstate) {// 已登陆直接跳转红包页
					
					Intent intent = new Intent(context,
							RedBagActivity.class);
					context.startActivity(intent);
					MainActivity.mainActivity.overridePendingTransition(
							AppResource.getIntValue("anim","push_left_in"),
							AppResource.getIntValue("anim","push_left_out"));
				} else {// 未登陆跳转到登陆页面
					Intent intent = new Intent(context,
							ReadyLoginActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("fromtag", "");
					intent.putExtras(bundle1);
					context.startActivity(intent);
				}
			}else {
				// 跳转到自定义页面
				Intent intent = new Intent(context,
						WebViewActivity.class);
				// Any type not matched above loads the full link in WebViewActivity with an empty
				// title, and the method returns false.
				Bundle bundle1 = new Bundle();
				bundle1.putString("linkUrl", link);
				bundle1.putString("titlename", "");
				intent.putExtras(bundle1);
				context.startActivity(intent);
				MainActivity.mainActivity.overridePendingTransition(
						AppResource.getIntValue("anim","push_left_in"),
						AppResource.getIntValue("anim","push_left_out"));
				flag = false;// 执行H5传回的link
			}
		}
		// No branch returns early; every path ends here with the flag it left.
		return flag;
	}

	
}
