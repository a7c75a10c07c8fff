/*
 * Sends signed POST requests to one shared endpoint and reports each outcome to the caller's
 * Handler. Each public method formats a timestamp and builds an upper-cased MD5 signature from the
 * app key, method name, timestamp and private key. It then adds its own fields and posts
 * asynchronously. A JSON body whose status is "200" becomes a message with what = 1, while a
 * non-200 status or a request failure shows a toast and sends an empty message with what = -1.
 */
package dravara.android.TempletShop.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.MainActivity;
import dravara.android.TempletShop.bean.SeriesStock;
import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreEngine {
	
	/**
	 * Created on the first getInstance call and reused afterwards; it holds no request state.
	 */
	private static StoreEngine instance;
	
	private StoreEngine(){
		
	}
	
	public static StoreEngine getInstance(){
		if (instance == null) {
			instance = new StoreEngine();
		}
		return instance;
	}
	
	/**
	 * 
	 * @param context
	 * @param handler
	 * @param supplierID 商铺ID
	 * @param sortType 排序方式
	 * @param pageIndex 第几页
	 * @param pageSize 每页多少条
	 */
	public void requestForStockSeries(final Context context,final Handler handler,String supplierID,int sortType,int pageIndex,int pageSize){
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL + "&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		
		//获取签名中需要加入的时间戳
		SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curdate = new Date();
		// This one string goes into both the signature and the timestamp parameter, so both must
		// come from the same format call. It has second precision in the device's default time
		// zone.
		String time_str = dataformat.format(curdate);
		
		params.put("timestamp", time_str);
		
		StringBuffer param = new StringBuffer();
		// Names and values run together with no separators and the private key last. For example,
		// app key K, method M and timestamp T give "appKeyKmethodMtimestampT" plus the private
		// key. Only these three fields are signed, not the paging or supplier fields.
		param.append("appKey").append(Constants.appKey)
			.append("method").append(ConstantsAPI.requestForStockSeries)
			.append("timestamp").append(time_str)
			.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(param.toString().getBytes()).toUpperCase();
		
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForStockSeries);
		
		// Sent as an empty string on every call, so the caller never supplies a product-type
		// value.
		params.put("siteProductTypeID", "");
		params.put("supplierID", supplierID);
		// Numbers go as decimal strings, for example pageIndex 2 becomes "2".
		params.put("sortType", sortType+"");
		params.put("pageIndex", pageIndex+"");
		params.put("pageSize", pageSize+"");
		SharedPreferences prefs = context.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		// Only the exact stored string "1" adds the city; a missing preference reads as "" and
		// skips it.
		if("1".equals(prefs.getString("openLBSFlag", ""))){//开启了LBS时附带当前城市ID
			// Reads the city through the static MainActivity reference, so lbsCity must already be
			// set there.
			params.put("curCityID", MainActivity.mainActivity.lbsCity.getCityID());
		}
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A success callback with any other status code sends nothing to the handler.
				if(statusCode == 200){
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if("200".equals(result)){
							JSONObject jsonResponse = jsonObject.getJSONObject("response");
							JSONArray jsonArray = jsonResponse.getJSONArray("datas");
							String jsonarray_str = jsonArray.toString();
							
							// fastjson maps each element of response.datas onto SeriesStock. An
							// empty array still yields what = 1 with an empty list.
							List<SeriesStock> jsonList = JSON.parseArray(jsonarray_str, SeriesStock.class);
							
							Message msg = new Message();
							Bundle bundle = new Bundle();
							// Receivers read the list back as a Serializable under the key
							// "jsonList".
							bundle.putSerializable("jsonList", (ArrayList<SeriesStock>)jsonList);
							msg.setData(bundle);
							msg.what = 1;
							handler.sendMessage(msg);
							
						}else{
							Toast.makeText(context, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();	
							handler.sendEmptyMessage(-1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				// Uses the same what = -1 as a rejected status, so only the toast text tells the
				// two apart.
				handler.sendEmptyMessage(-1);
			}
		});
	}
	/**
	 * 
	 * @param context
	 * @param handler
	 * @param supplierID
	 * @param userID
	 * @param flag 关注或取消关注
	 */
	public void requestForFollowSupplier(final Context context,final Handler handler,String supplierID,String userID,final String flag){
		AsyncHttpClient client = new AsyncHttpClient();
		// Constants.userID goes in the URL, while the userID argument is sent separately in the
		// form body.
		String url = Constants.CommonURL + "&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		
		//获取签名中需要加入的时间戳
		SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curdate = new Date();
		String time_str = dataformat.format(curdate);
		
		params.put("timestamp", time_str);
		
		StringBuffer param = new StringBuffer();
		param.append("appKey").append(Constants.appKey)
			.append("method").append(ConstantsAPI.requestForFollowSupplier)
			.append("timestamp").append(time_str)
			.append(Constants.privateKey);
		String sign = MD5.getMessageDigest(param.toString().getBytes()).toUpperCase();
		
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForFollowSupplier);
		
		params.put("supplierID", supplierID);
		params.put("userID", userID);
		params.put("flag", flag);
		
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(statusCode == 200){
					String backJson = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(backJson);
						String result = jsonObject.getString("status");
						if("200".equals(result)){
							Message msg = new Message();
							Bundle bundle = new Bundle();
							// The requested flag is echoed back so the handler knows whether a
							// follow or an unfollow succeeded.
							bundle.putString("flag", flag);
							msg.setData(bundle);
							msg.what = 1;
							handler.sendMessage(msg);
							
						}else{
							// Shows the server's own message; optString gives an empty toast if
							// the key is absent.
							Toast.makeText(context, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(-1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				Toast.makeText(context, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(-1);
			}
		});
	}
}
