/*
 * Shows the list of membership levels, fetched from the server into a list inside a scroll view.
 * processLogic sets the title, attaches the adapter to the shared userLevelArrayList and starts
 * requestForUserLevels. On success the callback appends the parsed items and shows the scroll
 * view; on any failure it hides the scroll view and shows the reload panel. The reload button
 * hides that panel and calls the same request again, and the back button closes the screen with a
 * slide-right transition.
 */
package dravara.android.TempletShop.activity;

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
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.UserLevelAdapter;
import dravara.android.TempletShop.bean.UserLevel;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员特权
 */
public class UserLevelActivity extends BaseActivity {
    private ImageView back;
    private MyListView userlevel_lv;
    /**
     * Created at declaration so the adapter can be built around it in processLogic; responses only
     * append to it, and it is never cleared.
     */
    private ArrayList<UserLevel> userLevelArrayList = new ArrayList<UserLevel>();
    private TextView ordertitle;
    private Button reload;
    private ScrollView level_scroll;
    private LinearLayout reload_ll;
    private UserLevelAdapter userLevelAdapter;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        this.setContentView(AppResource.getIntValue("layout", "activity_userlevel"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(AppResource.getIntValue("id", "back_offers"));
        ordertitle = (TextView) this.findViewById(AppResource.getIntValue("id", "ordertitle"));
        level_scroll = (ScrollView) this.findViewById(AppResource.getIntValue("id", "level_scroll"));
        // Reload panel and its button; shown in place of the scroll view after a failed request.
        reload_ll = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload = (Button) this.findViewById(AppResource.getIntValue("id", "reload_gone"));
        userlevel_lv = (MyListView) findViewById(AppResource.getIntValue("id", "userlevel_lv"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        ordertitle.setText("会员特权");
        userLevelAdapter = new UserLevelAdapter(this, userLevelArrayList);
        userlevel_lv.setAdapter(userLevelAdapter);
        // Notified here while the list is still empty; items appear when the response callback
        // notifies again.
        userLevelAdapter.notifyDataSetChanged();
        requestForUserLevels();
    }

    @Override
    public void onClick(View v) {
        int Id = v.getId();
        if (Id == AppResource.getIntValue("id", "back_offers")) {
            finish();
            overridePendingTransition(
                    AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (Id == AppResource.getIntValue("id", "reload_gone")) {
            // Hidden before retrying; the callback shows it again if the retry also fails.
            reload_ll.setVisibility(View.GONE);
            requestForUserLevels();

        }
    }

    /**
     * 请求会员等级特权列表
     */

    private void requestForUserLevels() {
        // Uses an empty message; stored in the inherited loadingdialog field so each callback path
        // can dismiss it.
        loadingdialog = PromptManager.showLoadDataDialog(UserLevelActivity.this, "");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = formatter.format(new Date());
        params.put("timestamp", timestamp);
        // Signed like the team request: the names and values of appKey, method and timestamp
        // concatenated with no separators, then the private key, hashed with MD5 and upper-cased.
        // No parameters beyond method and the signing fields are sent.
        String orgin = "appKey" + Constants.appKey +
                "method" + ConstantsAPI.requestForUserLevels +
                "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForUserLevels);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The HTTP code is not checked here; the body's "status" field alone decides
                // success.
                String back = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    if ("200".equals(result)) {
                        level_scroll.setVisibility(View.VISIBLE);
                        reload_ll.setVisibility(View.GONE);
                        JSONObject dataObject = jsonObject.getJSONObject("response");
                        JSONArray jsonArray = dataObject.getJSONArray("userLevels");
                        List<UserLevel> userLevelList = JSON.parseArray(jsonArray.toString(), UserLevel.class);
                        // Appended to whatever the list already holds, with no clear first.
                        userLevelArrayList.addAll(userLevelList);
                        userLevelAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(UserLevelActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                        reload_ll.setVisibility(View.VISIBLE);
                        level_scroll.setVisibility(View.GONE);
                    }
                    // Reached for both a "200" and a non-"200" status, so the dialog closes either
                    // way; the catch below handles parse errors.
                    UserLevelActivity.this.loadingdialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserLevelActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                    UserLevelActivity.this.loadingdialog.dismiss();
                    reload_ll.setVisibility(View.VISIBLE);
                    level_scroll.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures show a network hint instead of the generic retry text, but
                // switch the same views as the other failure paths.
                throwable.printStackTrace();
                Toast.makeText(UserLevelActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                UserLevelActivity.this.loadingdialog.dismiss();
                reload_ll.setVisibility(View.VISIBLE);
                level_scroll.setVisibility(View.GONE);
            }
        });
    }
}
