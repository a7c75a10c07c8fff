/*
 * Shows the signed-in user's red-packet records as a paged pull-to-refresh list. processLogic
 * binds the adapter to the shared redBagLogsArrayList, then shows a loading dialog and starts the
 * first request. Pulling from the top resets pageIndex to 1 and reloads, and pulling from the
 * bottom asks for the next page. requestForMyRedBagList posts a signed request, and its callback
 * appends the parsed records, advancing pageIndex only when a page is non-empty. A parse error or
 * network failure while pageIndex is 1 hides the list behind a reload panel, whose button clears
 * the list and requests again.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import dravara.android.TempletShop.adapter.MyRedbagAdapter;
import dravara.android.TempletShop.bean.RedBagLogs;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包记录
 */
public class MyRedbagActivity extends BaseActivity {

    private ImageView activity_myredbag_back;
    private LinearLayout reload_ll_gone;
    private Button reload_gone;
    private PullToRefreshListView activity_myredbag_lv;
    private Dialog dialog;
    private SharedPreferences userinfo;
    /**
     * The adapter holds this same list object, so every clear or addAll must be followed by
     * notifyDataSetChanged for the list view to match.
     */
    private ArrayList<RedBagLogs> redBagLogsArrayList = new ArrayList<>();
    private MyRedbagAdapter myRedbagAdapter;
    /**
     * The next page to request, starting at 1. Each successful non-empty page increments it, so
     * after pages 1 and 2 have loaded it holds 3.
     */
    private int pageIndex = 1;
    /**
     * Sent as pageSize with every request, so each page holds at most this many records.
     */
    private int pageSize = 10;

    @Override
    protected void showTargetPage() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_myredbag"));
    }

    @Override
    protected void findViewById() {
        activity_myredbag_back = (ImageView) findViewById(AppResource.getIntValue("id", "activity_myredbag_back"));
        reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload_gone = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
        activity_myredbag_lv = (PullToRefreshListView) findViewById(AppResource.getIntValue("id", "activity_myredbag_lv"));
    }

    @Override
    protected void setListener() {
        activity_myredbag_back.setOnClickListener(this);
        reload_gone.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The request body reads userID from these preferences, so this must be assigned before
        // the first requestForMyRedBagList call below.
        userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);

        initPulltoRefres();
        myRedbagAdapter = new MyRedbagAdapter(this, redBagLogsArrayList);
        activity_myredbag_lv.setAdapter(myRedbagAdapter);
        myRedbagAdapter.notifyDataSetChanged();

        // BOTH enables pulling from either end. onRefresh tells them apart with getCurrentMode.
        activity_myredbag_lv.setMode(PullToRefreshBase.Mode.BOTH);
        activity_myredbag_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(MyRedbagActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                if (activity_myredbag_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Going back to page 1 makes the success callback clear the old entries before
                    // adding the fresh first page.
                    pageIndex = 1;
                    requestForMyRedBagList();//刷新
                } else if (activity_myredbag_lv.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // pageIndex already points at the page after the last one loaded, so it is
                    // sent unchanged.
                    requestForMyRedBagList();//上拉加载
                }
            }
        });

        // The dialog is kept in a field so that either callback can dismiss it when the response
        // arrives.
        dialog = PromptManager.showLoadDataDialog(MyRedbagActivity.this, "加载中...");
        dialog.show();
        requestForMyRedBagList();
    }

    /**
     * 初始化
     */
    private void initPulltoRefres() {
        // The arguments (true, false) pick only the top loading layout. The block below uses
        // (false, true) for the bottom one.
        ILoadingLayout startLabels = activity_myredbag_lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = activity_myredbag_lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name at runtime through AppResource rather than as constants, so
        // the code compares them with if/else.
        if (id == AppResource.getIntValue("id", "activity_myredbag_back")) {
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (id == AppResource.getIntValue("id", "reload_gone")) {
            //重新加载
            reload_ll_gone.setVisibility(View.GONE);
            // pageIndex is not reset here. The reload panel appears only after a failure while
            // pageIndex was 1, and a failure does not increment it, so the retry asks for the
            // first page again.
            redBagLogsArrayList.clear();

            dialog = PromptManager.showLoadDataDialog(MyRedbagActivity.this, "加载中...");
            dialog.show();
            requestForMyRedBagList();
        }
    }

    /**
     * 个人-我的红包 -- 获取我的红包记录
     */
    public void requestForMyRedBagList() {
        AsyncHttpClient client = new AsyncHttpClient();
        // 此处为POST请求
        String commonURL = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // The same timestamp string is sent as a parameter and also signed below. The two must
        // match, so it is formatted only once.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        // The text to sign is "appKey" + appKey + "method" + method name + "timestamp" +
        // timestamp, followed by privateKey. Its MD5 digest, uppercased, becomes the sign
        // parameter.
        StringBuilder orgin = new StringBuilder().append("appKey")
                .append(Constants.appKey).append("method")
                .append(ConstantsAPI.requestForMyRedBagList).append("timestamp")
                .append(timestamp).append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);

        //请求传值
        params.put("method", ConstantsAPI.requestForMyRedBagList);
        // If no userID has been stored, an empty string is sent.
        params.put("userID", userinfo.getString("userID", ""));
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        client.post(commonURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");

                        // The list is made visible again here because an earlier first-page
                        // failure may have hidden it behind the reload panel.
                        activity_myredbag_lv.setVisibility(View.VISIBLE);
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // A status other than "200" leaves the list untouched, but the refresh
                        // indicator is still completed below.
                        if ("200".equals(result)) {
                            JSONArray datas = jsonObject.getJSONObject("response").getJSONArray("redBagLogs");
                            List<RedBagLogs> redBagLogses = JSON.parseArray(datas.toString(), RedBagLogs.class);
                            // A first-page response replaces the list contents instead of
                            // appending to them.
                            if (pageIndex == 1) {
                                redBagLogsArrayList.clear();
                                myRedbagAdapter.notifyDataSetChanged();
                            }
                            // An empty page means there are no more records. pageIndex stays the
                            // same, so the next pull-up asks for that same page again.
                            if (redBagLogses.size() > 0) {
                                pageIndex++;
                                redBagLogsArrayList.addAll(redBagLogses);
                                myRedbagAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MyRedbagActivity.this, "没有更多红包记录", Toast.LENGTH_SHORT).show();
                            }
                        }
                        activity_myredbag_lv.onRefreshComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // On later pages the records already loaded stay on screen. Only a
                        // first-page failure swaps the list for the reload panel.
                        if (pageIndex == 1) {
                            reload_ll_gone.setVisibility(View.VISIBLE);
                            activity_myredbag_lv.setVisibility(View.GONE);
                        }
                        activity_myredbag_lv.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Completing the refresh here stops the pull indicator whichever end triggered the
                // request.
                activity_myredbag_lv.onRefreshComplete();
                // pageIndex is 1 either for the initial load or after a pull from the top, so the
                // reload panel covers both cases.
                if (pageIndex == 1) {
                    reload_ll_gone.setVisibility(View.VISIBLE);
                    activity_myredbag_lv.setVisibility(View.GONE);
                }
                Toast.makeText(MyRedbagActivity.this, "当前网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
