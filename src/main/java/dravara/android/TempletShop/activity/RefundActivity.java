/*
 * Lists the current user's refund requests, loaded once in processLogic through
 * requestForRefundList, with pulling disabled. The request is a signed, timestamped POST; on a
 * "200" status the "datas" array is appended to refundLists, which the adapter shares. If the list
 * is still empty after that, a placeholder empty view is set on it. Parse errors go through
 * onFailure, which sets a network-error empty view and hooks its reload button to onClick, which
 * repeats the request.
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
import dravara.android.TempletShop.adapter.RefundAdapter;
import dravara.android.TempletShop.bean.RefundList;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity {
    private PullToRefreshListView refund_lv;
    private RefundAdapter refundAdapter;
    private ArrayList<RefundList> refundLists = new ArrayList<RefundList>();
    private ImageView back;
    private TextView title;
    private Dialog loadingdialog;
    /**
     * Layout shown as the list's empty view when the server returns no refund requests.
     */
    private View emptyView;
    /**
     * Assigned only in onFailure, right after emptyView2 is set as the list's empty view.
     */
    private Button reload;
    /**
     * Network-error layout, set as the empty view by onFailure.
     */
    private View emptyView2;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_refund"));
        emptyView = View.inflate(this, AppResource.getIntValue("layout", "activity_refundempty"), null);
        emptyView2 = View.inflate(this, AppResource.getIntValue("layout", "activity_networkempty"), null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
        refund_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "refund_lv"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        title.setText("退款申请列表");
        refund_lv.setMode(PullToRefreshBase.Mode.DISABLED);//禁止上拉和下拉
        // The adapter shares refundLists, so later addAll calls show up after
        // notifyDataSetChanged.
        refundAdapter = new RefundAdapter(RefundActivity.this, refundLists, this);
        refund_lv.setAdapter(refundAdapter);
        refundAdapter.notifyDataSetChanged();
        requestForRefundList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The reload branch can only be reached after onFailure has registered the reload button's
        // listener.
        if (id == AppResource.getIntValue("id", "back")) {
            //返回
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (id == AppResource.getIntValue("id", "reload")) {
            //重新加载
            requestForRefundList();
        }
    }

    /**
     * Each call shows its own loading dialog, which both response handlers dismiss, then posts a
     * request signed as the uppercase MD5 of
     * "appKey<appKey>method<method>timestamp<timestamp><privateKey>".
     */
    private void requestForRefundList() {
        loadingdialog = PromptManager.showLoadDataDialog(
                RefundActivity.this, "获取退款申请列表中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;

        RequestParams params = new RequestParams();
        // 获取系统现在的时间
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String timestamp = formatter.format(currentTime);
        params.put("timestamp", timestamp);
        StringBuilder origin = new StringBuilder();
        origin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForRefundList)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);
        // The userID form field comes from these preferences, while the URL carries
        // Constants.userID.
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String sign = MD5.getMessageDigest(origin.toString().getBytes())
                .toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForRefundList);
        params.put("userID", sp.getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // Any status other than "200" only dismisses the dialog and leaves the
                        // list as it is.
                        if ("200".equals(result)) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            JSONArray arr = jsonObject1.getJSONArray("datas");
                            List<RefundList> data = JSON.parseArray(arr.toString(), RefundList.class);
                            // Results are appended to the list the adapter already holds.
                            refundLists.addAll(data);
                            refundAdapter.notifyDataSetChanged();
                            refund_lv.onRefreshComplete();
                            //列表为空时显示空视图
                            if (refundLists.isEmpty()) {
                                refund_lv.setEmptyView(emptyView);
                                back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
                                back.setOnClickListener(RefundActivity.this);
                            } else {
                                // With data present, both placeholder views are taken off the
                                // list.
                                refund_lv.removeView(emptyView);
                                refund_lv.removeView(emptyView2);
                            }
                            loadingdialog.dismiss();
                        } else {
                            loadingdialog.dismiss();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON takes the network-failure path, so it also shows
                        // emptyView2 with its reload button.
                        onFailure(statusCode, headers, responseBody, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // The network-error view becomes the list's empty view; back and reload are then
                // looked up and given this activity as their click listener.
                refund_lv.setEmptyView(emptyView2);
                back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
                back.setOnClickListener(RefundActivity.this);
                reload = (Button) findViewById(AppResource.getIntValue("id", "reload"));
                reload.setOnClickListener(RefundActivity.this);
                loadingdialog.dismiss();
            }
        });

    }
}
