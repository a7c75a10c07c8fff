/*
 * Lists the user's return requests in a pull-to-refresh list with both pull gestures disabled. The
 * list is fetched once on creation. onResume fetches it again when the shared appinfo flags return
 * or delivery are set, and both paths reset those flags to false. A network failure shows a reload
 * view, and its button calls the same request through onClick.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.ReturnGoodsAdapter;
import dravara.android.TempletShop.bean.ReturnGoodsList;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货申请列表
 */
public class ReturnGoodsActivity extends BaseActivity {
    private PullToRefreshListView returngoods_lv;
    private ReturnGoodsAdapter returnGoodsAdapter;
    /**
     * This list is shared with the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private ArrayList<ReturnGoodsList> returnGoodsLists = new ArrayList<ReturnGoodsList>();
    private ImageView back;
    private TextView title;
    private Dialog loadingdialog;
    /**
     * Network-error view, inflated once in loadViewLayout. Each failure wires its reload button to
     * this activity again.
     */
    private View emptyView2;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_returngoods"));
        emptyView2 = View.inflate(this, AppResource.getIntValue("layout", "activity_networkempty"), null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
        returngoods_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "returngoods_lv"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("退货申请列表");
        tv.setText("暂无退货申请");
        returngoods_lv.setMode(PullToRefreshBase.Mode.DISABLED);//禁止上拉和下拉
        returnGoodsAdapter = new ReturnGoodsAdapter(ReturnGoodsActivity.this, returnGoodsLists, this);
        returngoods_lv.setAdapter(returnGoodsAdapter);
        // 列表是新取的，此前的刷新标记不再需要
        getSharedPreferences("appinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("return", false).putBoolean("delivery", false).commit();
        requestForReturnGoodsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 申请了退货（appinfo.return）或寄回了商品（appinfo.delivery）后回到本页时刷新列表
        SharedPreferences sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        if (sp.getBoolean("return", false) || sp.getBoolean("delivery", false)) {
            // The flags are cleared before the request, so a later resume refetches only if
            // another screen sets them again.
            sp.edit().putBoolean("return", false).putBoolean("delivery", false).commit();
            requestForReturnGoodsList();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResource.getIntValue("id", "back")) {
            //返回
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (id == AppResource.getIntValue("id", "reload")) {
            //重新加载
            requestForReturnGoodsList();
        }
    }

    private void requestForReturnGoodsList() {
        // Each call replaces loadingdialog with a new dialog, and both callbacks dismiss whichever
        // dialog the field holds at that time.
        loadingdialog = PromptManager.showLoadDataDialog(
                ReturnGoodsActivity.this, "获取退货申请列表中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // userID is sent twice: in the URL from Constants.userID, and in the form from the
        // userinfo preferences.
        String url = Constants.CommonURL + "&userID=" + Constants.userID;

        RequestParams params = new RequestParams();
        // 获取系统现在的时间
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date());
        // The timestamp is local time to the second. The same string is posted and hashed, so both
        // must come from this one value.
        params.put("timestamp", timestamp);
        // Sign source is the label and value of appKey, method and timestamp in that order, then
        // the private key, MD5-hashed and upper-cased. For example:
        // appKeytempletshopmethodrequestForReturnGoodsListtimestamp<time><key>. userID is not part
        // of the sign.
        StringBuilder origin = new StringBuilder();
        origin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForReturnGoodsList)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String sign = MD5.getMessageDigest(origin.toString().getBytes())
                .toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForReturnGoodsList);
        params.put("userID", sp.getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // Only HTTP 200 is parsed. Any other code reaching onSuccess just closes the
                // dialog.
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // status arrives as a string. Any other value shows the server message and
                        // leaves the current rows unchanged.
                        if ("200".equals(result)) {
                            JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("datas");
                            List<ReturnGoodsList> data = JSON.parseArray(arr.toString(), ReturnGoodsList.class);
                            returnGoodsLists.clear();
                            returnGoodsLists.addAll(data);
                            returnGoodsAdapter.notifyDataSetChanged();
                            //列表为空时显示空视图
                            returngoods_lv.setEmptyView(returnGoodsLists.isEmpty() ? nodata_view : null);
                        } else {
                            showToast(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This sits outside the try, so the dialog closes even when parsing fails or the
                // status is not "200".
                loadingdialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // A ListView shows its empty view only while the adapter has no rows. If earlier
                // rows are still listed, this error view stays hidden.
                returngoods_lv.setEmptyView(emptyView2);
                // The reload button is looked up inside emptyView2, and onClick matches it by the
                // id reload.
                reload = (Button) emptyView2.findViewById(AppResource.getIntValue("id", "reload"));
                reload.setOnClickListener(ReturnGoodsActivity.this);
                loadingdialog.dismiss();
            }
        });

    }
}
