/*
 * Shows the calculation behind a draw result by fetching it from the server and rendering the
 * purchase records and three formula lines. processLogic reads the activity ID, last purchase time
 * and total count from the launching Intent, binds the adapter to the shared buyRecords list and
 * starts requestForYgCaculateResult behind a loading dialog. The response handler fills that list
 * and the tip views, or swaps the scroll view for a reload panel on error. The reload button
 * clears the list and repeats the same request.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.YGCaculateResultAdapter;
import dravara.android.TempletShop.bean.YGCaculateResult;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class YgCaculateResultActivity extends BaseActivity{

	private ImageView activity_ygcaculateresult_back;
	private MyListView activity_ygcaculateresult_lv;
	private ScrollView  activity_ygcaculateresult_scroll;
	/**
	 * Wraps the buyRecords list itself, so adding to or clearing that list and then calling
	 * notifyDataSetChanged is how the list view is refreshed.
	 */
	private YGCaculateResultAdapter adapter;
	/**
	 * Replaced by a new loading dialog on every request and dismissed by whichever response
	 * callback runs.
	 */
	private Dialog dialog;
    private Button reload_gone;
    private TextView activity_ygcaculateresult_lastbuy;
    private TextView activity_ygcaculateresult_tip1,activity_ygcaculateresult_tip2,activity_ygcaculateresult_tip3;
	private LinearLayout reload_ll_gone;
	/**
	 * Holds the most recently parsed response; buyRecords is filled from its record list.
	 */
	private YGCaculateResult ygCaculateResult;
	private String ygActivityID = "";
	private String lastBuyTime = "";
	private String totalCount = "";
	/**
	 * Shared with the adapter and only appended to on success, so it must be cleared before a
	 * reload or records would appear twice.
	 */
	private ArrayList<YGCaculateResult.BuyRecordsEntity> buyRecords=new ArrayList<YGCaculateResult.BuyRecordsEntity>();

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout","activity_ygcaculateresult"));
	}

	@Override
	protected void findViewById() {
        reload_gone = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));
	    activity_ygcaculateresult_lv = (MyListView) findViewById(AppResource.getIntValue("id","activity_ygcaculateresult_lv"));
		reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
	    activity_ygcaculateresult_scroll=(ScrollView) findViewById(AppResource.getIntValue("id","activity_ygcaculateresult_scroll"));
		activity_ygcaculateresult_back =(ImageView) findViewById(AppResource.getIntValue("id","activity_ygcaculateresult_back"));
		activity_ygcaculateresult_lastbuy = (TextView) findViewById(AppResource.getIntValue("id","activity_ygcaculateresult_lastbuy"));
		activity_ygcaculateresult_tip1 = (TextView) findViewById(AppResource.getIntValue("id","activity_ygcaculateresult_tip1"));		
		activity_ygcaculateresult_tip2 = (TextView) findViewById(AppResource.getIntValue("id","activity_ygcaculateresult_tip2"));
		activity_ygcaculateresult_tip3 = (TextView) findViewById(AppResource.getIntValue("id","activity_ygcaculateresult_tip3"));
	}

	@Override
	protected void setListener() {
		activity_ygcaculateresult_back.setOnClickListener(this);
        reload_gone.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Expects the extras ygActivityID, lastBuyTime and totalCount as strings; totalCount is
		// only used as text in the second tip.
		Bundle b=getIntent().getExtras();
		ygActivityID=b.getString("ygActivityID");
		lastBuyTime = b.getString("lastBuyTime");
		totalCount = b.getString("totalCount");
		activity_ygcaculateresult_lastbuy.setText("截止揭晓时间【"+lastBuyTime+"】最后100条全站购买时间记录");
		// The adapter is bound while buyRecords is still empty and is filled later by the
		// asynchronous response.
		adapter=new YGCaculateResultAdapter(this,buyRecords);
		activity_ygcaculateresult_lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		dialog = PromptManager.showLoadDataDialog(YgCaculateResultActivity.this,
				"加载中...");
		dialog.show();
		requestForYgCaculateResult();	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id","activity_ygcaculateresult_back")) {
			finish();
			// Applies the slide-out animation to the transition that finish() starts.
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
		}else if (id == AppResource.getIntValue("id","reload_gone")) {
			reload_ll_gone.setVisibility(View.GONE);
			activity_ygcaculateresult_scroll.setVisibility(View.VISIBLE);
			// Empties the shared list before re-requesting, because onSuccess appends rather than
			// replaces.
			buyRecords.clear();
			dialog = PromptManager.showLoadDataDialog(YgCaculateResultActivity.this,
					"加载中...");
			dialog.show();
			requestForYgCaculateResult();	
		}
	}

    public void requestForYgCaculateResult(){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		// The same timestamp string is sent as a parameter and used in the signature, so both must
		// come from this one value.
		String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		params.put("timestamp", timestamp);
		// 签名：参数拼接私钥后取MD5并转大写
		String orgin = "appKey"
				+ Constants.appKey + "method"
				+ ConstantsAPI.requestForYgCaculateResult + "timestamp" + timestamp
				+ Constants.privateKey;
		// The signed string has the form "appKey" + key + "method" + method + "timestamp" +
		// timestamp + private key. ygActivityID is posted but is not part of the signature.
		String sign = MD5.getMessageDigest(orgin.toString().getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForYgCaculateResult);
        params.put("ygActivityID",ygActivityID);
		client.post(url, params, new AsyncHttpResponseHandler() {
           
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// The body is handled only for HTTP 200. Any other status leaves the dialog and
				// views as they are.
				if (statusCode == 200) {

					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");

						// The API status field is compared as the string "200". For any other
						// value, parsing is skipped but the dialog is still dismissed and the
						// scroll view is shown.
						if ("200".equals(result)) {
							 JSONObject data = jsonObject.getJSONObject("response");

							YGCaculateResult  datas =  JSON.parseObject(data.toString(), YGCaculateResult.class);  
							ygCaculateResult=datas;
							buyRecords.addAll(ygCaculateResult.getBuyRecords());
							adapter.notifyDataSetChanged();
							
							// Colours the "1、求和：" prefix and the sum white. For example, with a
							// sum of "123" the prefix is found at 0, and the end is 0 + 5 + 3 = 8.
							SpannableStringBuilder mSpannableStringBuilder1 =  
								       new SpannableStringBuilder("1、求和："+datas.getSumTime()+"(上面100条云购记录时间取值相加之和)");
							int bstart1=("1、求和："+datas.getSumTime()+"(上面100条云购记录时间取值相加之和)").indexOf("1、求和："+datas.getSumTime());
							int bend1=bstart1+("1、求和："+datas.getSumTime()).length();
							mSpannableStringBuilder1
								.setSpan(new ForegroundColorSpan(Color.WHITE), 
									bstart1, bend1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
							activity_ygcaculateresult_tip1.setText(mSpannableStringBuilder1);
							
							SpannableStringBuilder mSpannableStringBuilder2 =  
						       new SpannableStringBuilder("2、取余："+datas.getSumTime()+"(100条时间记录之和)%"+totalCount+"(本商品总需参与人次)="+datas.getRemainder()+"(余数)");
							int bstart2=("2、取余："+datas.getSumTime()+"(100条时间记录之和)%"+totalCount+"(本商品总需参与人次)="+datas.getRemainder()+"(余数)").indexOf("2、取余："+datas.getSumTime());
							int bend2=bstart2+("2、取余："+datas.getSumTime()).length();
							mSpannableStringBuilder2
								.setSpan(new ForegroundColorSpan(Color.WHITE), 
									bstart2, bend2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
							// Colours the "%" sign and the total count, located by their first
							// occurrence in the text.
							int bstart2_1=("2、取余："+datas.getSumTime()+"(100条时间记录之和)%"+totalCount+"(本商品总需参与人次)="+datas.getRemainder()+"(余数)").indexOf("%"+totalCount);
							int bend2_1=bstart2_1+("%"+totalCount).length();
							mSpannableStringBuilder2
								.setSpan(new ForegroundColorSpan(Color.WHITE), 
										bstart2_1, bend2_1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
							// lastIndexOf finds the remainder just before "(余数)". Its digits could
							// also appear earlier, inside the sum or the count, where indexOf
							// would match first.
							int bstart2_2=("2、取余："+datas.getSumTime()+"(100条时间记录之和)%"+totalCount+"(本商品总需参与人次)="+datas.getRemainder()+"(余数)").lastIndexOf(datas.getRemainder());
							int bend2_2=bstart2_2+datas.getRemainder().length();
							mSpannableStringBuilder2
								.setSpan(new ForegroundColorSpan(Color.WHITE), 
										bstart2_2, bend2_2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							activity_ygcaculateresult_tip2.setText(mSpannableStringBuilder2); 
							
							
							// The remainder, the fixed literal 10000001 and the result are joined
							// as text only. No arithmetic is done here.
							SpannableStringBuilder mSpannableStringBuilder3 =  
									       new SpannableStringBuilder("3、计算结果："+datas.getRemainder()+"(余数)"+"+"+"10000001"+"="+datas.getResult());
							// Only the "(余数)" label is recoloured, in light grey. The span end is
							// its start plus the label's length.
							int bstart3=("3、计算结果："+datas.getRemainder()+"(余数)"+"+"+"10000001"+"="+datas.getResult()).indexOf("(余数)");
							int bend3=bstart3+"(余数)".length();
									mSpannableStringBuilder3
										.setSpan(new ForegroundColorSpan(Color.parseColor("#eeeeee")), 
											bstart3, bend3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
							activity_ygcaculateresult_tip3.setText(mSpannableStringBuilder3); 
						
						}
						if (dialog != null) {
							dialog.dismiss();
						}
						activity_ygcaculateresult_scroll.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
						if (dialog != null) {
							dialog.dismiss();
						}
						activity_ygcaculateresult_scroll.setVisibility(View.GONE);
						reload_ll_gone.setVisibility(View.VISIBLE);
						
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network or HTTP failure gets the same reload panel as a parse error, plus a
				// toast asking the user to check the connection.
				error.printStackTrace();
				if (dialog != null) {
					dialog.dismiss();
				}
				activity_ygcaculateresult_scroll.setVisibility(View.GONE);
				reload_ll_gone.setVisibility(View.VISIBLE);
				
				Toast.makeText(YgCaculateResultActivity.this, "当前网络不佳，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
