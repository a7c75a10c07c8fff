/*
 * Lets the user turn stored points into a cash withdrawal request and shows the history of such
 * requests. processLogic reads the conversion rate from the "appinfo" preferences and the point
 * total from "userinfo", binds the history list to its adapter, fetches the history, and updates a
 * cash preview as the user types. A button click checks the entered amount against the local total
 * before it posts the request. On a 200 reply the server's new total replaces the stored one in
 * preferences, on this screen and on UserPointActivity, and the history is fetched again. Both
 * requests are signed the same way, with an MD5 over appKey, method, timestamp and a key constant.
 */
package dravara.android.TempletShop.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.PointAccountAdapter;
import dravara.android.TempletShop.bean.PointAccountMoney;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分提现界面
 */
public class UserPointExchangeActivity extends BaseActivity {

    private TextView userpoint;                //用户积分
    private EditText point_exchange_input;    //积分输入框
    private TextView money;                    //兑换的金额
    private Button point_exchange_btn_pop;     //兑换按钮
    private SharedPreferences settings;
    private SharedPreferences userinfo;
    /**
     * Formats the cash preview with exactly two decimals, so 2.5 is shown as "2.50".
     */
    DecimalFormat to = new DecimalFormat("0.00");
    /**
     * The rate as stored text, shown word for word in the rate explanation; pointtomoneyrate holds
     * the same value parsed for arithmetic.
     */
    private String pointToMoneyRate = "";
    private double pointtomoneyrate = 1.0;
    /**
     * Local copy of the user's point total. onClick checks requests against it, and a successful
     * exchange replaces it with the server's value.
     */
    private long nowpoint = 0;   // 当前积分
    private long exchangepoint = 0;    //兑换的积分
    private PointAccountAdapter adapter;
    private TextView no_exchangelist;              //无申请兑换记录
    private ListView exchange_list;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private ArrayList<PointAccountMoney> pointAccountMoneyArrayList = new ArrayList<PointAccountMoney>();
    private TextView point_exchange_infos;         //兑换比例
    private ImageView exchangeback;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_userpointexchange"));
    }

    @Override
    protected void findViewById() {
        exchangeback = (ImageView) findViewById(AppResource.getIntValue("id", "exchangeback"));
        userpoint = (TextView) findViewById(AppResource.getIntValue("id", "user_point_pop"));
        point_exchange_input = (EditText) findViewById(AppResource.getIntValue("id", "point_exchange_input_pop"));
        money = (TextView) findViewById(AppResource.getIntValue("id", "money_pop"));
        point_exchange_btn_pop = (Button) findViewById(AppResource.getIntValue("id", "point_exchange_btn_pop"));
        no_exchangelist = (TextView) findViewById(AppResource.getIntValue("id", "no_exchangelist"));
        exchange_list = (ListView) findViewById(AppResource.getIntValue("id", "exchange_list"));
        point_exchange_infos = (TextView) findViewById(AppResource.getIntValue("id", "point_exchange_infos"));
    }

    @Override
    protected void setListener() {
        point_exchange_btn_pop.setOnClickListener(this);
        exchangeback.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        settings = getSharedPreferences("appinfo", MODE_PRIVATE);
        // Defaults to "1" when no rate is stored, which means 100 points are worth 1 unit of
        // money.
        pointToMoneyRate = settings.getString("pointToMoneyRate", "1");
        point_exchange_infos.setText("兑换比例为100:" + pointToMoneyRate + ",即100积分可兑换" + pointToMoneyRate + "元钱");
        // The rate is parsed once here, so a rate written to preferences later is not used until
        // processLogic runs again.
        pointtomoneyrate = Double.parseDouble(pointToMoneyRate);
        userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);

        userpoint.setText("" + userinfo.getInt("point", 0));
        // The total is stored as an int and widened to long so it can be compared with the long
        // parsed from the input.
        nowpoint = Long.parseLong(String.valueOf(userinfo.getInt("point", 0)));
        adapter = new PointAccountAdapter(UserPointExchangeActivity.this, pointAccountMoneyArrayList);
        exchange_list.setAdapter(adapter);
        // The list is still empty at this point; the asynchronous history request below fills it.
        adapter.notifyDataSetChanged();
        requestForPointAccountMoneyList(); //请求积分变化列表数据
        //监听积分框数据变化
        point_exchange_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input sets the preview to 0 instead of being parsed.
                if (!"".equals(editable.toString())) {
                    Double point = Double.parseDouble(editable.toString());
                    // Amounts under 100 points preview as 0, which matches the 100-point minimum
                    // in onClick. For example, 250 points at rate 1 gives 250/100*1 = 2.5, shown
                    // as "2.50", and 99 points shows "0".
                    if (point >= 100) {
                        money.setText(to.format((point / 100) * pointtomoneyrate));
                    } else {
                        money.setText("0");
                    }
                } else {
                    money.setText("0");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewID = view.getId();
        // Ids are resolved by name through AppResource on every click, and the clicked view's id
        // is compared against each one.
        if (viewID == AppResource.getIntValue("id", "point_exchange_btn_pop")) {
            //积分提现申请
            if ("".equals(point_exchange_input.getText().toString())) {
                // Empty input counts as 0, so it fails the 100-point check and shows a toast
                // instead of being parsed.
                exchangepoint = 0;
            } else {
                exchangepoint = Long.parseLong(point_exchange_input.getText().toString());
            }
            // The checks run in order: a positive total, then at least 100 points requested, then
            // no more than the total. With 300 points, asking for 150 sends the request, 400 shows
            // the current total and 50 shows the minimum message.
            if (nowpoint > 0) {
                if (exchangepoint >= 100) {
                    if (nowpoint >= exchangepoint) {
                        //发送积分提现申请
                        requestForPointToAnountMoney(exchangepoint);
                    } else {
                        Toast.makeText(UserPointExchangeActivity.this, "积分为" + nowpoint + "，不能进行积分兑换", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UserPointExchangeActivity.this, "100积分及以上才可兑换", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(UserPointExchangeActivity.this, "积分为0，不能进行积分兑换", Toast.LENGTH_SHORT).show();
            }
        } else if (viewID == AppResource.getIntValue("id", "exchangeback")) {
            finish();
            // Set right after finish so the closing screen slides out to the right.
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }
    }

    /**
     * 积分提现申请，兑换
     *
     * @param point 积分
     */
    private void requestForPointToAnountMoney(long point) {
        // The dialog stays up until one of the response callbacks dismisses it.
        loadingdialog = PromptManager.showLoadDataDialog(UserPointExchangeActivity.this, "");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // The userID in the URL comes from Constants, while the userID form field below is read
        // from the "userinfo" preferences.
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // Local time to the second. The same string is sent as a parameter and used in the
        // signature, so both must come from this one value.
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        // The signature input joins "appKey" and its value, "method" and its name, "timestamp" and
        // its value, then the key constant, with no separators. Its uppercase MD5 hex is sent as
        // sign.
        String orgin = "appKey" + Constants.appKey
                + "method" + ConstantsAPI.requestForPointToAccountMoney
                + "timestamp" + timestamp
                + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForPointToAccountMoney);
        params.put("userID", userinfo.getString("userID", ""));
        // Only the requested count is sent; the server returns the new total, and this screen
        // takes its value from that reply.
        params.put("point", point);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform's default charset.
                String back = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    if ("200".equals(result)) {
                        JSONObject response = jsonObject.getJSONObject("response");
                        JSONObject userinfos = response.getJSONObject("userInfo");
                        // optString gives an empty string when point is absent, and the empty
                        // string is stored and shown as 0.
                        String points = userinfos.optString("point");
                        SharedPreferences.Editor editor = userinfo.edit();
                        // commit writes synchronously, so later reads of "point" see the new
                        // total.
                        editor.putInt("point", "".equals(points) ? 0 : Integer.parseInt(points)).commit();
                        if ("".equals(points)) {
                            nowpoint = 0;
                        } else {
                            nowpoint = Long.parseLong(points);
                        }
                        userpoint.setText("" + nowpoint);
                        // Also refreshes the point label on UserPointActivity through its static
                        // instance reference.
                        UserPointActivity.userPointActivity.user_point.setText("" + nowpoint);
                        // Reloads the history so the new request appears in the list.
                        requestForPointAccountMoneyList();
                        Toast.makeText(UserPointExchangeActivity.this, "兑换申请成功", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(UserPointExchangeActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed on both the 200 and the non-200 path; a JSON error dismisses it in
                    // the catch instead.
                    loadingdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingdialog.dismiss();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // A network or HTTP failure leaves the local total and preferences unchanged.
                Toast.makeText(UserPointExchangeActivity.this, "兑换申请失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
            }
        });
    }

    /**
     * 获取积分兑换列表数据
     */
    private void requestForPointAccountMoneyList() {

        // Signed like the exchange request, but with the list method name and no point parameter.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey
                + "method" + ConstantsAPI.requestForPointAccountMoneyList
                + "timestamp" + timestamp
                + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForPointAccountMoneyList);
        params.put("userID", userinfo.getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String back = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    if ("200".equals(result)) {
                        JSONObject response = jsonObject.getJSONObject("response");
                        JSONArray datas = response.getJSONArray("content");
                        // fastjson maps each element of content to a PointAccountMoney.
                        List<PointAccountMoney> pointAccountMoneys = JSON.parseArray(datas.toString(), PointAccountMoney.class);
                        // An empty reply shows the placeholder text and hides the list, but leaves
                        // the old rows in the adapter.
                        if (pointAccountMoneys.size() > 0) {
                            exchange_list.setVisibility(View.VISIBLE);
                            no_exchangelist.setVisibility(View.GONE);
                            // Cleared before refilling so the refresh after an exchange doesn't
                            // duplicate rows.
                            pointAccountMoneyArrayList.clear();
                            pointAccountMoneyArrayList.addAll(pointAccountMoneys);
                            adapter.notifyDataSetChanged();
                        } else {
                            exchange_list.setVisibility(View.GONE);
                            no_exchangelist.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-200 status, a JSON error and a network failure each hide the list
                        // and show the placeholder.
                        exchange_list.setVisibility(View.GONE);
                        no_exchangelist.setVisibility(View.VISIBLE);
                        Toast.makeText(UserPointExchangeActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    exchange_list.setVisibility(View.GONE);
                    no_exchangelist.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                exchange_list.setVisibility(View.GONE);
                no_exchangelist.setVisibility(View.VISIBLE);
                Toast.makeText(UserPointExchangeActivity.this, "请求数据失败,请检查网络", Toast.LENGTH_SHORT).show();


            }
        });

    }


}
