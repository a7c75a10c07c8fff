/*
 * Lets the user pick how and when an order is delivered, then returns the choice to the calling
 * screen through setResult with code 1002. The mode saved under deliveryTimeModeID in the
 * "appinfo" preferences picks one of two panels: in mode "1" the user chooses express delivery
 * with a time preference, or in-store pickup with shop, name, phone and date; in mode "9" the user
 * picks one of the next seven dates and a time slot. processLogic restores the earlier choice from
 * the launching intent, either by replaying clicks through onClick or by marking rows in the list
 * adapters. Pickup shop and date come from NearShopActivity (via onActivityResult) and from a
 * 30-day popup list.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PreDeliveryDateAdapter;
import dravara.android.TempletShop.adapter.PreDeliveryTimeAdapter;
import dravara.android.TempletShop.adapter.ZtDataAdapter;
import dravara.android.TempletShop.widget.MyListView;

public class DeliveryTimeActivity extends BaseActivity {

	/**
	 * kuaidi_rl and ziti_rl are the express and pickup detail panels; each of the two way-click
	 * branches in onClick shows one of them and hides the other.
	 */
	public RelativeLayout kuaidi, ziti, unlimited, workday, holiday,
			kuaidi_rl, ziti_rl;
	private ImageView kuaidi_img, ziti_img, unlimited_img, workday_img,
			holiday_img, ziti_addressMore,ziti_dateImg;

	private TextView kuaidi_tv, ziti_tv, unlimited_tv, workday_tv, holiday_tv,
			ziti_tips, delivery_type, delivery_time,ziti_address,address_map,ziti_date,ziti_name;

	private ImageView back;
	private EditText ziti_phone;
	private ScrollView predelivery_scroll,normaldelivery_scroll;
	/**
	 * "1" selects the way/time panel and "9" the scheduled-date panel; with any other value
	 * processLogic sets up neither panel.
	 */
	private String deliveryTimeModeID = "", preDeliveryTimeAreaName = "";

	private Button result;
	private SharedPreferences sp;
	/**
	 * Sent with every confirmed choice; the back paths finish without calling setResult, so the
	 * caller then gets no extras.
	 */
	private int resultcode = 1002;
	/**
	 * Both hold the text of the chosen row labels. The confirm button compares peisong_way to the
	 * literal express and pickup labels, so the layout text must match those literals exactly.
	 */
	private String peisong_way = "";
	private String peisong_time = "";
	private String ztShopID = "";
	/**
	 * Location of the chosen pickup shop, filled from the intent or from NearShopActivity, passed
	 * to MapActivity and returned to the caller as text.
	 */
	private double latitude,longitude;

	/**
	 * Holds seven "yyyy-MM-dd" strings for the days 1 to 7 after today, and is shared by reference
	 * with preDeliveryDateAdapter.
	 */
	private ArrayList<String> fetureDaysList = new ArrayList<String>();
	/**
	 * Start from the intent, are replaced by list clicks, and are returned unchanged on confirm.
	 */
	private String preDeliveryDate = "";
	private String preDeliveryTimeAreaID = "";

	private MyListView activity_deliverytime_datelv,
			activity_deliverytime_timelv;
	private PreDeliveryDateAdapter preDeliveryDateAdapter;
	private PreDeliveryTimeAdapter preDeliveryTimeAdapter;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_deliverytime"));
	}

	@Override
	protected void findViewById() {
		activity_deliverytime_datelv=(MyListView) findViewById(AppResource.getIntValue("id", "activity_deliverytime_datelv"));
		activity_deliverytime_timelv=(MyListView) findViewById(AppResource.getIntValue("id", "activity_deliverytime_timelv"));
		predelivery_scroll=(ScrollView) findViewById(AppResource.getIntValue("id", "predelivery_scroll"));
		normaldelivery_scroll=(ScrollView) findViewById(AppResource.getIntValue("id", "normaldelivery_scroll"));
		back = (ImageView) findViewById(AppResource.getIntValue("id",
				"back_deliverytime_title"));
		kuaidi = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"kuaidi_activity_deliverytime"));
		kuaidi_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"kuaidi_img_activity_deliverytime"));
		kuaidi_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"kuaidi_tv_activity_deliverytime"));
		kuaidi_rl = (RelativeLayout) findViewById(AppResource.getIntValue(
				"id", "activity_deliverytime_kuaidi_rl"));
		ziti = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"ziti_activity_deliverytime"));
		ziti_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"ziti_img_activity_deliverytime"));
		ziti_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"ziti_tv_activity_deliverytime"));
		ziti_rl = (RelativeLayout) findViewById(AppResource.getIntValue(
				"id", "activity_deliverytime_ziti_rl"));
		unlimited = (RelativeLayout) findViewById(AppResource.getIntValue(
				"id", "unlimited_activity_deliverytime"));
		unlimited_img = (ImageView) findViewById(AppResource.getIntValue(
				"id", "unlimited_img_activity_deliverytime"));
		unlimited_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"unlimited_tv_activity_deliverytime"));
		workday = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"workday_activity_deliverytime"));
		workday_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"workday_img_activity_deliverytime"));
		workday_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"workday_tv_activity_deliverytime"));
		holiday = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"holiday_activity_deliverytime"));
		holiday_img = (ImageView) findViewById(AppResource.getIntValue("id",
				"holiday_img_activity_deliverytime"));
		holiday_tv = (TextView) findViewById(AppResource.getIntValue("id",
				"holiday_tv_activity_deliverytime"));
		result = (Button) findViewById(AppResource.getIntValue("id",
				"result_activity_deliverytime"));
		ziti_tips = (TextView) findViewById(AppResource.getIntValue("id",
				"ziti_tips"));
		delivery_type = (TextView) findViewById(AppResource.getIntValue("id",
				"deliveryType"));
		delivery_time = (TextView) findViewById(AppResource.getIntValue("id",
				"deliveryTime"));
		ziti_address=(TextView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_address"));
		ziti_addressMore=(ImageView) findViewById(AppResource.getIntValue(
				"id", "activity_deliverytime_ziti_addressmore"));
		address_map=(TextView) findViewById(AppResource.getIntValue("id",
				"address_map"));
		ziti_phone=(EditText) findViewById(AppResource.getIntValue(
				"id", "activity_deliverytime_ziti_phone"));
		ziti_date=(TextView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_date"));
		ziti_dateImg=(ImageView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_dateimg"));
		ziti_name=(TextView) findViewById(AppResource.getIntValue("id",
				"activity_deliverytime_ziti_name"));

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		kuaidi.setOnClickListener(this);
		ziti.setOnClickListener(this);
		unlimited.setOnClickListener(this);
		workday.setOnClickListener(this);
		holiday.setOnClickListener(this);
		result.setOnClickListener(this);
		ziti_address.setOnClickListener(this);
		ziti_addressMore.setOnClickListener(this);
		address_map.setOnClickListener(this);
		ziti_dateImg.setOnClickListener(this);
		ziti_date.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		// With the default "0", or any value other than "1", the pickup row is hidden in mode 1.
		sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		String openZTFlag=sp.getString("openZTFlag", "0");
		deliveryTimeModeID=sp.getString("deliveryTimeModeID", "");
		TextPaint tp = delivery_type.getPaint();
		tp.setFakeBoldText(true); // 设置加粗
		TextPaint tp2 = delivery_time.getPaint();
		tp2.setFakeBoldText(true); // 设置加粗
		TextPaint tp3 = ziti_tips.getPaint();
		tp3.setFakeBoldText(true); // 设置加粗
		Date dt=new Date();
		 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d", Locale.CHINA); 

		Intent intent = getIntent();
		// setVisibility(0) and setVisibility(8) are View.VISIBLE and View.GONE.
		if("1".equals(deliveryTimeModeID)){
			normaldelivery_scroll.setVisibility(0);
			predelivery_scroll.setVisibility(8);
			peisong_way = intent.getStringExtra("peisongWay");
			if (peisong_way.equals("快递配送")) {
				// Read before kuaidi.performClick(), because the express click branch only fills
				// in the "unlimited" label when peisong_time is still empty, so the restored value
				// survives.
				peisong_time = intent.getStringExtra("peisongTime");
				// performClick runs onClick, which sets peisong_way from the row label and
				// highlights the row, the same as a user tap.
				kuaidi.performClick();
				ziti_rl.setVisibility(View.GONE);
				kuaidi_rl.setVisibility(View.VISIBLE);
				// Highlights the time row whose label equals the restored text; an unmatched label
				// leaves no row highlighted, but peisong_time keeps the restored text.
				if (peisong_time.equals("不限送货时间"))
					unlimited.performClick();
				else if (peisong_time.equals("工作日送货"))
					workday.performClick();
				else if (peisong_time.equals("双休日、假日送货"))
					holiday.performClick();
			} else if (peisong_way.equals("到店自提")) {
				// Replays the pickup click, then copies the shop, contact and date that this
				// screen returned earlier back into the fields.
				ziti.performClick();
				ziti_rl.setVisibility(View.VISIBLE);
				kuaidi_rl.setVisibility(View.GONE);
				ziti_address.setText(getIntent().getStringExtra("zitiAddress"));
				ziti_name.setText(getIntent().getStringExtra("ztName"));
				ziti_phone.setText(getIntent().getStringExtra("ztMobile"));
				ztShopID=getIntent().getStringExtra("ztShopID");
				// Expects the decimal text that the confirm button writes with latitude+"", for
				// example "31.2".
				latitude = Double.valueOf(getIntent().getStringExtra("lat"));
				longitude = Double.valueOf(getIntent().getStringExtra("lng"));
				ziti_date.setText(getIntent().getStringExtra("ztDate"));
			}
			// Applied after the restore, so the pickup row is hidden when the flag is off, even
			// though peisong_way may already hold the pickup label from the intent.
			if("1".equals(openZTFlag)){
				ziti.setVisibility(View.VISIBLE);
			}else{
				ziti.setVisibility(View.GONE);
			}
			
			
		}else if("9".equals(deliveryTimeModeID)){
			// Mode 9 shows only the scheduled-date panel and restores the date and slot chosen
			// earlier.
			predelivery_scroll.setVisibility(View.VISIBLE);
			normaldelivery_scroll.setVisibility(View.GONE);
			preDeliveryDate = intent.getStringExtra("preDeliveryDate");
			preDeliveryTimeAreaID = intent.getStringExtra("preDeliveryTimeAreaID");
			preDeliveryTimeAreaName = intent.getStringExtra("preDeliveryTimeAreaName");

			// Must run before the adapter is built, because the adapter is given this same list.
			getFetureDaysListt(7);
			preDeliveryDateAdapter = new PreDeliveryDateAdapter(DeliveryTimeActivity.this,
					fetureDaysList);
			activity_deliverytime_datelv.setAdapter(preDeliveryDateAdapter);
			// With no saved date, row 0 (tomorrow) is marked and its text becomes preDeliveryDate;
			// every other row is cleared.
			if ("".equals(preDeliveryDate)) {
				for (int i = 0; i < fetureDaysList.size(); i++) {
					if (i == 0) {
						if (!preDeliveryDateAdapter.getSelected().get(i)) {
							preDeliveryDateAdapter.getSelected().put(i, true);

						}
						preDeliveryDate = fetureDaysList.get(i);
					} else {
						preDeliveryDateAdapter.getSelected().put(i, false);

					}
				}

			} else {
				// Marks only the row whose text equals the saved date; a saved date outside the
				// seven-day window leaves every row unmarked, while preDeliveryDate keeps the old
				// text.
				for (int i = 0; i < fetureDaysList.size(); i++) {
					if (preDeliveryDate.equals(fetureDaysList.get(i))) {
						preDeliveryDateAdapter.getSelected().put(i, true);

					} else {
						preDeliveryDateAdapter.getSelected().put(i, false);

					}

				}
			}
			preDeliveryDateAdapter.notifyDataSetChanged();

			// The slot list is read from MainActivity.mainActivity, so that instance and its list
			// must exist before this screen opens. The same list drives the adapter and both click
			// loops, so row indexes line up.
			preDeliveryTimeAdapter = new PreDeliveryTimeAdapter(DeliveryTimeActivity.this,
					MainActivity.mainActivity.deliveryTimeAreaInfos);
			activity_deliverytime_timelv.setAdapter(preDeliveryTimeAdapter);
			// Same default rule as for dates: with no saved slot, row 0 is marked and both its id
			// and its name are copied.
			if ("".equals(preDeliveryTimeAreaID)) {
				for (int i = 0; i < MainActivity.mainActivity.deliveryTimeAreaInfos.size(); i++) {
					if (i == 0) {
						if (!preDeliveryTimeAdapter.getSelected().get(i)) {
							preDeliveryTimeAdapter.getSelected().put(i, true);

						}
						preDeliveryTimeAreaID = MainActivity.mainActivity.deliveryTimeAreaInfos
								.get(i).getC_deliveryTimeAreaID();
						preDeliveryTimeAreaName = MainActivity.mainActivity.deliveryTimeAreaInfos
								.get(i).getC_deliveryTimeAreaName();
					} else {
						preDeliveryTimeAdapter.getSelected().put(i, false);

					}
				}

			} else {
				for (int i = 0; i < MainActivity.mainActivity.deliveryTimeAreaInfos.size(); i++) {
					if (preDeliveryTimeAreaID
							.equals(MainActivity.mainActivity.deliveryTimeAreaInfos
									.get(i).getC_deliveryTimeAreaID())) {
						preDeliveryTimeAdapter.getSelected().put(i, true);

					} else {
						preDeliveryTimeAdapter.getSelected().put(i, false);

					}

				}
			}
			preDeliveryTimeAdapter.notifyDataSetChanged();

			// Keeps a single selection: every other row is cleared, and the tapped row is marked
			// and stored only if it was not already selected.
			activity_deliverytime_datelv
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							for (int i = 0; i < fetureDaysList.size(); i++) {
								if (i == position) {
									if (!preDeliveryDateAdapter.getSelected()
											.get(i)) {
										preDeliveryDateAdapter.getSelected()
												.put(i, true);
										preDeliveryDate = fetureDaysList.get(position);
									}
								} else {
									preDeliveryDateAdapter.getSelected().put(i,
											false);
								}

							}
							preDeliveryDateAdapter.notifyDataSetChanged();

						}
					});

			// Same single-selection rule for slots. The name is stored beside the id so that the
			// caller receives both.
			activity_deliverytime_timelv
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							for (int i = 0; i < MainActivity.mainActivity.deliveryTimeAreaInfos.size(); i++) {
								if (i == position) {
									if (!preDeliveryTimeAdapter.getSelected()
											.get(i)) {
										preDeliveryTimeAdapter.getSelected()
												.put(i, true);
										preDeliveryTimeAreaID = MainActivity.mainActivity.deliveryTimeAreaInfos
												.get(position)
												.getC_deliveryTimeAreaID();
										preDeliveryTimeAreaName = MainActivity.mainActivity.deliveryTimeAreaInfos
												.get(position)
												.getC_deliveryTimeAreaName();
									}
								} else {
									preDeliveryTimeAdapter.getSelected().put(i,
											false);
								}

							}
							preDeliveryTimeAdapter.notifyDataSetChanged();
						}
					});
		}
	}
	/**
	 * Clears the list first so that repeated calls do not append; with intervals = 7 it holds the
	 * dates from tomorrow through the seventh day ahead.
	 */
	private void getFetureDaysListt(int intervals){
  		fetureDaysList.clear();
  		for (int i = 1; i <= intervals; i++) {
  			fetureDaysList.add(getFetureDate(i));
		}

  	}
       /**
        * Adds past days by writing DAY_OF_YEAR; the lenient Calendar rolls over the year, so day
        * 364 + 3 = 367 in a 365-day year becomes day 2 of the next year.
        */
       public static String getFetureDate(int past) {
    	   Calendar calendar = Calendar.getInstance();
    	   calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
    	   Date today = calendar.getTime();
    	   // Zero-padded "yyyy-MM-dd", so a saved date string compares equal to the regenerated
    	   // row text.
    	   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    	   String result = format.format(today);
    	   return result;
    	   }

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view's id with one named resource id; these are the
		// views registered in setListener.
		int viewID = v.getId();
		if (viewID == AppResource
				.getIntValue("id", "back_deliverytime_title")) {
			// Leaves without setResult, so the caller receives no result data.
			finish();
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (viewID == AppResource.getIntValue("id",
				"kuaidi_activity_deliverytime")) {
			// Takes the way from the row label. If no time has been chosen yet, it defaults
			// peisong_time to the "unlimited" label without highlighting that row.
			peisong_way = kuaidi_tv.getText().toString();
			kuaidi_tv.setTextColor(Color.parseColor("#FA5700"));
			kuaidi_img.setVisibility(View.VISIBLE);
			ziti_tv.setTextColor(Color.parseColor("#000000"));
			ziti_img.setVisibility(View.INVISIBLE);
			ziti_rl.setVisibility(View.GONE);
			kuaidi_rl.setVisibility(View.VISIBLE);
			if (peisong_time.equals(""))
				peisong_time = unlimited_tv.getText().toString();
		} else if (viewID == AppResource.getIntValue("id",
				"ziti_activity_deliverytime")) {
			// Leaves peisong_time untouched, so switching back to express keeps the earlier time
			// choice.
			peisong_way = ziti_tv.getText().toString();
			kuaidi_tv.setTextColor(Color.parseColor("#000000"));
			kuaidi_img.setVisibility(View.INVISIBLE);
			ziti_tv.setTextColor(Color.parseColor("#FA5700"));
			ziti_img.setVisibility(View.VISIBLE);
			ziti_rl.setVisibility(View.VISIBLE);
			kuaidi_rl.setVisibility(View.GONE);
		} else if (viewID == AppResource.getIntValue("id",
				"unlimited_activity_deliverytime")) {
			// Highlights one time row and turns the other two black; rgb(250, 87, 0) is the same
			// colour as #FA5700 used for the way rows.
			unlimited_img.setVisibility(View.VISIBLE);
			unlimited_tv.setTextColor(Color.rgb(250, 87, 0));
			workday_img.setVisibility(View.GONE);
			workday_tv.setTextColor(Color.BLACK);
			holiday_img.setVisibility(View.GONE);
			holiday_tv.setTextColor(Color.BLACK);
			peisong_time = unlimited_tv.getText().toString();
		} else if (viewID == AppResource.getIntValue("id",
				"workday_activity_deliverytime")) {
			workday_img.setVisibility(View.VISIBLE);
			workday_tv.setTextColor(Color.rgb(250, 87, 0));
			unlimited_img.setVisibility(View.GONE);
			unlimited_tv.setTextColor(Color.BLACK);
			holiday_img.setVisibility(View.GONE);
			holiday_tv.setTextColor(Color.BLACK);
			peisong_time = workday_tv.getText().toString();
		} else if (viewID == AppResource.getIntValue("id",
				"holiday_activity_deliverytime")) {
			workday_img.setVisibility(View.GONE);
			workday_tv.setTextColor(Color.BLACK);
			unlimited_img.setVisibility(View.GONE);
			unlimited_tv.setTextColor(Color.BLACK);
			holiday_img.setVisibility(View.VISIBLE);
			holiday_tv.setTextColor(Color.rgb(250, 87, 0));
			peisong_time = holiday_tv.getText().toString();
		} else if (viewID == AppResource.getIntValue("id",
				"result_activity_deliverytime")) {

			// Mode "1" returns the way fields. Every other mode value, including "9", takes the
			// else branch and returns the scheduled date and slot.
			if("1".equals(deliveryTimeModeID)){
				// Express returns only the way and time labels.
				if (peisong_way.equals("快递配送")) {
					Bundle bundle = new Bundle();
					bundle.putString("peisongWay", peisong_way);
					bundle.putString("peisongTime", peisong_time);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(resultcode, intent);
					finish();
					overridePendingTransition(
							AppResource.getIntValue("anim", "push_right_in"),
							AppResource.getIntValue("anim", "push_right_out"));
				} else if (peisong_way.equals("到店自提")) {
					// Pickup returns only after checkZiTiComplete passes; otherwise the screen
					// stays open with that method's toast.
					if (checkZiTiComplete()) {
						Bundle bundle = new Bundle();
						bundle.putString("peisongWay", peisong_way);
						bundle.putString("ztShopID", ztShopID);
						bundle.putString("zitiAddress", ziti_address.getText().toString());
						bundle.putString("ztName", ziti_name.getText().toString());
						bundle.putString("ztMobile", ziti_phone.getText().toString());
						bundle.putString("ztDate", ziti_date.getText().toString());
						// Coordinates travel as decimal text, which processLogic parses back with
						// Double.valueOf when the screen is reopened.
						bundle.putString("lat", latitude+"");
						bundle.putString("lng", longitude+"");
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(resultcode, intent);
						finish();
						overridePendingTransition(
								AppResource.getIntValue("anim", "push_right_in"),
								AppResource.getIntValue("anim", "push_right_out"));
					}
				}

			}else{
                Bundle bundle=new Bundle();
                bundle.putString("preDeliveryDate", preDeliveryDate);
                bundle.putString("preDeliveryTimeAreaID", preDeliveryTimeAreaID);
                bundle.putString("preDeliveryTimeAreaName", preDeliveryTimeAreaName);
                
                Intent intent=new Intent();
                intent.putExtras(bundle);
                setResult(resultcode, intent);
                finish();
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_right_in"),
						AppResource.getIntValue("anim", "push_right_out"));
			}
		}else if(viewID==AppResource.getIntValue("id","activity_deliverytime_ziti_addressmore")||
				viewID==AppResource.getIntValue("id", "activity_deliverytime_ziti_address")){
			// Opens the shop list with request code 1001, passing the current address text; the
			// reply is handled in onActivityResult.
			Intent intent = new Intent(DeliveryTimeActivity.this,
					NearShopActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("address",ziti_address.getText().toString());
			bundle.putString("from","自提");
			intent.putExtras(bundle);
			startActivityForResult(intent, 1001);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}else if(viewID==AppResource.getIntValue("id","address_map")){
			// The map needs a chosen shop, so an empty address shows a toast and nothing opens.
			if("".equals(ziti_address.getText().toString())){
				Toast.makeText(DeliveryTimeActivity.this, "请选择自提商店", 0).show();
			}else{
				Intent intent=new Intent(DeliveryTimeActivity.this,MapActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("lat", latitude+"");
				bundle.putString("lng", longitude+"");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(
						AppResource.getIntValue("anim", "push_left_in"),
						AppResource.getIntValue("anim", "push_left_out"));
			}
			
		}else if(viewID==AppResource.getIntValue("id", "activity_deliverytime_ziti_date")||
				viewID==AppResource.getIntValue("id", "activity_deliverytime_ziti_dateimg")){
			// Both the date text and its icon open the same 30-day picker.
			showSelectDatePopWindow();
		}
		
	}

	@Override
	public void onBackPressed() {
		// Uses the same slide-right exit animation as the back button.
		super.onBackPressed();
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so any child that returns 1001 updates the shop
        // id, address and coordinates; name, phone and date are left as they were.
        switch (resultCode)
        {
            case 1001:
                Bundle extras = data.getExtras();
                if (extras != null)
                {
                    ztShopID=extras.getString("ztShopID");
                    ziti_address.setText(extras.getString("address"));
                    latitude = Double.valueOf(extras.getString("lat"));
                    longitude = Double.valueOf(extras.getString("lng"));
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Checks the fields in order and shows a toast only for the first one that fails. The phone
     * must be exactly 11 characters long, and the date must not be empty.
     */
    private  boolean checkZiTiComplete(){
    	boolean result=false;
    	if("".equals(ziti_address.getText().toString())){
    		Toast.makeText(DeliveryTimeActivity.this, "请选择自提商店", 0).show();
    	}else if ("".equals(ziti_name.getText().toString())) {
			Toast.makeText(DeliveryTimeActivity.this, "请输入姓名", 0).show();
		}else if("".equals(ziti_phone)||ziti_phone.getText().length()!=11){
			Toast.makeText(DeliveryTimeActivity.this, "请输入正确的手机号", 0).show();
		}else if("".equals(ziti_date.getText().toString())){
			Toast.makeText(DeliveryTimeActivity.this, "请选择自提日期", 0).show();
		}else{
			result=true;
		}
    	return result;
    }
    
    /**
     * Builds 30 rows, today plus the next 29 days, each a "yyyy-MM-dd" date followed by a weekday
     * label. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
     */
    private void showSelectDatePopWindow(){
    	//计算30天日期列表
		String mWay="";
		Date dt1=new Date();
		Calendar   calendar =   Calendar.getInstance();
		calendar.setTime(dt1);
		mWay=String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if("1".equals(mWay)){
			mWay ="周日";
		}
		else if("2".equals(mWay)){
			mWay ="周一";
		}
		else if("3".equals(mWay)){
			mWay ="周二";
		}
		else if("4".equals(mWay)){
			mWay ="周三";
		}
		else if("5".equals(mWay)){
			mWay ="周四";
		}
		else if("6".equals(mWay)){
			mWay ="周五";
		}
		else if("7".equals(mWay)){
			mWay ="周六";
		}
		
		String pattern = "yyyy-MM-dd"; 
		SimpleDateFormat sf = new SimpleDateFormat(pattern); 
		final ArrayList<String> dates=new ArrayList<String>();
		String today =sf.format(dt1); 
		// Today is the first row, so pickup can be chosen for the current day.
		dates.add(today+mWay);
		for (int i = 0; i < 29; i++) {
			// Advances before reading, so rows 2 to 30 are 1 to 29 days ahead of today.
			calendar.add(Calendar.DATE, 1);
			String mWay2=String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
			if("1".equals(mWay2)){
				mWay2 ="周日";
			}
			else if("2".equals(mWay2)){
				mWay2 ="周一";
			}
			else if("3".equals(mWay2)){
				mWay2 ="周二";
			}
			else if("4".equals(mWay2)){
				mWay2 ="周三";
			}
			else if("5".equals(mWay2)){
				mWay2 ="周四";
			}
			else if("6".equals(mWay2)){
				mWay2 ="周五";
			}
			else if("7".equals(mWay2)){
				mWay2 ="周六";
			}
			
			Date dt=calendar.getTime();   
			String near30=sf.format(dt); 
			// Row text is the 10-character date with the weekday label appended, which is why
			// later code takes substring(0, 10).
			dates.add(near30+mWay2);
		}
    	
		View contentView = LayoutInflater.from(this).inflate(
				AppResource.getIntValue("layout", "popwindow_select_zidate"), null);
		// Full width, 1000 pixels tall, and focusable, so it takes input while shown.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT, 1000, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 0x000000 has a zero alpha byte, so the background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_animation"));
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		WindowManager.LayoutParams params = DeliveryTimeActivity.this.getWindow()
				.getAttributes();
		// Dims the activity to 0.7 while the popup is open; the dismiss listener sets it back to
		// 1.
		params.alpha = 0.7f;
		DeliveryTimeActivity.this.getWindow().setAttributes(params);
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams params = DeliveryTimeActivity.this
								.getWindow().getAttributes();
						params.alpha = 1f;
						DeliveryTimeActivity.this.getWindow().setAttributes(params);
					}
				});
		ListView pop_zidate_lv = (ListView) contentView
				.findViewById(AppResource.getIntValue("id", "pop_zidate_lv"));
		
		final ZtDataAdapter ztDataAdapter=new ZtDataAdapter(this, dates);
		pop_zidate_lv.setAdapter(ztDataAdapter);
		
		// Marks the row whose first 10 characters equal the date already shown. With an empty
		// date, no row is marked here.
		String selectDate=ziti_date.getText().toString();
		if(!"".equals(selectDate)){
			for (int i= 0; i <dates.size(); i++) {
				if(selectDate.equals(dates.get(i).substring(0, 10))){
					ztDataAdapter.getSelected().put(i, true);
				}else{
					ztDataAdapter.getSelected().put(i, false);
				}
			}
			
		}
		ztDataAdapter.notifyDataSetChanged();
		
		pop_zidate_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores only the date part, then dismisses the popup, which also restores the
				// window alpha.
				ziti_date.setText(dates.get(position).substring(0, 10));
				popupWindow.dismiss();
			}
		});
    }

	

}
