/*
 * Shows the user's red bags in a list and lets them claim one, showing the result in a popup. Both
 * requests are signed POSTs to the same endpoint and share one loading dialog field. The list
 * request fills redBagArrayList, which the adapter reads directly, and toggles between the list
 * and a reload panel depending on whether parsing succeeded. Tapping a row sends the claim request
 * for that row's id, and the server's inner status picks which popup variant is drawn. From the
 * popup, the user can open RedBagListActivity for the same red bag.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import dravara.android.TempletShop.adapter.RedBagAdapter;
import dravara.android.TempletShop.bean.RedBag;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *红包
 */
public class RedBagActivity extends BaseActivity {
    private ImageView activity_redbag_back;
    private Dialog dialog;
    /**
     * Backing list owned by this activity and handed to RedBagAdapter by reference, so adding to
     * or clearing it changes what the ListView shows after notifyDataSetChanged.
     */
    private ArrayList<RedBag> redBagArrayList = new ArrayList<RedBag>();
    /**
     * Reload panel; it is visible only when loading the list failed, and it is always shown or
     * hidden opposite to redbag_lv.
     */
    private LinearLayout reload_ll_gone;
    private Button reload_gone;
    private ListView redbag_lv;
    private RedBagAdapter redBadAdapter;
    /**
     * Opened in processLogic; both requests read "userID" from it, defaulting to an empty string
     * when the key is absent.
     */
    private SharedPreferences userinfo;

    @Override
    protected void showTargetPage() {
    }

    @Override
    protected void loadViewLayout() {
        // Layout and view ids are looked up by name through AppResource rather than through
        // generated R constants.
        setContentView(AppResource.getIntValue("layout","activity_redbag"));
    }

    @Override
    protected void findViewById() {
        //返回
        activity_redbag_back = (ImageView) findViewById(AppResource.getIntValue("id","activity_redbag_back"));
        //页面中部
        reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
        reload_gone = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));
        redbag_lv = (ListView) findViewById(AppResource.getIntValue("id","redbag_lv"));
    }

    @Override
    protected void setListener() {
        activity_redbag_back.setOnClickListener(this);
        reload_gone.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // userinfo must be assigned before requestForRedBagList runs, because that request reads
        // the userID from it.
        userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // The adapter wraps the still-empty list, and the first response fills it in place.
        redBadAdapter = new RedBagAdapter(RedBagActivity.this,redBagArrayList);
        redbag_lv.setAdapter(redBadAdapter);
        redBadAdapter.notifyDataSetChanged();
        // The dialog is stored in the field so that the response callbacks can dismiss it.
        dialog = PromptManager.showLoadDataDialog(RedBagActivity.this, "加载中...");
        dialog.show();
        requestForRedBagList();
        redbag_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into redBagArrayList because the adapter is backed by
                // that same list.
                requestForGetRedBag(redBagArrayList.get(position).getRedBagID());
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewID =view.getId();
        // View ids are compared against name lookups, so an if/else chain is used instead of a
        // switch on constants.
        if (viewID==AppResource.getIntValue("id","activity_redbag_back")){
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }else if (viewID==AppResource.getIntValue("id","reload_gone")){
            reload_ll_gone.setVisibility(View.GONE);
            redbag_lv.setVisibility(View.VISIBLE);
            // The list is cleared before refetching because the success callback appends with
            // addAll; without this, a retry after partial data would duplicate rows.
            redBagArrayList.clear();
            dialog = PromptManager.showLoadDataDialog(RedBagActivity.this, "加载中...");
            dialog.show();
            requestForRedBagList();
        }
    }
//查看红包列表
    public void requestForRedBagList(){
        AsyncHttpClient client = new AsyncHttpClient();
        // The userID in the URL comes from Constants, while the one in the form body comes from
        // SharedPreferences.
        String url = Constants.CommonURL+"&userID="+Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        // The sign source is the literal keys and values concatenated in a fixed order,
        // "appKey"+appKey+"method"+method+"timestamp"+timestamp, followed by the private key. The
        // same timestamp string must appear in both this source and the "timestamp" param.
        String orgin = "appKey" + Constants.appKey
                + "method" + ConstantsAPI.requestForRedBagList
                + "timestamp" + timestamp
                + Constants.privateKey;
        // The MD5 hex digest is upper-cased before it is sent as "sign".
        String sign = MD5.getMessageDigest(orgin.toString().getBytes())
                .toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForRedBagList);
        params.put("userID", userinfo.getString("userID", ""));
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is parsed only when the HTTP code is exactly 200.
                if (i == 200) {
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // The JSON "status" is read as a string and compared with "200". Any other
                        // value skips the list update, but the dialog is still closed and the list
                        // is still shown.
                        if ("200".equals(result)) {
                            JSONArray arr = jsonObject.getJSONObject("response").getJSONArray("redBagList");
                            List<RedBag> data = JSON.parseArray(arr.toString(), RedBag.class);
                            // An empty "redBagList" array leaves the current rows untouched and
                            // only shows a toast.
                            if (data.size()>0){//有数据
                                redBagArrayList.addAll(data);
                                redBadAdapter.notifyDataSetChanged();
                            }else {
                                Toast.makeText(RedBagActivity.this,"没有更多红包",Toast.LENGTH_SHORT).show();
                            }
                        }
                        // This runs after every parse that did not throw, whatever the JSON status
                        // was.
                        if (dialog!=null)
                            dialog.dismiss();
                        reload_ll_gone.setVisibility(View.GONE);
                        redbag_lv.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (dialog!=null)
                            dialog.dismiss();
                        reload_ll_gone.setVisibility(View.VISIBLE);
                        redbag_lv.setVisibility(View.GONE);
                    }
                }
            }

            // A network or HTTP failure also switches to the reload panel, so reload_gone is the
            // retry path.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                if (dialog!=null)
                    dialog.dismiss();
                reload_ll_gone.setVisibility(View.VISIBLE);
                redbag_lv.setVisibility(View.GONE);
                Toast.makeText(RedBagActivity.this, "当前网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
//领取红包
    public void requestForGetRedBag(final String redBagID){
        // This replaces the dialog field, so the callbacks below dismiss the claim dialog and not
        // the list dialog.
        dialog = PromptManager.showLoadDataDialog(RedBagActivity.this, "加载中...");
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL+"&userID="+Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey
                + "method" + ConstantsAPI.requestForGetRedBag
                + "timestamp" + timestamp
                + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes())
                .toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForGetRedBag);
        params.put("userID", userinfo.getString("userID", ""));
        // Unlike the list request, this also sends the tapped row's redBagID. The signature still
        // covers only appKey, method and timestamp.
        params.put("redBagID", redBagID);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONObject response=jsonObject.getJSONObject("response");
                            String status=response.getString("status");
                            // The inner response "status" picks the popup. "10" and "30" carry
                            // amount and redBagID from the response, while "20" passes empty
                            // strings for both. Any other value shows no popup.
                            if ("10".equals(status)){
                                showRedBagPopWindow("10",response.getString("amount").toString(),response.getString("redBagID").toString());
                            }else if ("20".equals(status)){
                                showRedBagPopWindow("20","","");
                            }else if ("30".equals(status)){
                                showRedBagPopWindow("30",response.getString("amount").toString(),response.getString("redBagID").toString());
                            }
                        }
                        // After any successful parse, the list view is made visible again.
                        if (dialog!=null)
                            dialog.dismiss();
                        reload_ll_gone.setVisibility(View.GONE);
                        redbag_lv.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                dialog.dismiss();
                Toast.makeText(RedBagActivity.this, "当前网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
//红包POP
    private void showRedBagPopWindow(String status,String amount,final String redBagID) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(RedBagActivity.this).inflate(
                AppResource.getIntValue("layout", "popwindow_redbag"), null);
        // The final argument makes the popup focusable, so it takes input away from the list until
        // it is dismissed.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 0x000000 has an alpha of zero, so this background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
        // The popup is centred horizontally at offset 0,0, anchored through its own content view's
        // window token.
        popupWindow.showAtLocation(contentView,
                Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // This dims the whole activity window to 70% opacity while the popup is up. The dismiss
        // listener below restores 1.0, whichever way the popup closes.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        ImageView popredbag_dismiss = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "popredbag_dismiss"));
        ImageView popredbag_img = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "popredbag_img"));
        TextView popredbag_tips = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popredbag_tips"));
        TextView popredbag_money = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popredbag_money"));
        TextView popredbag_list = (TextView) contentView.findViewById(AppResource.getIntValue("id", "popredbag_list"));
        // The status strings here match the three cases chosen in requestForGetRedBag. "20" shows
        // the pity image and a red message without an amount.
        if ("20".equals(status)){
            popredbag_tips.setText("真遗憾");
            popredbag_money.setText("红包抢完了！！！");
            popredbag_money.setTextColor(Color.parseColor("#eb1244"));
            popredbag_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "pity")));
        }else if ("10".equals(status)){
            popredbag_tips.setText("恭喜您");
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder("成功领取红包"+amount+"元");
            // This locates the amount so that only it is coloured. For example, with amount "5",
            // the text "成功领取红包5元" gives bstart 6 (six one-char Chinese characters before it) and
            // bend 7. The prefix holds no digits, so indexOf finds the amount and not an earlier
            // match.
            int bstart=("成功领取红包"+amount+"元").indexOf(amount);
            int bend=bstart + amount.length();
            // SPAN_EXCLUSIVE_INCLUSIVE means the colour does not extend to text inserted before
            // the start but does extend to text inserted at the end.
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#eb1244")), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            popredbag_money.setText(mSpannableStringBuilder);
            popredbag_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "redbag")));
        }else if ("30".equals(status)){
            popredbag_tips.setText("您已领取该红包");
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder("领取红包金额"+amount+"元");
            // This is the same colouring as the "10" case, but with a different prefix. With
            // amount "12.5", bstart is 6 and bend is 10.
            int bstart=("领取红包金额"+amount+"元").indexOf(amount);
            int bend=bstart + amount.length();
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#eb1244")), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            popredbag_money.setText(mSpannableStringBuilder);
            popredbag_img.setImageDrawable(getResources().getDrawable(AppResource.getIntValue("drawable", "redbag")));
        }
        // 设置按钮的点击事件
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // One listener serves both buttons, and it tells them apart by id name.
                if (viewId == AppResource.getIntValue("id", "popredbag_dismiss")) {
                    popupWindow.dismiss();
                }else if (viewId == AppResource.getIntValue("id", "popredbag_list")) {
                    // The popup is dismissed before navigating, so the dismiss listener restores
                    // the window alpha before the new activity opens.
                    popupWindow.dismiss();
                    Intent intent = new Intent(RedBagActivity.this, RedBagListActivity.class);
                    Bundle bundle = new Bundle();
                    // The id handed to RedBagListActivity is the one returned by the server. For
                    // status "20" it is an empty string.
                    bundle.putString("redBagID", redBagID);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
                }
            }
        };
        popredbag_list.setOnClickListener(listener);
        popredbag_dismiss.setOnClickListener(listener);
    }
}
