/*
 * Shows the members of one team level for the logged-in user in a pull-to-refresh list, fetched
 * page by page from the server, together with a total amount. The overridden hooks loadViewLayout,
 * findViewById, setListener and processLogic inflate and bind the views and start loading.
 * processLogic reads the level from the launching intent and the user ID from the "userinfo"
 * preferences, then calls requestForLevelTeamPerson. Pull-down resets paging and replaces the
 * list, pull-up appends the next page, and the reload button on the network-error view repeats the
 * request. The fields pageNo, pageSize and isadd are shared state: the refresh listener writes
 * them, and the response callback reads and advances them.
 */
package dravara.android.TempletShop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import dravara.android.TempletShop.adapter.TeamDetailAdapter;
import dravara.android.TempletShop.bean.TeamDetail;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队详情Activity
 */

public class TeamDetailActivity extends BaseActivity{

    //控件
    PullToRefreshListView teamDetail_listview;//列表
    /**
     * emptyView is shown when the loaded list is empty; emptyView2 holds the reload button and is
     * shown after a failed request.
     */
    private View emptyView,emptyView2;//加载的空白界面
    private ImageView back;//返回按钮
    /**
     * Backing list shared with the adapter; the response callback clears or appends to it, then
     * notifies the adapter.
     */
    private ArrayList<TeamDetail> teamDetails;//数据集合
    private TeamDetailAdapter teamDetailAdapter;//适配器
    /**
     * Next page to request; starts at 1, is reset to 1 on pull-down and is incremented only when a
     * response brings at least one item.
     */
    private int pageNo=1;
    private int pageSize=16;
    /**
     * Whether the next response appends to the list (true, pull-up) or replaces it (false, first
     * load and pull-down).
     */
    private boolean isadd=false;
    private TextView title_teamdetail_tv,total_money_tv;
    private ListView mListView;
    private Button reload;
    private TextView tv;

    /**
     * Kept as a field so the reload click can repeat the request for the same level.
     */
    String level="";
    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        // Both empty views are inflated once here with no parent; the callbacks later set one or
        // the other as the list's empty view.
        this.setContentView(AppResource.getIntValue("layout", "activity_teamdetail"));
        emptyView = View.inflate(this, AppResource.getIntValue("layout", "activity_content_empty"), null);
        emptyView2 = View.inflate(this, AppResource.getIntValue("layout", "activity_networkempty"), null);
    }

    @Override
    protected void findViewById() {
        title_teamdetail_tv=(TextView) this.findViewById(AppResource.getIntValue("id","title_teamdetail_tv"));
        teamDetail_listview = (PullToRefreshListView) this.findViewById(AppResource.getIntValue("id", "pull_refresh_list_teamdetail"));
        back=(ImageView)this.findViewById(AppResource.getIntValue("id","back"));
        total_money_tv=(TextView)this.findViewById(AppResource.getIntValue("id","total_money_tv"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        initPulltoRefreshListView();
        mListView = teamDetail_listview.getRefreshableView();
        mListView.setSelector(getResources().getDrawable(
                AppResource.getIntValue("drawable", "categorygridview_item_selector")));
        teamDetails=new ArrayList<TeamDetail>();
        teamDetailAdapter=new TeamDetailAdapter(this,teamDetails);
        teamDetail_listview.setAdapter(teamDetailAdapter);
        // The user ID falls back to an empty string when nothing is stored under "userID".
        SharedPreferences sharedPreferences=getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
        final String userID=sharedPreferences.getString("userID","");
        Bundle bundle=this.getIntent().getExtras();
         // "1" and "2" pick the first- and second-level titles; any other value, including null,
         // gets the third-level title, but it is still sent unchanged as teamLevel.
         level=bundle.getString("level");
        if("1".equals(level)){
            title_teamdetail_tv.setText("一级团队");
        }else if("2".equals(level)){
            title_teamdetail_tv.setText("二级团队");
        }else{
            title_teamdetail_tv.setText("三级团队");
        }
        //第1步，请求数据
        requestForLevelTeamPerson(userID,level, pageNo, pageSize,isadd);
        // OnRefreshListener2 gives separate callbacks for pulling down from the top and pulling up
        // from the bottom.
        teamDetail_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                pageSize = 16;
                isadd = false;
                requestForLevelTeamPerson(userID,level,pageNo,pageSize,isadd);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNo is left as the response callback advanced it, so after a first page with
                // items pageNo is 2 and this asks for page 2.
                pageSize = 16;
                isadd = true;
                requestForLevelTeamPerson(userID,level,pageNo,pageSize,isadd);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if  (viewID == AppResource.getIntValue("id", "back")) {
            finish();
            overridePendingTransition(
                    AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }else if (viewID == AppResource.getIntValue("id", "reload")) {
            // The error view is detached before retrying; the retry reuses the current pageNo,
            // pageSize and isadd, so a failed pull-up retries as an append.
            teamDetail_listview.removeView(emptyView2);//从上下拉列表去掉reload所在的
            SharedPreferences sharedPreferences=getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
            final String userID=sharedPreferences.getString("userID","");
            requestForLevelTeamPerson(userID,level,pageNo,pageSize,isadd);

        }
    }

    /**
     * 初始化PullListView
     */
    private void initPulltoRefreshListView(){
        //从顶部往下拉刷新
        ILoadingLayout startLabels = teamDetail_listview.getLoadingLayoutProxy(true, false);
        // These labels go only to the header layout, because the proxy was taken with start true
        // and end false; the footer labels below are set the same way with the flags swapped.
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        //从底部向上拉刷新
        ILoadingLayout endLabels = teamDetail_listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }


    /**
     * 获取指定团队级别的用户列表
     *
     * @param  userID 用户ID
     * @param levelTeam 团队级别  1/2/3
     */

    private void requestForLevelTeamPerson(final String userID, String levelTeam, int pageIndex, int pageSize, final boolean isadd){
         // The dialog is stored in the inherited loadingdialog field so the callbacks can dismiss
         // it; each call creates a new one.
         loadingdialog = PromptManager.showLoadDataDialog(this, "数据加载中...");
         loadingdialog.show();
        AsyncHttpClient client=new AsyncHttpClient();
        // The query string carries Constants.userID, while the form body carries the userID
        // argument read from preferences.
        String url= Constants.CommonURL+"&userID="+Constants.userID;
        RequestParams params=new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatted to the second in the device's default time zone; the same string is both sent
        // and signed, so both must come from this one call.
        String timestamp = formatter.format(new Date());
        params.put("timestamp",timestamp);
        // The signature input is the literal names and values of appKey, method and timestamp
        // joined with no separators, followed by the private key; its MD5 hex digest, upper-cased,
        // is sent as sign.
        String orgin = "appKey"+Constants.appKey+
                "method"+ConstantsAPI.requestForLevelPersonInfo+
                "timestamp"+timestamp+Constants.privateKey;
        String sign= MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign",sign);
        params.put("method",ConstantsAPI.requestForLevelPersonInfo);
        params.put("userID", userID);
        params.put("teamLevel", levelTeam);
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pageSize);

        // All list and view updates happen inside these callbacks, after the request completes.
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only HTTP code 200 is handled; for any other success code the method does
                // nothing further.
                if(i==200){
                    // Dismissed before parsing, so a JSONException thrown below still leaves the
                    // dialog closed.
                    TeamDetailActivity.this.loadingdialog.dismiss();
                    String backJson=new String(bytes);
                    try {
                        JSONObject jsonObject=new JSONObject(backJson);
                        String result=jsonObject.getString("status");
                        // The body's own status field, read as a string, must equal "200";
                        // anything else takes the error branch with the reload view.
                        if ("200".equals(result)){
                            JSONObject dataObject = jsonObject.getJSONObject("response");
                            JSONArray jsonArray=dataObject.getJSONArray("datas");
                            // fastjson maps each element of the "datas" array onto a TeamDetail.
                            List<TeamDetail> datalist1 =  JSON.parseArray(jsonArray.toString(),TeamDetail.class);
                            if (isadd==false){//向下拉刷新，直接清除再添加
                                teamDetails.clear();
                            }
                            teamDetails.addAll(datalist1);
                            // Checked on the merged list, so an empty append page on a non-empty
                            // list does not show the empty view.
                            if(teamDetails.size()==0){
                                teamDetail_listview.setEmptyView(emptyView);
                                tv = (TextView) findViewById(AppResource.getIntValue("id", "tv"));
                                tv.setText("暂无记录");
                            }
                            else {
                                // Example: with pageNo at 2, a pull-up that returns 16 items moves
                                // pageNo to 3; one that returns none leaves it at 2 and shows the
                                // no-more-data toast, so the next pull-up asks for page 2 again.
                                if (datalist1.size() > 0) {
                                    pageNo++;
                                    Toast.makeText(TeamDetailActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TeamDetailActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                                teamDetail_listview.removeView(emptyView);//从上下拉列表去掉加载的
                                teamDetail_listview.removeView(emptyView2);//从上下拉列表去掉reload所在的
                            }
                            // Ends the pull-to-refresh animation on both the empty and the
                            // non-empty path of this branch.
                            teamDetail_listview.onRefreshComplete();
                            teamDetailAdapter.notifyDataSetChanged();
                            // Read after the list update, so a missing "sum" raises a
                            // JSONException only after the rows are already shown; the exception
                            // is only printed.
                            String sum=dataObject.getString("sum");
                            total_money_tv.setText("￥: "+sum);
                        }else{
                            Toast.makeText(TeamDetailActivity.this,"请求数据失败,请稍后再次刷新尝试",Toast.LENGTH_SHORT).show();
                            TeamDetailActivity.this.loadingdialog.dismiss();
                            teamDetail_listview.setEmptyView(emptyView2);
                            // The reload button is looked up each time the error view is set, and
                            // it is wired to onClick, which repeats the request.
                            reload = (Button) findViewById(AppResource.getIntValue("id","reload"));
                            reload.setOnClickListener(TeamDetailActivity.this);
                            teamDetail_listview.onRefreshComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network and HTTP errors land here and get the same error view and reload wiring
                // as a non-"200" status.
                throwable.printStackTrace();
                Toast.makeText(TeamDetailActivity.this,"请求数据失败,请稍后再次刷新尝试",Toast.LENGTH_SHORT).show();
                TeamDetailActivity.this.loadingdialog.dismiss();
                teamDetail_listview.setEmptyView(emptyView2);
                reload = (Button) findViewById(AppResource.getIntValue("id","reload"));
                reload.setOnClickListener(TeamDetailActivity.this);
                teamDetail_listview.onRefreshComplete();
            }
        });
    }
    /**
     * Returns true at the first network in CONNECTED state whose type is Wi-Fi or mobile; other
     * connected types, a null ConnectivityManager or a null array give false.
     */
    public static boolean checkNetworkAvailable(Context context) {    //检查网络可用

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {

            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = info[i];
                        // 判断是wifi,gprs,互联网
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return true;
                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // Also applies the same slide-right transition that the back button uses.
        super.onBackPressed();
        finish();
        overridePendingTransition(
                AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));

    }
}
