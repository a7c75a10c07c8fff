/*
 * Serves as the base for the app's screens. onCreate registers the activity with EventBus and with
 * the app's activity list, records the screen size into static fields, then runs initView, which
 * calls the subclass hooks in a fixed order. Helper methods switch a list between itself, an
 * inflated no-data view and a no-network view found in the layout, and manage one loading dialog
 * that is created on first use. onDestroy undoes the EventBus and activity-list registration made
 * in onCreate.
 */
package dravara.android.TempletShop.activity.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.BaseApp;
import dravara.android.TempletShop.bean.EventMessage;
import dravara.android.TempletShop.utils.PromptManager;

/**
 * TODO 所有Activity的基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
protected TextView tipTextView;//显示当前状态的文本框
protected Dialog loadingDialog;
  /**
   * Static, so each onCreate overwrites them with the current display size in pixels, and adapters
   * such as the product list adapters read them without holding an activity reference.
   */
  public static int screenWidth;
  public static int screenHeight;
  public View nodata_view;
  public View nonet_view;
  public TextView tv;
  public Button reload;
  public Dialog loadingdialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // Paired with removeActivity in onDestroy, so the list holds only activities that have not
        // yet been destroyed.
        BaseApp.AList.add(this);
		//自定义的初始化信息，有些界面不用就不能调用这个功能
		initView();
	}

  //初始化的主方法
	public void initView() {
		// Order matters: the layout hook runs first so that findEmptyView and findViewById can
		// find views in the content, and listeners are attached before processLogic starts its
		// work.
		loadViewLayout();
    findEmptyView();
		findViewById();
		setListener();
		processLogic();
	}
  //主要的界面跳转逻辑
	protected abstract void showTargetPage();

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

  protected abstract void loadViewLayout();

	protected abstract void findViewById();

	protected abstract void setListener();

	protected abstract void processLogic();

	@Override
	public abstract void onClick(View v);

  /**
   * 初始化列表页面没有数据和连接失败的view
   */
  protected void findEmptyView(){
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated without a parent, so it is not in any hierarchy until setEmptyView adds it to a
    // container.
    nodata_view = inflater.inflate(AppResource.getIntValue("layout", "activity_list_emptyview"), null);  // 空页面
    if(nodata_view != null) {
      tv = (TextView) nodata_view.findViewById(AppResource.getIntValue("id", "emptytv"));
    }
    // Unlike nodata_view, this is looked up in the current content instead of being inflated, so
    // it stays null when the layout lacks it, and reload then stays null too.
    nonet_view = findViewById(AppResource.getIntValue("id", "nonet_view"));  // 无网路连接
    if(nonet_view != null) {
      reload = (Button) nonet_view.findViewById(AppResource.getIntValue("id", "reload"));
    }
  }

  /**
   * 使listview emptyview生效
   * @param parent    父容器
   * @param listview  listview
   */
  public void setEmptyView(ViewGroup parent, AdapterView listview) {
    // -1 is MATCH_PARENT for both sizes and RelativeLayout.TRUE for the centering rule, so the
    // empty view fills the parent with its content centered.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    nodata_view.setLayoutParams(params);
    parent.addView(nodata_view);
    listview.setEmptyView(nodata_view);
  }

  /**
   * 展示数据
   * @param listview
   */
  public void showData(AdapterView listview) {
    // These three switchers dereference nodata_view, nonet_view and, for showEmpty, tv, so they
    // fit only layouts that contain the no-network view and lists whose empty view was set up
    // first.
    nodata_view.setVisibility(View.INVISIBLE);
    nonet_view.setVisibility(View.INVISIBLE);
    listview.setVisibility(View.VISIBLE);
  }

  /**
   * 列表无数据
   */
  public void showEmpty(AdapterView listview, String promptstr) {
    tv.setText(promptstr);
    nodata_view.setVisibility(View.VISIBLE);
    nonet_view.setVisibility(View.INVISIBLE);
    listview.setVisibility(View.VISIBLE);
  }

  /**
   * 列表连接失败
   */
  public void showNoNet(AdapterView listview) {
    nonet_view.setVisibility(View.VISIBLE);
    nodata_view.setVisibility(View.INVISIBLE);
    listview.setVisibility(View.INVISIBLE);
  }

  // This method will be called on the main thread when an EventMessage is posted
  public void onEventMainThread(EventMessage event) {
  }
  public void showToast(String text) {
    PromptManager.showCustomToast(BaseActivity.this, text);
  }


  /**
   * 初始化BaseProgress
   */
  public void initBaseProgressDialog() {
    loadingDialog = PromptManager.showLoadDataDialog(this, "");
  }

  /**
   * 显示加载中dialog
   *
   */
  public void showLoadingDialog(String text) {
    // Built on the first call and reused afterwards; the isShowing check keeps repeated calls from
    // showing the same dialog twice.
    if (loadingDialog == null) {
      initBaseProgressDialog();
    }
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  /**
   * 关闭加载中的dialog
   *
   */
  public void dismissLoadingDialog() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // super.onBackPressed finishes the activity, and the transition is overridden right after so
    // closing uses the push_right_in and push_right_out animations instead of the default.
    overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the registration from onCreate so the bus stops delivering events to, and holding,
    // this destroyed activity.
    EventBus.getDefault().unregister(this);
    BaseApp.getInstance().removeActivity(this);
  }
}
