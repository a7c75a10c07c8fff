/*
 * Implements the settings screen, where the layout's rows and logout button all route to one
 * onClick that dispatches by view id to navigation, an update check, a help page, cache clearing
 * or logout. The update check sends the installed versionCode and this activity's handler to
 * HomePageEngine. The handler either retries while a network is connected or opens an update
 * popup, whose buttons can start UpdateService or, for a mandatory update that is not accepted,
 * end the process. Each popup dims the window to 0.7 alpha, and its dismiss listener restores full
 * alpha. Logout clears stored user data, the cart table and the cart count, then resets static
 * views and state held by MainActivity, MineFragment, HomeWebFragment and RecommendFragment.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.DAO.MySqlOpenHelper;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.engine.HomePageEngine;
import dravara.android.TempletShop.fragment.HomeWebFragment;
import dravara.android.TempletShop.fragment.MineFragment;
import dravara.android.TempletShop.fragment.RecommendFragment;
import dravara.android.TempletShop.service.UpdateService;
import dravara.android.TempletShop.utils.FileSizeUtil;

/**
 * Views are found and listeners set through BaseActivity hooks; findViewById must fill the fields
 * before setListener and processLogic use them.
 */
public class SettingActivity extends BaseActivity {

	private RelativeLayout user_rl;
	private RelativeLayout address;
	private RelativeLayout version_rl;
	private RelativeLayout cache_rl;
	private RelativeLayout helpcenter;
	private ImageView back;
	private Button unlogin;

	private TextView version_tv;
	private TextView cache_tv;

	/**
	 * Installed versionCode sent with each update request and reused when the handler retries; it
	 * stays 0 if the package lookup fails.
	 */
	int localversion = 0;
	/**
	 * Update description taken from the handler's reply and shown in the update popup.
	 */
	private String tips = "";
	/**
	 * Set to true by mandatoryFlag "1" and false by "0"; any other value leaves the previous
	 * setting in place.
	 */
	private boolean forceUpdate = false;
	/**
	 * Written by the update popup's buttons and read by its dismiss listener to decide whether the
	 * app exits.
	 */
	boolean selectUpdate = false;

	/**
	 * Created only during logout, to reach the cart table.
	 */
	private MySqlOpenHelper mySqlOpenHelper;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		// Resources are resolved by name through AppResource rather than compiled R constants; the
		// same applies to every id, anim and style below.
		setContentView(AppResource.getIntValue("layout", "activity_setting"));
	}

	@Override
	protected void findViewById() {
		user_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "user_rl"));
		address = (RelativeLayout) findViewById(AppResource.getIntValue("id", "address_rl"));
		version_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "version_rl"));
		cache_rl = (RelativeLayout) findViewById(AppResource.getIntValue("id", "cache_rl"));
		helpcenter = (RelativeLayout) findViewById(AppResource.getIntValue("id", "helpcenter_rl"));
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		unlogin = (Button) findViewById(AppResource.getIntValue("id", "unlogin_btn"));
		version_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"version_tv"));
		cache_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"cache_tv"));
	}

	@Override
	protected void setListener() {
		// This activity is the one listener for all seven views, so onClick has to tell them apart
		// by id.
		back.setOnClickListener(this);
		user_rl.setOnClickListener(this);
		address.setOnClickListener(this);
		version_rl.setOnClickListener(this);
		cache_rl.setOnClickListener(this);
		helpcenter.setOnClickListener(this);
		unlogin.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Label shows the formatted size of TempletShop/cache1 under external storage; the same
		// expression is recomputed after the cache is cleared.
		cache_tv.setText("缓存"
				+ FileSizeUtil.getAutoFileOrFilesSize(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "TempletShop/cache1"));

		// If the package lookup fails, only the stack trace is printed and the version label keeps
		// its layout text.
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version_tv.setText("当前版本" + pi.versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		int viewID = view.getId();
		if (viewID == AppResource.getIntValue("id", "back")) {
			// The right-slide transition is applied after finish so the screen leaves toward the
			// right, matching the left-slide used when opening child screens.
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id", "user_rl")) {
			startActivity(new Intent(SettingActivity.this,
					UserDetailActivity.class));
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "address_rl")) {
			startActivity(new Intent(SettingActivity.this,
					AddressActivity.class));
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (viewID == AppResource.getIntValue("id", "version_rl")) {

			// The version is refreshed before each request; the result comes back asynchronously
			// through handler, not as a return value.
			localversion = getlocalVersion();
			HomePageEngine.getInstance().requestForUpdate(SettingActivity.this,
					handler, localversion);

		} else if (viewID == AppResource.getIntValue("id", "helpcenter_rl")) {
			Intent intent = new Intent(SettingActivity.this,
					WebViewActivity.class);
			Bundle bundle = new Bundle();
			// URL is host + "page/gwbHelpPageView.html?siteID=" + siteID, handed to
			// WebViewActivity with a title under the keys it reads.
			bundle.putString("linkUrl", Constants.Hosturl
					+ "page/gwbHelpPageView.html" + "?siteID="
					+ Constants.siteID);
			bundle.putString("titlename", "帮助中心");
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));

		} else if (viewID == AppResource.getIntValue("id", "cache_rl")) {

			showCleanCachePopWinow();

		} else if (viewID == AppResource.getIntValue("id", "unlogin_btn")) {
			// 退出登录

			showPopupWindow(view);

		}
	}

	/**
	 * Returns the installed versionCode and also stores it in localversion; on
	 * NameNotFoundException it returns whatever the field held before, 0 on first use.
	 */
	public int getlocalVersion() {

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			localversion = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return localversion;
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on that thread's looper and the UI can be touched here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code -4 re-sends the same request with the stored version, but only when
			// checkNetworkAvailable finds a connection; nothing here limits how many times this
			// repeats.
			case -4:
				if (checkNetworkAvailable(SettingActivity.this)) {
					HomePageEngine.getInstance().requestForUpdate(
							SettingActivity.this, handler, localversion);
				}
				break;

			// Code 2 carries the result: "update" false shows an already-latest toast, true stores
			// tips and the mandatory flag before updateVersion reads them.
			case 2:
				Bundle bundle = msg.getData();
				if (bundle.getBoolean("update", false)) {
					tips = bundle.getString("tips");
					if ("1".equals(bundle.getString("mandatoryFlag"))) {
						forceUpdate = true;
					} else if ("0".equals(bundle.getString("mandatoryFlag"))) {
						forceUpdate = false;
					}
					updateVersion();
				} else {
					Toast.makeText(SettingActivity.this, "已是最新版本",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};

	};

	/**
	 * Scans every network the manager reports and returns true at the first one that is CONNECTED
	 * and of Wi-Fi or mobile type; other types are skipped, and a null manager or array yields
	 * false.
	 */
	public static boolean checkNetworkAvailable(Context context) {
		boolean isAvailable = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] networkinfo = manager.getAllNetworkInfo();

			if (networkinfo != null) {
				for (int i = 0; i < networkinfo.length; i++) {
					if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = networkinfo[i];
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							isAvailable = true;
							break;
						} else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
							isAvailable = true;
							break;
						}
					}
				}
			}

		}
		return isAvailable;

	}

	/**
	 * Shows the update popup; the decision to continue or exit is made in its dismiss listener,
	 * not in the button handlers.
	 */
	public void updateVersion() {

		View contentView = LayoutInflater.from(SettingActivity.this).inflate(
				AppResource.getIntValue("layout", "update_popwindow"), null);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false lets every touch reach the popup's own handling, so the interceptor
		// changes nothing.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"mypopwindow_anim_style"));
		popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		// Dimming the activity window behind the popup; each dismiss path that keeps the app
		// running sets alpha back to 1.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// 强制更新却未选择更新时退出应用
				if (forceUpdate && !selectUpdate) {
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					Process.killProcess(Process.myPid());
				} else {
					android.view.WindowManager.LayoutParams params = getWindow()
							.getAttributes();
					params.alpha = 1f;
					getWindow().setAttributes(params);
				}
			}
		});

		Button exit_sure = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "exit_sure"));
		Button exit_cancel = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "exit_cancel"));

		TextView dialogtitle = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "dialogtitle"));

		TextView dialogtips = (TextView) contentView.findViewById(AppResource
				.getIntValue("id", "tv7"));

		dialogtitle.setText("检测到新版本");
		dialogtips.setText(tips);

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				int viewID = view.getId();
				if (viewID == AppResource.getIntValue("id", "exit_cancel")) {
					// The flag is set before dismiss so the dismiss listener sees the choice just
					// made.
					selectUpdate = false;
					popupWindow.dismiss();
				} else if (viewID == AppResource.getIntValue("id", "exit_sure")) {
					// Starting UpdateService and setting selectUpdate before dismiss keeps the app
					// alive even when the update is mandatory.
					startService(new Intent(SettingActivity.this,
							UpdateService.class));
					selectUpdate = true;
					popupWindow.dismiss();
				}

			}
		};

		exit_sure.setOnClickListener(listener);
		exit_cancel.setOnClickListener(listener);

	}

	/**
	 * Shows the logout confirmation as a full-width popup at the bottom; confirming runs the whole
	 * logout sequence below.
	 */
	private void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(SettingActivity.this).inflate(
				AppResource.getIntValue("layout", "popwindow_unlogin"), null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		// A fully transparent background drawable, so only the inflated layout is visible.
		ColorDrawable cd = new ColorDrawable(0x0000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"popWindow_animation"));
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		Button cancel = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "cancel_unlogin"));
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing only while showing keeps a second tap from acting on a popup that is
				// already gone.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});

		Button unlogin = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "unlogin_unlogin"));
		unlogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// All logout work runs only while the popup is still showing, so a repeated tap
				// after dismissal does nothing.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					// 清除sp
					SharedPreferences sp = getSharedPreferences("userinfo", 0);
					// commit writes synchronously, so the user data is gone before the shared
					// state below is reset.
					sp.edit().clear().commit();

					// mainactivity
					MainActivity.mainActivity.loginstate = false;

					// mine
					MineFragment.name.setText("立即登录");
					// The logged-out placeholder icon replaces the user's avatar on the mine page.
					Bitmap icon = BitmapFactory.decodeResource(
							getResources(),
							AppResource.getIntValue("drawable", "icon_unlogin"));
					MineFragment.icon.setImageBitmap(icon);

					// Each order-count badge is hidden and the view beside it shown.
					MineFragment.waitpay_number.setVisibility(View.GONE);
					MineFragment.view2.setVisibility(View.VISIBLE);
					MineFragment.waitget_number.setVisibility(View.GONE);
					MineFragment.view3.setVisibility(View.VISIBLE);
					MineFragment.waitsay_number.setVisibility(View.GONE);
					MineFragment.view4.setVisibility(View.VISIBLE);

					MainActivity.tv5_img.setVisibility(View.GONE);
					// 清除购物车数据库
					mySqlOpenHelper = new MySqlOpenHelper(SettingActivity.this);
					// Every row of shopcar is deleted, not only this user's.
					SQLiteDatabase sdb = mySqlOpenHelper.getReadableDatabase();
					String sql = "delete from shopcar";
					sdb.execSQL(sql);

					// 重设sp
					SharedPreferences sp1 = getSharedPreferences("appinfo", 0);
					// Cart count reset to 0 to match the emptied table and the hidden cart badge.
					sp1.edit().putInt("cart_number", 0).commit();
					// 提醒用户
					Toast.makeText(SettingActivity.this, "退出登录",
							Toast.LENGTH_SHORT).show();
					// Returns the main pager to its first page without a scroll animation.
					MainActivity.mPager.setCurrentItem(0, false);

					Constants.userID = "";
					// 刷新网页
					if ("0".equals(MainActivity.mainActivity.priceToUnRegisterUserFlag)) {
						if (MainActivity.mainActivity.loginstate) {
							HomeWebFragment.homeWebFragment.webView
									.loadUrl(MainActivity.mainActivity.indexPageUrl
											+ "?loginFlag=1");
						} else {
							HomeWebFragment.homeWebFragment.webView
									.loadUrl(MainActivity.mainActivity.indexPageUrl
											+ "?loginFlag=0");
						}
					} else {
						HomeWebFragment.homeWebFragment.webView
								.loadUrl(MainActivity.mainActivity.indexPageUrl
										+ "?loginFlag=1");
					}

					// 刷新推荐列表
					if (RecommendFragment.recommendFragment.adapter != null) {
						RecommendFragment.recommendFragment.adapter
								.notifyDataSetChanged();
					}

					// Settings closes once logout is done, sliding out to the right like the back
					// button.
					finish();
					overridePendingTransition(
							AppResource.getIntValue("anim", "push_right_in"),
							AppResource.getIntValue("anim", "push_right_out"));

				}

			}
		});

		// Restores full window alpha however the popup closes: cancel, confirm, or a touch
		// outside.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

	}

	/**
	 * Reuses the logout popup layout, relabelling its title, message and confirm button for
	 * clearing the cache; the button ids keep their logout names.
	 */
	private void showCleanCachePopWinow() {

		View contentView = LayoutInflater.from(SettingActivity.this).inflate(
				AppResource.getIntValue("layout", "popwindow_unlogin"), null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		ColorDrawable cd = new ColorDrawable(0x0000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style",
				"popWindow_animation"));
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		android.view.WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		TextView tv1 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv1_unlogin"));
		TextView tv2 = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv2_unlogin"));
		tv1.setText("清空缓存");
		tv2.setText("确定要清空缓存吗？");
		Button cancel = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "cancel_unlogin"));
		Button sure = (Button) contentView.findViewById(AppResource
				.getIntValue("id", "unlogin_unlogin"));
		sure.setText("确定");

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				int viewID = view.getId();
				if (viewID == AppResource.getIntValue("id", "cancel_unlogin")) {
					popupWindow.dismiss();
				} else if (viewID == AppResource.getIntValue("id", "unlogin_unlogin")) {
					// Clears ImageLoader's memory and disk caches, then recomputes the size label
					// from the same directory read in processLogic.
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.clearMemoryCache();
					imageLoader.clearDiskCache();
					cache_tv.setText("缓存"
							+ FileSizeUtil.getAutoFileOrFilesSize(Environment
									.getExternalStorageDirectory()
									+ File.separator
									+ "TempletShop/cache1"));
					popupWindow.dismiss();
				}

			}
		};

		cancel.setOnClickListener(listener);
		sure.setOnClickListener(listener);

	}

	@Override
	public void onBackPressed() {
		// After the default back handling, finish is called and the same right-slide exit used by
		// the back arrow is applied.
		super.onBackPressed();
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));

	}

}
