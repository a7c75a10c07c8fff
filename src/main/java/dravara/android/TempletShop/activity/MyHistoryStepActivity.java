/*
 * Lists the browsing history passed in as a LocalMyStepFather extra, in reversed order, and
 * returns the user to StockDetailActivity with either the tapped product or the product from
 * lastID. Each exit path starts StockDetailActivity with "from" set to "stephistory" and then
 * finishes this activity. These paths are a row tap, the back image and the system back key. A
 * confirmation popup clears the shown list and empties the local_my_step preferences file.
 */
package dravara.android.TempletShop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.LocalMyStepListViewAdapter;
import dravara.android.TempletShop.bean.Address;
import dravara.android.TempletShop.bean.LocalMyStep;
import dravara.android.TempletShop.bean.LocalMyStepFather;

public class MyHistoryStepActivity extends BaseActivity {

	private ListView lv_activity_myhistorystep;
	private ImageView back;
	private Button reload;
	private LinearLayout reload_ll;
	private int clickPositon;
	String lastID;
	/**
	 * Static, so its contents outlive this activity instance and are shared by every instance.
	 */
	public static ArrayList<Address> address = new ArrayList<>();
	LocalMyStepFather localMyStepFather;
	List<LocalMyStep> localMyStepList;
	LocalMyStepListViewAdapter localMyStepListViewAdapter;
	private TextView clean_activity_myhistorystep;
	private SharedPreferences sp;
	private int from = 0; 
	
	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_myhistorystep"));
		sp = getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		from = sp.getInt("select", 0);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id","back_activity_myhistorystep"));
		lv_activity_myhistorystep = (ListView) findViewById(AppResource.getIntValue("id","lv_activity_myhistorystep"));
		reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
		reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
		clean_activity_myhistorystep = (TextView) findViewById(AppResource.getIntValue("id","clean_activity_myhistorystep"));
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		reload.setOnClickListener(this);
		clean_activity_myhistorystep.setOnClickListener(this);
	}	
	
	@Override
	protected void processLogic() {
		Bundle bundle = getIntent().getExtras();
		// Product ID that the back image and the system back key reopen in StockDetailActivity.
		lastID = bundle.getString("lastID");
		localMyStepFather = (LocalMyStepFather) bundle.getSerializable("step_history");
		
		localMyStepList = localMyStepFather.getLocalMySteps();
		// Reverses the list in place, so the list object returned by localMyStepFather is
		// reordered too. The row-click handler later indexes this same reversed list by position.
		Collections.reverse(localMyStepList);
		localMyStepListViewAdapter = new LocalMyStepListViewAdapter(this, localMyStepList, AppResource.getIntValue("layout","item_localmysteplistview"));
		lv_activity_myhistorystep.setAdapter(localMyStepListViewAdapter);
		
		lv_activity_myhistorystep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyHistoryStepActivity.this, StockDetailActivity.class);
				// position indexes the reversed list. For example, with three stored steps A, B,
				// C, a tap on row 0 opens C.
				String productID = localMyStepList.get(position).getProductId();
				Bundle bundle = new Bundle();
				bundle.putString("productID", productID);
				bundle.putString("from", "stephistory");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
				// Finishing here keeps this screen from staying on the back stack behind the
				// detail page it just opened.
				finish();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id","back_activity_myhistorystep")) {
			// The back image does not just finish. It reopens the detail page for lastID, exactly
			// as onBackPressed does.
			Intent intent = new Intent(MyHistoryStepActivity.this, StockDetailActivity.class);
			String productID = lastID;
			Bundle bundle = new Bundle();
			bundle.putString("productID", productID);
			bundle.putString("from", "stephistory");
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
			finish();
		} else if (id == AppResource.getIntValue("id","clean_activity_myhistorystep")) {
			showConfigClear();
		} else if (id == AppResource.getIntValue("id","reload_gone")) {
		}
	}
	
	/*********************************************************************************
	 * 功能: 显示清除历史消息
	 ********************************************************************************/
	private void showConfigClear() {
		View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "popwindow_clearmyhistory"), null);
		// The fourth argument makes the popup focusable, so it takes key and touch input while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;  // 这里如果返回true的话，touch事件将被拦截
			}
		});
		// The literal is octal zero, which gives a fully transparent color behind the popup
		// content.
		ColorDrawable cd = new ColorDrawable(00000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_animation"));
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window while the popup is up. The dismiss listener below
		// restores alpha 1 on every path that closes the popup, including both buttons.
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});

		Button cancel = (Button) contentView.findViewById(AppResource.getIntValue("id","cancel_clear_pop"));
		Button config = (Button) contentView.findViewById(AppResource.getIntValue("id","config_clear_pop"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		config.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Clears the in-memory list first and refreshes the adapter, then wipes every key
				// in the local_my_step file. commit writes synchronously before returning.
				localMyStepList.clear();
				localMyStepListViewAdapter.notifyDataSetChanged();
				SharedPreferences sp=getSharedPreferences("local_my_step",Context.MODE_PRIVATE);  
		    	sp.edit().clear().commit();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the system back key never simply pops this screen.
		// It always navigates to lastID's detail page and then finishes.
		Intent intent = new Intent(MyHistoryStepActivity.this, StockDetailActivity.class);
		String productID = lastID;
		Bundle bundle = new Bundle();
		bundle.putString("productID", productID);
		bundle.putString("from", "stephistory");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		finish();
	}

}
