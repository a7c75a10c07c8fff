/*
 * Builds a store home page inside a host StoreIndexActivity: it sizes the banner areas, shows a
 * loading dialog, and posts one signed request keyed by that activity's supplierID. The reply is
 * parsed into floors, each a titled collection paired with its product list, and each floor is
 * inflated as a product grid under root. The banners in the reply feed an image carousel. The same
 * reply fills views owned by the static StoreIndexActivity.storeIndexActivity: the top banner
 * image, the supplier's logo and name, and the follow state.
 */
package dravara.android.TempletShop.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.StockDetailActivity;
import dravara.android.TempletShop.activity.StoreIndexActivity;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.activity.base.BaseFragment;
import dravara.android.TempletShop.adapter.StoreIndexGridViewAdapter;
import dravara.android.TempletShop.bean.StoreIndexBanner;
import dravara.android.TempletShop.bean.StoreIndexFloor;
import dravara.android.TempletShop.bean.StoreIndexFloorProduct;
import dravara.android.TempletShop.bean.StoreIndexFloorTitle;
import dravara.android.TempletShop.interf.JumpWhereImpl;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.CycleShowView;
import dravara.android.TempletShop.widget.MyGridView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreIndexFragment extends BaseFragment{
	LinearLayout root;
	ScrollView scrollView;
	LinearLayout storeIndexBanners;
	/**
	 * Filled while parsing the reply, in the order of the supplierCollections array, then read
	 * again to inflate one floor view per entry.
	 */
	List<StoreIndexFloor> storeIndexFloors;
	/**
	 * Reassigned for every floor, so after rendering it holds only the last floor's adapter; each
	 * grid keeps its own adapter.
	 */
	StoreIndexGridViewAdapter storeIndexGridViewAdapter;
	/**
	 * Opens banner links: the carousel click handler passes the tapped banner's link and title to
	 * newJump.
	 */
	JumpWhereImpl jumpWhereImpl;
	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(AppResource.getIntValue("layout", "fragment_store_index"), container,false);
	}

	@Override
	protected void findViewById(View view) {
		root=(LinearLayout) view.findViewById(AppResource.getIntValue("id","rootlayout"));
		storeIndexBanners=(LinearLayout) view.findViewById(AppResource.getIntValue("id","store_index_banners"));
	}

	/**
	 * No listeners are attached here; the grid and carousel click listeners are set when the reply
	 * is rendered.
	 */
	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		int screenWidth = BaseActivity.screenWidth;
		// Banners are one third of the screen width tall, using integer division: a
		// 1080-pixel-wide screen gives 1080 x 360, and a 1000-pixel one gives 1000 x 333.
		int h = screenWidth / 3; 
		RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, h);
		// Writes into the host activity's view, so StoreIndexActivity.storeIndexActivity must
		// already be set when this runs.
		StoreIndexActivity.storeIndexActivity.logo_banner.setLayoutParams(l2);
		jumpWhereImpl = JumpWhereImpl.getInstance();
		LinearLayout.LayoutParams l =  new LinearLayout.LayoutParams(screenWidth, h);
		storeIndexBanners.setLayoutParams(l);
		storeIndexFloors=new ArrayList<StoreIndexFloor>();
		// When no userID is stored, an empty string is sent.
		SharedPreferences usersp = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String userID = usersp.getString("userID", "");
		// Dismissed on a 200 reply, again in the JSONException catch, and in onFailure.
		dialog = PromptManager.showLoadDataDialog(getActivity(), "");
		dialog.show();
		requestForStoreIndex(StoreIndexActivity.supplierID,userID);
	}

	private void requestForStoreIndex(String supplierID,String userID) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL carries Constants.userID, while the form body carries the userID argument; both
		// are sent.
		String globalURL = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		final String method = ConstantsAPI.requestForStoreIndex;
		params.put("method", method);
		params.put("supplierID", supplierID);
		params.put("userID", userID);
		// The same timestamp string goes into both the form and the signature, so both must come
		// from this one value.
		final String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		params.put("timestamp", timestamp);
		StringBuffer sb = new StringBuffer();
		// The signed text covers only appKey, method and timestamp, followed by the private key
		// with no label; supplierID and userID are not part of it. The MD5 digest is upper-cased
		// before it is sent.
		sb.append("appKey" + Constants.appKey + "method" + method + "timestamp" + timestamp + Constants.privateKey);
		String sign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		client.post(globalURL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// Only a 200 status is handled; any other success status does nothing here.
				if (statusCode == 200) {
					dialog.dismiss();
					String back = new String(responseBody);
					try {
						JSONObject obj = new JSONObject(back);
						JSONObject response = obj.getJSONObject("response");
						// items maps each supplierCollectionID to that floor's product array.
						// getJSONArray throws JSONException when an ID is missing, which skips the
						// rest of rendering and lands in the catch.
						JSONObject items = response.getJSONObject("items");
						//floortitle
						List<StoreIndexFloorTitle> storeIndexFloorTitles=JSON.parseArray(response.getJSONArray("supplierCollections").toString(), StoreIndexFloorTitle.class);
						// Example: supplierCollections with two titles A and B yields two floors,
						// whose products come from items[A] and items[B].
						for(int i=0;i<storeIndexFloorTitles.size();i++){
						String supplierCollectionID=storeIndexFloorTitles.get(i).getSupplierCollectionID();
						//floor content
						List<StoreIndexFloorProduct> storeIndexFloorProductList=JSON.parseArray(items.getJSONArray(supplierCollectionID).toString(),StoreIndexFloorProduct.class);
						StoreIndexFloor storeIndexFloor=new StoreIndexFloor();
						storeIndexFloor.setStoreIndexFloorTitle(storeIndexFloorTitles.get(i));
						storeIndexFloor.setStoreIndexFloorProducts(storeIndexFloorProductList);
						storeIndexFloors.add(storeIndexFloor);
						}
						//banners
						final List<StoreIndexBanner> storeBanners=JSON.parseArray(response.getJSONArray("banners").toString(), StoreIndexBanner.class);
						if(storeBanners.size()>0){
							storeIndexBanners.setVisibility(View.VISIBLE);
							List<String> imagearr = new ArrayList<String>();
							for (int j = 0; j < storeBanners.size(); j++) {
								imagearr.add(storeBanners.get(j).getImage());
							}
							// The carousel is looked up inside the banner container. imagearr is
							// built in banner order, so curIndex in the click handler selects the
							// matching banner for its link and title.
							CycleShowView cycleview = (CycleShowView) storeIndexBanners.findViewById(AppResource.getIntValue("id", "cycleShowView"));
							cycleview.setData(imagearr);
							cycleview.startPlay();
							cycleview.setMyPageOnClickItemListener(new CycleShowView.MyPageOnClickItemListener() {
								@Override
								public void curSelect(int curIndex) {
									StoreIndexBanner storeIndexBanner = storeBanners.get(curIndex);
									String jumpURL = storeIndexBanner.getLink();
									String title = storeIndexBanner.getTitle();
									jumpWhereImpl.newJump(getActivity(), jumpURL, title);
								}
							});
						}else{
							storeIndexBanners.setVisibility(View.GONE);
						}
						// If the fragment has been detached while the request was running,
						// getActivity() is null and rendering stops here. Banners set above stay,
						// but the floors, logo and follow state are not shown.
						if (getActivity() == null) {
							return;
						}
						LayoutInflater mInflater= LayoutInflater.from(getActivity());
						//add floor
						for (int i=0;i<storeIndexFloors.size();i++) {
							// Each floor is inflated with a null parent and then appended to root,
							// so floors stack in list order.
							View layout = mInflater.inflate(dravara.android.TempletShop.AppResource.getIntValue("layout","floor_storeindex"), null);
							
							TextView title = (TextView) layout.findViewById(dravara.android.TempletShop.AppResource.getIntValue("id","title_floor"));
							title.setText(storeIndexFloors.get(i).getStoreIndexFloorTitle().getName());
							
							MyGridView gridview = (MyGridView) layout.findViewById(dravara.android.TempletShop.AppResource.getIntValue("id","storeindex_content_gridview"));
							// Captured as a final local for each floor, so each grid's click
							// handler indexes the products of its own floor.
							final List<StoreIndexFloorProduct> storeIndexFloorProductList=storeIndexFloors.get(i).getStoreIndexFloorProducts();
							storeIndexGridViewAdapter = new StoreIndexGridViewAdapter(getActivity(), storeIndexFloorProductList,dravara.android.TempletShop.AppResource.getIntValue("layout","item_gridview_storeindex"));
							gridview.setAdapter(storeIndexGridViewAdapter);
							gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
									// Grid positions map straight to the product list, with no
									// offset.
									String productID = storeIndexFloorProductList.get(position).getProductID();
									Bundle bundle = new Bundle();
									bundle.putString("productID", productID);
									Intent intent = new Intent(getActivity(),StockDetailActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
							
							root.addView(layout);
						}
						//add banner & logo
						int screenWidth = BaseActivity.screenWidth;
						// Recomputes the same one-third-of-width height as processLogic and
						// applies it to the logo banner again before the top banner image is
						// loaded into it.
						int h = screenWidth / 3;
						
						RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, h);
						StoreIndexActivity.storeIndexActivity.logo_banner.setLayoutParams(l2);
						JSONObject topBanner = response.getJSONObject("topBanner");
						ImageLoader loader = ImageLoader.getInstance();
						// One options object serves all the images: default_pic shows while
						// loading, for an empty URI and on failure, and loaded images are cached
						// in memory and on disk.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showStubImage(
									dravara.android.TempletShop.AppResource.getIntValue("drawable","default_pic"))
							.showImageForEmptyUri(
									dravara.android.TempletShop.AppResource.getIntValue("drawable","default_pic"))
							.showImageOnFail(
									dravara.android.TempletShop.AppResource.getIntValue("drawable","default_pic"))
							.cacheInMemory(true).cacheOnDisc(true).build();
						// optString returns an empty string when image is missing, which the
						// empty-URI option turns into the placeholder.
						loader.displayImage(topBanner.optString("image"), StoreIndexActivity.storeIndexActivity.logo_banner, options);
						//mobilelogo & name
						JSONObject supplier = response.getJSONObject("supplier");
						loader.displayImage(supplier.optString("mobileLogo"), StoreIndexActivity.storeIndexActivity.mobilelogo, options);
						StoreIndexActivity.storeIndexActivity.storename.setText(supplier.optString("name"));
						//followflag
						String followFlag = response.optString("followFlag");
						// followFlag is stored on the host activity as a number. 0 shows the
						// not-followed text and icon, 1 shows the followed ones, and any other
						// value leaves both views unchanged.
						StoreIndexActivity.storeIndexActivity.followFlag = Integer.parseInt(followFlag);
						if (StoreIndexActivity.storeIndexActivity.followFlag == 0) {
							StoreIndexActivity.storeIndexActivity.attention_tv.setText("关注");
							StoreIndexActivity.storeIndexActivity.attention_img.setImageDrawable(getResources().getDrawable(dravara.android.TempletShop.AppResource.getIntValue("drawable","attention_no"))); // 显示的时候此时为未关注
						} else if (StoreIndexActivity.storeIndexActivity.followFlag == 1) {
							StoreIndexActivity.storeIndexActivity.attention_tv.setText("已关注");
							StoreIndexActivity.storeIndexActivity.attention_img.setImageDrawable(getResources().getDrawable(dravara.android.TempletShop.AppResource.getIntValue("drawable","attention_yes"))); // 显示的时候此时为关注
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Views added before the parse error stay on screen; only the dialog is
						// closed.
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable error) {
				// On failure the error is only logged and the dialog closed; nothing is rendered
				// and the request is not retried.
				error.printStackTrace();
				dialog.dismiss();
			}
		});
	}
		
	/**
	 * Created and shown in processLogic, then dismissed from the response callbacks, which rely on
	 * processLogic having assigned it.
	 */
	private Dialog dialog;

	/**
	 * Clicks are not handled here; all interaction goes through the listeners attached while the
	 * reply is rendered.
	 */
	@Override
	public void onClick(View view) {
		
	}
}
