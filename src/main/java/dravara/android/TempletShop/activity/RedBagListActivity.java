/*
 * Shows the paged list of claim records for one red bag and a "claimed/total" counter for it. The
 * red bag's ID comes from the launching intent. processLogic binds the adapter to
 * redBagLogsArrayList, enables pulling from both ends and shows a loading dialog before the first
 * requestForLogList call. Each request is a signed, timestamped POST; on a "200" status it appends
 * the returned records and moves pageIndex forward. A pull from the top resets to page 1 and
 * clears the list first, while a pull from the bottom asks for the next page. When no records have
 * been loaded yet, a failure swaps the list for a reload panel whose button repeats the request.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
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
import dravara.android.TempletShop.adapter.RedBagLogsAdapter;
import dravara.android.TempletShop.bean.RedBag;
import dravara.android.TempletShop.bean.RedBagLogs;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedBagListActivity extends BaseActivity {

    private PullToRefreshListView activity_redbaglist_lv;
    private ImageView activity_redbaglist_back;
    private RedBagLogsAdapter redBagLogsAdapter;
    /**
     * Backing list shared with the adapter; it is changed in place (cleared, appended), so the
     * adapter shows new contents after notifyDataSetChanged.
     */
    private ArrayList<RedBagLogs> redBagLogsArrayList = new ArrayList<>();
    /**
     * Page number sent with each request, starting at 1. It only advances after a page returns at
     * least one record, so an empty page leaves it unchanged and the next pull asks for the same
     * page again.
     */
    private int pageIndex = 1;
    private int pageSize = 10; //每页记录数
    /**
     * Filled from the "redBagID" intent extra in processLogic and sent with every request.
     */
    private String redBagID = "";
    private TextView activity_redbaglist_count; //红包领取记录总个数
    private SharedPreferences userinfo;

    private Button reload_gone;

    /**
     * Panel holding the reload button; it is shown in place of the list when loading fails while
     * pageIndex is still 1.
     */
    private LinearLayout reload_ll_gone;

    /**
     * A new dialog is created before the first request and on each reload click; the response
     * handlers dismiss whichever one is current.
     */
    private Dialog dialog;

    @Override
    protected void showTargetPage() {}

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_redbaglist"));
    }

    @Override
    protected void findViewById() {
        activity_redbaglist_back = (ImageView) findViewById(AppResource.getIntValue("id", "activity_redbaglist_back"));
        reload_ll_gone=(LinearLayout)findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload_gone=(Button)findViewById(AppResource.getIntValue("id", "reload_gone"));
        activity_redbaglist_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "activity_redbaglist_lv"));
        activity_redbaglist_count = (TextView) findViewById(AppResource.getIntValue("id", "activity_redbaglist_count"));
    }

    @Override
    protected void setListener() {
        activity_redbaglist_back.setOnClickListener(this);
        reload_gone.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Must be read before the requestForLogList call at the end of this method, which takes
        // the userID form field from these preferences.
        userinfo=getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        initPulltoRefres();
        redBagID = getIntent().getExtras().getString("redBagID");
        redBagLogsAdapter = new RedBagLogsAdapter(this, redBagLogsArrayList);
        activity_redbaglist_lv.setAdapter(redBagLogsAdapter);
        redBagLogsAdapter.notifyDataSetChanged();
        // BOTH enables pulling from the top (refresh) and from the bottom (load more); onRefresh
        // tells them apart with getCurrentMode.
        activity_redbaglist_lv.setMode(PullToRefreshBase.Mode.BOTH);
        activity_redbaglist_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(RedBagListActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A top pull restarts at page 1 and empties the list before requesting, so the new
                // first page replaces the old rows instead of being appended to them.
                if (activity_redbaglist_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageIndex = 1;
                    redBagLogsArrayList.clear(); //注意这里清除数据源
                    redBagLogsAdapter.notifyDataSetChanged();
                    // A bottom pull reuses pageIndex as it stands, which already points one past
                    // the last non-empty page received.
                    requestForLogList();
                } else if (activity_redbaglist_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    //再次请求
                    requestForLogList();
                }
            }
        });

        dialog = PromptManager.showLoadDataDialog(RedBagListActivity.this, "加载中...");
        dialog .show();

        requestForLogList();
    }

    /**
     * getLoadingLayoutProxy(true, false) addresses only the header layout and (false, true) only
     * the footer layout, so each direction gets its own set of labels.
     */
    private void initPulltoRefres() {
        ILoadingLayout startLabels = activity_redbaglist_lv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = activity_redbaglist_lv
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        if (viewID == AppResource.getIntValue("id", "activity_redbaglist_back")) { //返回按钮
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if(viewID == AppResource.getIntValue("id", "reload_gone")){
            // Reload hides the panel, empties the list and shows a fresh dialog before requesting
            // again with the current pageIndex.
            reload_ll_gone.setVisibility(View.GONE);
            redBagLogsArrayList.clear();
            dialog = PromptManager.showLoadDataDialog(RedBagListActivity.this, "加载中...");
            dialog .show();
            requestForLogList();
        }
    }

    /**
     * Requests one page of records for redBagID. The sign is the uppercase MD5 of the text
     * "appKey<appKey>method<method>timestamp<timestamp><privateKey>". The same timestamp string is
     * both hashed and sent as a field, so the server can rebuild the same text.
     */
    public void requestForLogList() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The userID in the URL comes from Constants.userID, while the userID form field comes
        // from the "userinfo" preferences.
        String url = Constants.CommonURL + "&userID=" + Constants.userID;

        RequestParams params = new RequestParams();
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String timestamp = formatter.format(currentTime);
        params.put("timestamp", timestamp);
        StringBuilder origin = new StringBuilder();
        origin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForLogList)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);
        String sign = MD5.getMessageDigest(origin.toString().getBytes())
                .toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForLogList);
        params.put("userID", userinfo.getString("userID", ""));
        params.put("redBagID", redBagID);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // The list is made visible and the dialog dismissed before the status is
                        // checked, so a reload that follows a failure brings the list back even
                        // when status is not "200".
                        activity_redbaglist_lv.setVisibility(View.VISIBLE);
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        if ("200".equals(result)) {

                            JSONObject response = jsonObject
                                    .getJSONObject("response");
                            //获取本红包信息
                            JSONObject redBag = response.getJSONObject("redBag");
                            RedBag redBag1 = JSON.parseObject(redBag.toString(), RedBag.class);
                            // The claimed count is totalCount minus remainCount, both parsed from
                            // strings; for example, total "10" and remain "3" show "已领取：7/10个".
                            activity_redbaglist_count.setText("已领取：" + (Integer.valueOf(redBag1.getTotalCount()) - Integer.valueOf(redBag1.getRemainCount())) + "/" + redBag1.getTotalCount() + "个");

                            JSONArray datas = response.getJSONArray("redBagLogs");
                            List<RedBagLogs> redBagLogses = JSON.parseArray(datas.toString(), RedBagLogs.class);
                            // An empty page marks the end of the list: a toast is shown, and
                            // pageIndex and the list stay as they are.
                            if (redBagLogses.size() > 0) {
                                pageIndex++;
                                redBagLogsArrayList.addAll(redBagLogses);
                                redBagLogsAdapter.notifyDataSetChanged();
                            } else{
                                Toast.makeText(RedBagListActivity.this, "没有更多红包记录", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // onRefreshComplete is called here, in the catch block and in onFailure,
                        // so the pull indicator stops on each of these paths.
                        activity_redbaglist_lv.onRefreshComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        // The list is replaced by the reload panel only while pageIndex is 1, that
                        // is, before any non-empty page has arrived; otherwise the rows already
                        // loaded stay visible.
                        if(pageIndex == 1){
                            reload_ll_gone.setVisibility(View.VISIBLE);
                            activity_redbaglist_lv.setVisibility(View.GONE);
                        }
                        activity_redbaglist_lv.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Network failure is handled like a parse error, plus a toast about the
                // connection.
                error.printStackTrace();
                if(dialog!=null){
                    dialog.dismiss();
                }
                activity_redbaglist_lv.onRefreshComplete();
                if(pageIndex == 1){
                    reload_ll_gone.setVisibility(View.VISIBLE);
                    activity_redbaglist_lv.setVisibility(View.GONE);
                }
                Toast.makeText(RedBagListActivity.this,"当前网络不佳，请检查网络",Toast.LENGTH_SHORT).show();

            }
        });

    }
}
