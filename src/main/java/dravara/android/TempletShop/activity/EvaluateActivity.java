/*
 * Lets the user rate and review one purchased item passed in from the not-yet-reviewed list.
 * processLogic reads the item and its list position from the intent extras, then shows the item's
 * name and image. Each star tap resets all five stars through clearAllStar and fills stars up to
 * the tapped one, leaving that count in rate. The submit button checks the text and calls
 * requestForCommitEvaluate, which posts a signed request carrying rate as the score. On a success
 * status the item is removed from NoEvaluateActivity's static list at the saved position, that
 * list's adapter is refreshed, this page closes and a flag is set in the "appinfo" preferences.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.bean.NoEvaluateStock;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity {

	ImageView backarrow;
	TextView titletext;
	ImageView cart;
	ImageView star1;
	ImageView star2;
	ImageView star3;
	ImageView star4;
	ImageView star5;
	ImageView stockpic;
	TextView stockinfo;
	EditText evaluatetext;
	Button commit;

	/**
	 * Item under review, taken from the "stock" extra; its product ID and order-product ID are
	 * sent with the review.
	 */
	NoEvaluateStock noEvaluateStock;
	/**
	 * Star score from 0 to 5. It stays 0 until a star is tapped, and clearAllStar sets it back to
	 * 0 before each new choice.
	 */
	int rate;
	/**
	 * Position of this item in NoEvaluateActivity.nesList, used to remove the item once the review
	 * is accepted.
	 */
	int index;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {

		setContentView(AppResource.getIntValue("layout", "activity_evaluate"));

	}

	@Override
	protected void findViewById() {

		backarrow=(ImageView) findViewById(AppResource.getIntValue("id", "backarrow_nosearch_titlebar"));
		titletext=(TextView) findViewById(AppResource.getIntValue("id", "titletext_nosearch_titlebar"));
		cart=(ImageView) findViewById(AppResource.getIntValue("id", "cart_nosearch_titlebar"));
		star1=(ImageView) findViewById(AppResource.getIntValue("id", "star1_activity_evaluate"));
		star2=(ImageView) findViewById(AppResource.getIntValue("id", "star2_activity_evaluate"));
		star3=(ImageView) findViewById(AppResource.getIntValue("id", "star3_activity_evaluate"));
		star4=(ImageView) findViewById(AppResource.getIntValue("id", "star4_activity_evaluate"));
		star5=(ImageView) findViewById(AppResource.getIntValue("id", "star5_activity_evaluate"));
		commit=(Button) findViewById(AppResource.getIntValue("id", "commitevaluate_activity_evaluate"));
		stockpic=(ImageView) findViewById(AppResource.getIntValue("id", "picinfo_activity_evaluate"));
		stockinfo=(TextView) findViewById(AppResource.getIntValue("id", "stockinfo_activity_evaluate"));
		evaluatetext=(EditText) findViewById(AppResource.getIntValue("id", "evaluate2_activity_evaluate"));
	}

	@Override
	protected void setListener() {

		backarrow.setOnClickListener(this);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		commit.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {

		// INVISIBLE hides the shared title bar's cart icon but keeps its space in the layout.
		cart.setVisibility(View.INVISIBLE);
		titletext.setText("评价商品");
		// The caller must supply the "stock" extra, or noEvaluateStock is null and the next lines
		// throw. getInt returns 0 when "index" is absent, which would point at the first list
		// entry.
		Bundle bundle=getIntent().getExtras();
		noEvaluateStock=(NoEvaluateStock) bundle.getSerializable("stock");
		index=bundle.getInt("index");
		// For example, name "Shirt" with propName "Red" is shown as "Shirt Red".
		String name=noEvaluateStock.getName()+" "+noEvaluateStock.getPropName();
		String imagepath=noEvaluateStock.getImageIcon();
		stockinfo.setText(name);
		ImageLoader imageLoader=ImageLoader.getInstance();
		// default_pic is shown while loading, for an empty path and on failure; loaded images are
		// cached in memory and on disc.
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.showStubImage(AppResource.getIntValue("drawable", "default_pic"))
		.showImageForEmptyUri(AppResource.getIntValue("drawable", "default_pic"))
		.showImageOnFail(AppResource.getIntValue("drawable", "default_pic"))
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		imageLoader.displayImage(imagepath, stockpic, options);
	}

	@Override
	public void onClick(View v) {

		int temp=v.getId();
		// Each star branch clears all stars first, so tapping a lower star after a higher one
		// lowers the rating. For example, tapping star3 empties all five, fills star1 to star3 and
		// leaves rate at 3.
		if(temp==AppResource.getIntValue("id", "star1_activity_evaluate"))
		{
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			this.rate=1;
		}
		else if(temp==AppResource.getIntValue("id", "star2_activity_evaluate"))
		{
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			this.rate=2;
		}
		else if(temp==AppResource.getIntValue("id", "star3_activity_evaluate"))
		{
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star3.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			this.rate=3;
		}
		else if(temp==AppResource.getIntValue("id", "star4_activity_evaluate"))
		{
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star3.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star4.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			this.rate=4;
		}
		else if(temp==AppResource.getIntValue("id", "star5_activity_evaluate"))
		{
			clearAllStar();
			star1.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star2.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star3.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star4.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			star5.setImageResource(AppResource.getIntValue("drawable", "full_star"));
			this.rate=5;
		}
		else if(temp==AppResource.getIntValue("id", "backarrow_nosearch_titlebar"))
		{
			finish();
			this.overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		}
		else if(temp==AppResource.getIntValue("id", "commitevaluate_activity_evaluate"))
		{
			// The user ID is read from the "userinfo" preferences at submit time and defaults to
			// an empty string.
			SharedPreferences sp = getSharedPreferences("userinfo",
					Context.MODE_PRIVATE);
			String userID=sp.getString("userID","");
			String productID=noEvaluateStock.getProductID();
			String orderProductID=noEvaluateStock.getOrderProductID();
			String commentContent=evaluatetext.getText().toString();
			// Only an exactly empty string is rejected, so text made only of spaces passes. The
			// rating is not checked, so a review can go out with a score of 0.
			if("".equals(commentContent))
			{
				//评论不能为空
				Toast.makeText(this, "写点有用的评价吧亲~", Toast.LENGTH_SHORT).show();
			}
			else
			{
				requestForCommitEvaluate(userID, productID, orderProductID, commentContent, index);
			}
		}
	}

	/**
	 * position is final so the response handler can still use it after this method returns.
	 */
	private void requestForCommitEvaluate(String userID,String productID,String orderProductID,String commentContent,final int position) {

		loadingdialog = PromptManager
				.showLoadDataDialog(EvaluateActivity.this, "评价提交中...");
		loadingdialog.show();
		// 声明请求客户端
		AsyncHttpClient client = new AsyncHttpClient();
		// 设置请求URL
		String url = Constants.CommonURL
				+ "&userID="
				+ Constants.userID;
		// 参数封装
		RequestParams params = new RequestParams();
		// Same signing scheme as the other requests: "appKey" + appKey + "method" +
		// requestForCommitEvaluate + "timestamp" + timestamp + privateKey, MD5-digested and
		// upper-cased. The timestamp string is reused unchanged as a parameter, so the sent value
		// matches the hashed one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestamp = sdf.format(new Date());
		params.put("timestamp", timestamp);
		// 签名参数生成算法：
		StringBuffer origin = new StringBuffer();
		origin.append("appKey").append(Constants.appKey);
		origin.append("method").append(ConstantsAPI.requestForCommitEvaluate);
		origin.append("timestamp").append(timestamp);
		origin.append(Constants.privateKey);
		String md5Origin = origin.toString();
		SharedPreferences sp = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		String sign = MD5.getMessageDigest(md5Origin.getBytes())
				.toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForCommitEvaluate);
		params.put("userID", userID);
		params.put("productID",productID);
		params.put("orderProductID", orderProductID);
		params.put("commentContent", commentContent);
		// The score is sent as a decimal string; for example, rate 4 becomes "4".
		params.put("commentScore", this.rate+"");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] bResponse) {
				// Responses with any HTTP code other than 200 are ignored here, and the dialog
				// stays on screen.
				if (statusCode == 200) {
					// 返回字符串，转换成json对象
					String backJson = new String(bResponse);
					try {
						JSONObject jo = new JSONObject(backJson);
						String result = jo.getString("status"); // 获取返回的结果
						// 根据我们服务器使用约定，返回的status为200时表示请求数据成功
						if ("200".equals(result)) {
							loadingdialog.dismiss();
							// Removing by position relies on nesList still holding this item at
							// that index. Removal comes before notifyDataSetChanged so the adapter
							// redraws the shortened list.
							NoEvaluateActivity.nesList.remove(position);
							NoEvaluateActivity.noEvaluateListAdapter.notifyDataSetChanged();
							Toast.makeText(EvaluateActivity.this, "提交成功，感谢您的评价", Toast.LENGTH_SHORT).show();
							EvaluateActivity.this.finish();
							// The transition override follows finish, so the right-slide exit
							// replaces the default animation.
							EvaluateActivity.this.overridePendingTransition(
									AppResource.getIntValue("anim", "push_right_in"),
									AppResource.getIntValue("anim", "push_right_out"));
							// evaluateListhasnew is set to true in "appinfo" after each accepted
							// review; commit writes it synchronously.
							SharedPreferences sp = getSharedPreferences("appinfo",
									Context.MODE_PRIVATE);
							sp.edit().putBoolean("evaluateListhasnew", true).commit();
						}// 当返回状态码非200时，提示请求数据失败
						else {
							Toast.makeText(EvaluateActivity.this, "提交评价失败",
									Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
						}
					} catch (JSONException e1) {
						// A malformed body or a missing status ends up here and leaves the dialog
						// showing.
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport failures show a connection toast and close the dialog. The page stays
				// open so the user can submit again.
				error.printStackTrace();
				Toast.makeText(EvaluateActivity.this, "连接失败,请检查网络",
						Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
			}
		});

	}
	
	/**
	 * Sets all five star images to empty_star and rate to 0. Every star branch in onClick calls
	 * this first.
	 */
	private void clearAllStar()
	{
		star1.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star2.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star3.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star4.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		star5.setImageResource(AppResource.getIntValue("drawable", "empty_star"));
		rate=0;
	}

}
