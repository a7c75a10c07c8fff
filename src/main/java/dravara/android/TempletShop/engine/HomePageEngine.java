/*
 * Fetches the shop's home page layout and checks for app updates through signed HTTP POSTs, and
 * reports each result to the caller through an Android Handler. Both requests build the same
 * signature from appKey, the method name, a timestamp and privateKey, post to Constants.CommonURL,
 * and parse the JSON reply in an asynchronous callback. The home page request turns each entry of
 * response.datas into a HomePageModel chosen by its floorDefineID, then sends the ordered list as
 * message 1, or message 2 on any error. The update check stores the download URL and file name in
 * Constants and sends message 2 with an update flag, or -4 when the request fails. The single
 * shared instance holds the loading dialog that the home page callbacks dismiss.
 */
package dravara.android.TempletShop.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import dravara.android.TempletShop.bean.Banner1175Model;
import dravara.android.TempletShop.bean.CommentProduct1184Model;
import dravara.android.TempletShop.bean.DefineImageFloor1194Model;
import dravara.android.TempletShop.bean.GroupBuy1191Model;
import dravara.android.TempletShop.bean.HomePageModel;
import dravara.android.TempletShop.bean.HotSpeakerProduct1199Model;
import dravara.android.TempletShop.bean.ImgModel;
import dravara.android.TempletShop.bean.LimitTimeProduct1186Model;
import dravara.android.TempletShop.bean.NewsList1201Model;
import dravara.android.TempletShop.bean.NewsViewPager1192Model;
import dravara.android.TempletShop.bean.NewsViewPagerChildModel;
import dravara.android.TempletShop.bean.NoWordProduct1179Model;
import dravara.android.TempletShop.bean.OnsaleProduct1183Model;
import dravara.android.TempletShop.bean.OnsaleProduct1196Model;
import dravara.android.TempletShop.bean.PartnerProduct1200Model;
import dravara.android.TempletShop.bean.ProductViewPager1176Model;
import dravara.android.TempletShop.bean.ProductViewPagerChildModel;
import dravara.android.TempletShop.bean.ShopsModel;
import dravara.android.TempletShop.bean.SingleStarProduct1197Model;
import dravara.android.TempletShop.bean.SmartProduct1198Model;
import dravara.android.TempletShop.bean.ThreeProduct1190Model;
import dravara.android.TempletShop.bean.WebDemoProduct1188Model;
import dravara.android.TempletShop.bean.WebNotice1195Model;
import dravara.android.TempletShop.bean.WordProduct1177Model;
import dravara.android.TempletShop.utils.PromptManager;

import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; between requests it keeps nothing but the loading dialog
 * reference.
 */
public class HomePageEngine {

	/**
	 * Created lazily by getInstance and reused by every later call.
	 */
	private static HomePageEngine instance;
	/**
	 * Shown by requestForHomePageInfo. Each call replaces this reference, and the callbacks
	 * dismiss whatever it holds when they run, which need not be the dialog their own call showed.
	 */
	private Dialog loadingdialog;
	/**
	 * Private, so instances come only from getInstance.
	 */
	private HomePageEngine(){}
	
	public static HomePageEngine getInstance(){
		// The first call constructs the instance; later calls return the same one.
		if(instance==null) instance = new HomePageEngine();
		return instance;
	}
	
	/**
	 * 获取首页数据
	 * @param context
	 * @param handler
	 */
	
	public void requestForHomePageInfo(final Context context,final Handler handler){
		// Filled in the callback in the order floors appear in response.datas; only floors with a
		// recognised floorDefineID add an entry, so the list can be shorter than datas.
		final List<HomePageModel> pageinfolist = new ArrayList<HomePageModel>();
		// Shown before the request starts; the server-error, parse-error and network-failure paths
		// below and the accepted-status path each dismiss it.
		loadingdialog = PromptManager.showLoadDataDialog(context,"请求中...");
		loadingdialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// userID travels in the query string, while timestamp, sign and method go in the POST
		// body.
		String url = Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		// SimpleDateFormat uses the device's default time zone, so the timestamp is local time;
		// the same string is both sent and signed, so one value must feed both.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String timestamp = df.format(date);
		params.put("timestamp", timestamp);
		// The text to sign is fixed-order key and value text with privateKey appended last: for
		// method M and timestamp T it is "appKey" + appKey + "methodM" + "timestampT" +
		// privateKey. Any change in order or values yields a different sign.
		StringBuffer localStringBuffer = new StringBuffer().append("appKey")
				.append(Constants.appKey)
				.append("method").append(ConstantsAPI.requestForHomePageInfo)
				.append("timestamp").append(timestamp).append(Constants.privateKey);
		// getBytes uses the platform default charset, and the digest string returned by
		// MD5.getMessageDigest is uppercased before it is sent as sign.
		String sign = MD5.getMessageDigest(localStringBuffer.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		// The same method constant appears in the signed text and in the params, so the two must
		// stay identical.
		params.put("method", ConstantsAPI.requestForHomePageInfo);
		
		// The loopj client delivers these callbacks on the looper of the thread that created the
		// response handler, which is what lets them show Toasts and dismiss the dialog, so this
		// method belongs on the UI thread.
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only HTTP 200 is parsed; the body is then checked a second time through the JSON
				// status field, compared as the string "200".
				if (statusCode == 200) {
					// Decoded with the platform default charset.
					String backJson = new String(responseBody);
					// Logs the whole response body at error level.
					Log.e("HomeInfo", backJson);
					JSONObject jo;
					try {
						jo = new JSONObject(backJson);
						String result = jo.getString("status");
						if ("200".equals(result)) {
							// Dismissed as soon as the status is accepted, before any floor is
							// parsed; a later parse error still reaches the catch, which dismisses
							// again.
							loadingdialog.dismiss();
							JSONObject response =jo.getJSONObject("response");
							// Each element of datas is one floor of the page; getJSONArray throws
							// if response or datas is missing.
							JSONArray  datas= response.getJSONArray("datas");
							Log.e("datas", ""+datas.length());
							for (int i = 0; i < datas.length(); i++) {
								// The cast assumes every element is an object; anything else
								// throws ClassCastException, which the catch also handles because
								// it catches Exception. floorDefineID is read with get, so the
								// value must be a JSON string: String.equals returns false for a
								// numeric 1196, and such a floor matches no branch and is skipped.
								JSONObject data=(JSONObject) datas.get(i);
									//品牌特卖	1196
									if ("1196".equals(data.get("floorDefineID"))) {
										// i+1 makes the logged floor numbers start at 1.
										Log.e("1196", "第"+String.valueOf(i+1)+"层是品牌特卖楼层");										
										 // Every branch follows the same pattern: take the element
										 // list under a floor-specific key, parse it with fastjson
										 // into that floor's model class, read a title if the
										 // floor has one, and wrap the result in a HomePageModel
										 // appended to pageinfolist.
										 JSONObject productlistObject =data.getJSONObject("productList");
										 // The org.json array is turned back into text because
										 // fastjson's parseArray works from a string; it maps each
										 // element's fields onto the model class by name.
										 List<OnsaleProduct1196Model> array =JSON.parseArray(productlistObject.getJSONArray("floorGroupElements").toString(),OnsaleProduct1196Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 // title.floorGroup.name is required; a missing key
										 // throws, and the whole page fails with message 2, not
										 // just this floor.
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 // The name stored here pairs with the list's model class.
										 // Several floors use names unlike their class, such as
										 // "max8", "product1179" and "shopsModel", so anything
										 // comparing names must use the exact strings set in these
										 // branches.
										 h.setName("OnsaleProduct1196Model");
										 h.setTitle1(titlename);
										 // Floors without a right-side title get empty strings
										 // rather than null.
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//明星单品	1197	
									} else if ("1197".equals(data.get("floorDefineID"))) {
										Log.e("1197", "第"+String.valueOf(i+1)+"层是明星单品楼层");										
										 JSONObject productListObject =data.getJSONObject("productList");
										 List<SingleStarProduct1197Model> array =JSON.parseArray(productListObject.getJSONArray("floorGroupElements").toString(),SingleStarProduct1197Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 h.setName("SingleStarProduct1197Model");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//灵活的max8	1194	
									} else if ("1194".equals(data.get("floorDefineID"))) {
										Log.e("1194", "第"+String.valueOf(i+1)+"层是8个小图标楼层");
										 // This floor has no title; its elements sit under
										 // defineImageFloor.
										 JSONObject defineImageFloorObject =data.getJSONObject("defineImageFloor");
										 List<DefineImageFloor1194Model> array =JSON.parseArray(defineImageFloorObject.getJSONArray("floorGroupElements").toString(),DefineImageFloor1194Model.class);
										 HomePageModel h = new HomePageModel();
										 // Named "max8" rather than after its class
										 // DefineImageFloor1194Model.
										 h.setName("max8");
										 h.setTitle1("");
										 h.setTitle2("");
										 h.setArrays(array);
										 // Only some branches set title2link; the others leave
										 // whatever HomePageModel holds by default.
										 h.setTitle2link("");
										 pageinfolist.add(h);
									//官网Demo商品	1188	
									} else if ("1188".equals(data.get("floorDefineID"))) {
										Log.e("1188", "第"+String.valueOf(i+1)+"层是官网Demo商品楼层");										
										 JSONObject productImageObject =data.getJSONObject("productImage");
										 List<WebDemoProduct1188Model> array =JSON.parseArray(productImageObject.getJSONArray("floorGroupElements").toString(),WebDemoProduct1188Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename="";
										 String titlerightinfo="";
										 String titlerightlink="";
										 // Here the title text, the right-hand info and its link
										 // all come from the first element of
										 // title.floorGroupElements; an empty array leaves all
										 // three empty and extra elements are ignored. Example:
										 // [{text:"A",info:"B",link:"C"}] gives title1 "A", title2
										 // "B", title2link "C". A missing key inside that element
										 // throws.
										 JSONArray right_array = titleObject.getJSONArray("floorGroupElements");
										 if(right_array.length() > 0){
											 titlename=((JSONObject)right_array.get(0)).getString("text");
											 titlerightinfo =((JSONObject)right_array.get(0)).getString("info");
											 titlerightlink =((JSONObject)right_array.get(0)).getString("link");
										 }
										 HomePageModel h = new HomePageModel();
										 h.setName("WebDemoProduct1188Model");
										 h.setTitle1(titlename);
										 h.setTitle2(titlerightinfo);
										 h.setTitle2link(titlerightlink);
										 h.setArrays(array);
										 pageinfolist.add(h);
									//三个商品 	1190	
									} else if ("1190".equals(data.get("floorDefineID"))) {
										Log.e("1190", "第"+String.valueOf(i+1)+"层是三个商品楼层");										
										 // This floor has no title; its elements sit under
										 // product.
										 JSONObject productObject =data.getJSONObject("product");
										 List<ThreeProduct1190Model> array =JSON.parseArray(productObject.getJSONArray("floorGroupElements").toString(),ThreeProduct1190Model.class);
										 HomePageModel h = new HomePageModel();
										 h.setName("ThreeProduct1190Model");
										 h.setTitle1("");
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//翻页新闻 	1192	
									} else if ("1192".equals(data.get("floorDefineID"))) {
										Log.e("1192", "第"+String.valueOf(i+1)+"层是翻页新闻楼层");										
										 // This floor is three tabs read from new, new2 and new3,
										 // each paired with moreLink, moreLink2 and moreLink3;
										 // each pair becomes one NewsViewPager1192Model, and the
										 // three are listed in that order.
										 JSONObject new1Object =data.getJSONObject("new");
										 List<NewsViewPagerChildModel> array1 =JSON.parseArray(new1Object.getJSONArray("floorGroupElements").toString(),NewsViewPagerChildModel.class);
										 String titlename1=new1Object.getJSONObject("floorGroup").getString("name");
										 JSONObject morelinkObject=data.getJSONObject("moreLink");
										 // get(0) has no length check here: an empty
										 // floorGroupElements array under moreLink throws
										 // JSONException, so the whole page fails with message 2.
										 String morelink1 =((JSONObject)morelinkObject.getJSONArray("floorGroupElements").get(0)).getString("text");
										 String moreUrl1=((JSONObject)morelinkObject.getJSONArray("floorGroupElements").get(0)).getString("link");
										 NewsViewPager1192Model NewsViewPager1192Model1 = new NewsViewPager1192Model();
										 NewsViewPager1192Model1.setPageTitle(titlename1);
										 NewsViewPager1192Model1.setMoreLink(morelink1);
										 NewsViewPager1192Model1.setDataList(array1);
										 NewsViewPager1192Model1.setMoreUrl(moreUrl1);
										 // The outer HomePageModel holds this list of three tab
										 // models, not the news items themselves.
										 List<NewsViewPager1192Model> allarray=new ArrayList<NewsViewPager1192Model>();
										 allarray.add(NewsViewPager1192Model1);
										 //new2
										 JSONObject new2Object =data.getJSONObject("new2");
										 List<NewsViewPagerChildModel> array2 =JSON.parseArray(new2Object.getJSONArray("floorGroupElements").toString(),NewsViewPagerChildModel.class);
										 String titlename2=new2Object.getJSONObject("floorGroup").getString("name");										 
										 JSONObject morelinkObject2=data.getJSONObject("moreLink2");
										 String morelink2 =((JSONObject)morelinkObject2.getJSONArray("floorGroupElements").get(0)).getString("text");
										 String moreUrl2=((JSONObject)morelinkObject2.getJSONArray("floorGroupElements").get(0)).getString("link");
										 NewsViewPager1192Model NewsViewPager1192Model2 = new NewsViewPager1192Model();
										 NewsViewPager1192Model2.setPageTitle(titlename2);
										 NewsViewPager1192Model2.setMoreLink(morelink2);
										 NewsViewPager1192Model2.setDataList(array2);
										 NewsViewPager1192Model2.setMoreUrl(moreUrl2);
										 allarray.add(NewsViewPager1192Model2);
										 //new3
										 JSONObject new3Object =data.getJSONObject("new3");
										 List<NewsViewPagerChildModel> array3 =JSON.parseArray(new3Object.getJSONArray("floorGroupElements").toString(),NewsViewPagerChildModel.class);
										 String titlename3=new3Object.getJSONObject("floorGroup").getString("name");										 
										 JSONObject morelinkObject3=data.getJSONObject("moreLink3");
										 String morelink3 =((JSONObject)morelinkObject3.getJSONArray("floorGroupElements").get(0)).getString("text");
										 String moreUrl3=((JSONObject)morelinkObject3.getJSONArray("floorGroupElements").get(0)).getString("link");
										 NewsViewPager1192Model NewsViewPager1192Model3 = new NewsViewPager1192Model();
										 NewsViewPager1192Model3.setPageTitle(titlename3);
										 NewsViewPager1192Model3.setMoreLink(morelink3);
										 NewsViewPager1192Model3.setDataList(array3);
										 NewsViewPager1192Model3.setMoreUrl(moreUrl3);
										 allarray.add(NewsViewPager1192Model3);
										 HomePageModel h = new HomePageModel();
										 h.setName("NewsViewPager1192Model");
										 h.setTitle1("");
										 h.setTitle2("");
										 // setArrays receives NewsViewPager1192Model tabs here,
										 // each carrying its own list of NewsViewPagerChildModel
										 // items.
										 h.setArrays(allarray);
										 pageinfolist.add(h);
									//网站通知	1195	
									} else if ("1195".equals(data.get("floorDefineID"))) {
										Log.e("1195", "第"+String.valueOf(i+1)+"层是网站通知楼层");										
										 // The title comes from siteNotes.floorGroup, not from a
										 // title object, and the more link comes from the first
										 // element of moreLink.
										 JSONObject siteNotesObject=data.getJSONObject("siteNotes");
										 List<WebNotice1195Model> array =JSON.parseArray(siteNotesObject.getJSONArray("floorGroupElements").toString(),WebNotice1195Model.class);
										 
										 String titlename=siteNotesObject.getJSONObject("floorGroup").getString("name");
										 JSONObject morelinkObject=data.getJSONObject("moreLink");										
										 String morelink="";
										 String morelinkUrl="";
										 JSONArray right_array = morelinkObject.getJSONArray("floorGroupElements");
										 // Guarded for an empty array, unlike the 1192 more links.
										 // Example: [{text:"More",link:"L"}] gives title2 "More"
										 // and title2link "L".
										 if(right_array.length() > 0){
											 morelink =((JSONObject)right_array.get(0)).getString("text");
										 	 morelinkUrl =((JSONObject)right_array.get(0)).getString("link");
										 }
										 HomePageModel h = new HomePageModel();
										 h.setName("WebNotice1195Model");
										 h.setTitle1(titlename);
										 h.setTitle2(morelink);
										 h.setTitle2link(morelinkUrl);
										 h.setArrays(array);
										 pageinfolist.add(h);
										//限时购 	1186	
									} else if ("1186".equals(data.get("floorDefineID"))) {
										Log.e("1186", "第"+String.valueOf(i+1)+"层是推荐限时购楼层");										
										 // Elements sit under products; this floor has no title.
										 JSONObject productObject =data.getJSONObject("products");
										 List<LimitTimeProduct1186Model> array =JSON.parseArray(productObject.getJSONArray("floorGroupElements").toString(),LimitTimeProduct1186Model.class);
										 HomePageModel h = new HomePageModel();
										 h.setName("LimitTimeProduct1186Model");
										 h.setTitle1("");
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//无文字gridview 	1179	
									} else if ("1179".equals(data.get("floorDefineID"))) {
										Log.e("1179", "第"+String.valueOf(i+1)+"层是无文字的gridview楼层（老）");										
										 // Same products key as 1186, but this floor also reads
										 // title.floorGroup.name.
										 JSONObject productObject =data.getJSONObject("products");
										 List<NoWordProduct1179Model> array =JSON.parseArray(productObject.getJSONArray("floorGroupElements").toString(),NoWordProduct1179Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 // Named "product1179" rather than after its class.
										 h.setName("product1179");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//一条广告  	1180	
									} else if ("1180".equals(data.get("floorDefineID"))) {
										Log.e("1180", "第"+String.valueOf(i+1)+"层是一条广告楼层");										
										 // A single-key floor: elements under img, no title.
										 JSONObject imgObject =data.getJSONObject("img");
										 List<ImgModel> array =JSON.parseArray(imgObject.getJSONArray("floorGroupElements").toString(),ImgModel.class);
										 HomePageModel h = new HomePageModel();
										 h.setName("ImgModel");
										 h.setTitle1("");
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//智能硬件 	1198	
									} else if ("1198".equals(data.get("floorDefineID"))) {
										Log.e("1198", "第"+String.valueOf(i+1)+"层是智能硬件楼层");										
										 // Products come from productRight; the title name comes
										 // from title.floorGroup, and the right-hand text and link
										 // come from the first title element when there is one.
										 JSONObject productObject =data.getJSONObject("productRight");
										 List<SmartProduct1198Model> array =JSON.parseArray(productObject.getJSONArray("floorGroupElements").toString(),SmartProduct1198Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 String titlerightinfo="";
										 String titlerightlink="";
										 JSONArray right_array = titleObject.getJSONArray("floorGroupElements");
										 if(right_array.length() > 0){
											 titlerightinfo =((JSONObject)right_array.get(0)).getString("text");
											 titlerightlink =((JSONObject)right_array.get(0)).getString("link");
										 }
										 HomePageModel h = new HomePageModel();
										 h.setName("SmartProduct1198Model");
										 h.setTitle1(titlename);
										 h.setTitle2(titlerightinfo);
										 h.setArrays(array);
										 h.setTitle2link(titlerightlink);
										 pageinfolist.add(h);
									//轮换图 	1175
									} else if ("1175".equals(data.get("floorDefineID"))) {
										Log.e("1175", "第"+String.valueOf(i+1)+"层是轮换图楼层");										
										 // Elements sit under banners; no title.
										 JSONObject bannersObject =data.getJSONObject("banners");
										 List<Banner1175Model> array =JSON.parseArray(bannersObject.getJSONArray("floorGroupElements").toString(),Banner1175Model.class);
										 HomePageModel h = new HomePageModel();
										 h.setName("Banner1175Model");
										 h.setTitle1("");
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//新闻资讯 	1201
									} else if ("1201".equals(data.get("floorDefineID"))) {
										Log.e("1201", "第"+String.valueOf(i+1)+"层是新闻资讯楼层");										
										 // Same title handling as 1198: name from
										 // title.floorGroup, text and link from the first title
										 // element when present.
										 JSONObject newsListObject =data.getJSONObject("newsList");
										 List<NewsList1201Model> array =JSON.parseArray(newsListObject.getJSONArray("floorGroupElements").toString(),NewsList1201Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");										
										 String titlerightinfo="";
										 String titlerightlink="";
										 JSONArray right_array = titleObject.getJSONArray("floorGroupElements");
										 if(right_array.length() > 0){
											 titlerightinfo =((JSONObject)right_array.get(0)).getString("text");
											 titlerightlink =((JSONObject)right_array.get(0)).getString("link");
										 }
										 HomePageModel h = new HomePageModel();
										 h.setName("NewsList1201Model");
										 h.setTitle1(titlename);
										 h.setTitle2(titlerightinfo);
										 h.setArrays(array);
										 h.setTitle2link(titlerightlink);
										 pageinfolist.add(h);
									//推荐产品专区1184	
									} else if ("1184".equals(data.get("floorDefineID"))) {
										Log.e("1184", "第"+String.valueOf(i+1)+"层是推荐产品专区楼层");										
										 JSONObject groupProductsObject =data.getJSONObject("groupProducts");
										 List<CommentProduct1184Model> array =JSON.parseArray(groupProductsObject.getJSONArray("floorGroupElements").toString(),CommentProduct1184Model.class);
										 // The title is read from productType rather than title.
										 JSONObject titleObject=data.getJSONObject("productType");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 h.setName("CommentProduct1184Model");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//团购1191	
									} else if ("1191".equals(data.get("floorDefineID"))) {
										Log.e("1191", "第"+String.valueOf(i+1)+"层是团购楼层");										
										 JSONObject productObject =data.getJSONObject("product");
										 List<GroupBuy1191Model> array =JSON.parseArray(productObject.getJSONArray("floorGroupElements").toString(),GroupBuy1191Model.class);
										 // Both the elements and the title come from the same
										 // product object.
										 String titlename=productObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 h.setName("GroupBuy1191Model");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//活动页楼层	 1183
									} else if ("1183".equals(data.get("floorDefineID"))) {
										Log.e("1183", "第"+String.valueOf(i+1)+"层是活动页楼层");										
										 JSONObject productObject =data.getJSONObject("product");
										 List<OnsaleProduct1183Model> array =JSON.parseArray(productObject.getJSONArray("floorGroupElements").toString(),OnsaleProduct1183Model.class);
										 // The title is taken from validDate.floorGroup.name.
										 JSONObject validDateObject=data.getJSONObject("validDate");
										 String titlename=validDateObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 h.setName("OnsaleProduct1183Model");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//搭配楼层	 1200
									} else if ("1200".equals(data.get("floorDefineID"))) {
										Log.e("1200", "第"+String.valueOf(i+1)+"层是搭配楼层");										
										 // Same shape as 1196 and 1199: elements under
										 // productList, title from title.floorGroup.name.
										 JSONObject productListObject =data.getJSONObject("productList");
										 List<PartnerProduct1200Model> array =JSON.parseArray(productListObject.getJSONArray("floorGroupElements").toString(),PartnerProduct1200Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 h.setName("PartnerProduct1200Model");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//热评单品	 1199
									} else if ("1199".equals(data.get("floorDefineID"))) {
										Log.e("1199", "第"+String.valueOf(i+1)+"层是热评单品楼层");										
										 JSONObject productListObject =data.getJSONObject("productList");
										 List<HotSpeakerProduct1199Model> array =JSON.parseArray(productListObject.getJSONArray("floorGroupElements").toString(),HotSpeakerProduct1199Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 h.setName("HotSpeakerProduct1199Model");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//店铺	 1187
									} else if ("1187".equals(data.get("floorDefineID"))) {
										Log.e("1187", "第"+String.valueOf(i+1)+"层是店铺楼层");										
										 // No title; the name "shopsModel" starts lower-case,
										 // unlike the class.
										 JSONObject shopsObject =data.getJSONObject("shops");
										 List<ShopsModel> array =JSON.parseArray(shopsObject.getJSONArray("floorGroupElements").toString(),ShopsModel.class);
										 HomePageModel h = new HomePageModel();
										 h.setName("shopsModel");
										 h.setTitle1("");
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
										//有文字gridview的(老)	1177	
									} else if ("1177".equals(data.get("floorDefineID"))) {
										Log.e("1177", "第"+String.valueOf(i+1)+"层是有文字的gridview楼层（老）");										
										 // Same keys as 1179, parsed into WordProduct1177Model and
										 // named "product1177".
										 JSONObject productObject =data.getJSONObject("products");
										 List<WordProduct1177Model> array =JSON.parseArray(productObject.getJSONArray("floorGroupElements").toString(),WordProduct1177Model.class);
										 JSONObject titleObject=data.getJSONObject("title");
										 String titlename=titleObject.getJSONObject("floorGroup").getString("name");
										 HomePageModel h = new HomePageModel();
										 h.setName("product1177");
										 h.setTitle1(titlename);
										 h.setTitle2("");
										 h.setArrays(array);
										 pageinfolist.add(h);
									//翻页显示商品楼层	1176
									} else if ("1176".equals(data.get("floorDefineID"))) {
										Log.e("1176", "第"+String.valueOf(i+1)+"层是翻页展示商品楼层");										
										 // Three pages read from promotion, hot and good, each
										 // titled by its own floorGroup name; unlike 1192 there is
										 // no more link.
										 JSONObject promotionObject =data.getJSONObject("promotion");
										 List<ProductViewPagerChildModel> array1 =JSON.parseArray(promotionObject.getJSONArray("floorGroupElements").toString(),ProductViewPagerChildModel.class);
										 String titlename1=promotionObject.getJSONObject("floorGroup").getString("name");
										 ProductViewPager1176Model productViewPagerModel1 = new ProductViewPager1176Model();
										 productViewPagerModel1.setPageTitle(titlename1);
										 productViewPagerModel1.setDataList(array1);
										 List<ProductViewPager1176Model> allarray=new ArrayList<ProductViewPager1176Model>();
										 allarray.add(productViewPagerModel1);
										 //hot
										 JSONObject hotObject =data.getJSONObject("hot");
										 List<ProductViewPagerChildModel> array2 =JSON.parseArray(hotObject.getJSONArray("floorGroupElements").toString(),ProductViewPagerChildModel.class);
										 String titlename2=hotObject.getJSONObject("floorGroup").getString("name");
										 ProductViewPager1176Model productViewPagerModel2 = new ProductViewPager1176Model();
										 productViewPagerModel2.setPageTitle(titlename2);
										 productViewPagerModel2.setDataList(array2);
										 allarray.add(productViewPagerModel2);
										 //good
										 JSONObject goodObject =data.getJSONObject("good");
										 List<ProductViewPagerChildModel> array3 =JSON.parseArray(goodObject.getJSONArray("floorGroupElements").toString(),ProductViewPagerChildModel.class);
										 String titlename3=goodObject.getJSONObject("floorGroup").getString("name");
										 ProductViewPager1176Model productViewPagerModel3 = new ProductViewPager1176Model();
										 productViewPagerModel3.setPageTitle(titlename3);
										 productViewPagerModel3.setDataList(array3);
										 allarray.add(productViewPagerModel3);
										 HomePageModel h = new HomePageModel();
										 // The name starts lower-case:
										 // "productViewPager1176Model".
										 h.setName("productViewPager1176Model");
										 h.setTitle1("");
										 h.setTitle2("");
										 h.setArrays(allarray);
										 pageinfolist.add(h);
									} 
							}
							// Sent only after every floor parsed; what 1 carries the list, which
							// is empty if no floor matched.
							Message msg = new Message();
							msg.obj = pageinfolist;
							msg.what = 1;
							handler.sendMessage(msg);
						}else{
							// optString yields empty Toast text when message is absent.
							Toast.makeText(context, jo.optString("message"), Toast.LENGTH_SHORT).show();
							loadingdialog.dismiss();
							// Message 2 carries no payload, so the handler sees the same message
							// for a server error, a parse error and a network failure.
							handler.sendEmptyMessage(2);
						}
					} catch (Exception e) {
						// Catches any failure while parsing, including a missing key in one floor,
						// so one bad floor drops the whole page.
						e.printStackTrace();
						loadingdialog.dismiss();
						handler.sendEmptyMessage(2);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// The loopj client routes network errors and non-2xx responses here.
				error.printStackTrace();
				Toast.makeText(context, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
				loadingdialog.dismiss();
				handler.sendEmptyMessage(2);
			}
		});
	}
	
	/**
	 * 检查更新
	 * @param context
	 * @param handler
	 * @param versioncode
	 */
	public void requestForUpdate(final Context context, final Handler handler,int versioncode) {
		// Uses the same URL, timestamp and signing steps as requestForHomePageInfo, with
		// ConstantsAPI.requestForUpdate as the signed method; no loading dialog is shown.
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constants.CommonURL+"&userID="+Constants.userID;
		RequestParams params = new RequestParams();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String timestamp = df.format(date);
		params.put("timestamp", timestamp);
		StringBuffer localStringBuffer = new StringBuffer().append("appKey")
				.append(Constants.appKey)
				.append("method").append(ConstantsAPI.requestForUpdate)
				.append("timestamp").append(timestamp).append(Constants.privateKey);
		String sign = MD5.getMessageDigest(localStringBuffer.toString().getBytes()).toUpperCase();
		params.put("sign", sign);
		params.put("method", ConstantsAPI.requestForUpdate);
		// These extra fields go only into the POST body and are not part of the signed text;
		// versionNumber is the int written as decimal text, so 12 becomes "12".
		params.put("appTypeID", "3");
		params.put("versionNumber", ""+versioncode);
		params.put("shortFileName", Constants.appName);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					String backJson = new String(responseBody);
					JSONObject jo;
					try {
						jo = new JSONObject(backJson);
						String result = jo.getString("status");
						// In this branch update is always true; the reply itself is taken as the
						// update details.
						if ("200".equals(result)) {
							String tips = jo.optString("message");
							// getJSONObject throws if response or data is missing, and the catch
							// then reports update false.
							JSONObject dataObject = jo.getJSONObject("response").getJSONObject("data");
							
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putBoolean("update", true);
							bundle.putString("tips", tips);
							// optString gives "" for a missing mandatoryFlag; the value is passed
							// on unchanged.
							bundle.putString("mandatoryFlag", dataObject.optString("mandatoryFlag"));
							// The download details go into shared static fields in Constants
							// rather than the bundle, and are set before the message is sent so
							// the handler can read them when it runs. A name of "shop" gives
							// apkName "shop.apk"; a missing name gives ".apk".
							Constants.apkURL = dataObject.optString("downloadUrl");
							Constants.apkName = dataObject.optString("name")+".apk";
							msg.setData(bundle);
							// what 2 is sent for both outcomes; the bundle's update boolean tells
							// them apart.
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						// Any error here, including an unparsable body, reports update false.
						e.printStackTrace();
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putBoolean("update", false);
						msg.setData(bundle);
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Network failure sends -4 with no bundle and no Toast, unlike the home page
				// request.
				handler.sendEmptyMessage(-4);
			}
		});
	}
}
