/*
 * Shows the detail of one goods return, starting from the ReturnGoodsList passed in the launching
 * intent and filling the status, time, amount, audit and logistics fields from it straight away.
 * At the same time it posts a signed request for the server's ReturnGoodsInfo. A loading dialog
 * shows while that request runs, and a failure swaps the scroll view for a reload row whose button
 * repeats the request. When the passed status is "2", a successful load also reveals the fill-in
 * button and fetches delivery companies into a shared list. The fill-in popup collects a tracking
 * number and a company picked in a second popup, then posts them and closes the screen on success.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import dravara.android.TempletShop.adapter.DeliveryAdapter;
import dravara.android.TempletShop.adapter.ReturnGoodsDetailAdapter;
import dravara.android.TempletShop.bean.DeliveryTypes;
import dravara.android.TempletShop.bean.ReturnGoodsInfo;
import dravara.android.TempletShop.bean.ReturnGoodsList;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货详情
 *
 */
public class ReturnGoodsDetailActivity extends BaseActivity {

    private TextView tips;

    private ImageView back;

    private TextView title;

    private Button fillin;

    private TextView return_state;
    private TextView addtimetext;
    private TextView ordernumbertext;
    private TextView note;
    private TextView cardamount;
    private TextView useramount;
    private TextView auditNote;
    private TextView auditResult;
    private TextView deliveryCompanyName;
    private TextView confirmNote;
    private TextView confirmResult;
    private LinearLayout returntrans;//物流公司
    private MyListView returnlistview;
    private TextView return_state_returngoodsdetail;
    private ImageView transpic_returngoodsdetail;//查看物流图标
    private ScrollView returndetail_scroll;

    private LinearLayout reload_ll_gone;
    private Button reload_gone;

    private ArrayList<DeliveryTypes> deliveryTypes = new ArrayList<>();//订单物流公司列表
    private DeliveryAdapter submitDeliveryAdapter;
    /**
     * Company picked in the second popup. Until a row is picked, a submission reads the id and
     * name from this freshly constructed object.
     */
    private DeliveryTypes data=new DeliveryTypes();

    private Dialog loading;
    private ReturnGoodsList returnGoodsList;
    private ReturnGoodsDetailAdapter returnGoodsDetailAdapter;
    /**
     * The tracking-number popup, kept as a field so a successful submission can dismiss it.
     * showPopupWindowSubmit uses its own local popup instead.
     */
    PopupWindow popupWindow;

    private EditText edit_number;
    private TextView text_name;
    /**
     * Two fixed decimals with no grouping, e.g. 12.5 gives "12.50" and 1234.567 gives "1234.57".
     */
    DecimalFormat priceFormat = new DecimalFormat("###0.00");
    private ReturnGoodsInfo returnGoodsInfo;
    /**
     * Refilled from returnGoodsInfo just before the tracking screen opens. It is public so code
     * holding the static instance can read the delivery entries.
     */
    public ArrayList<ReturnGoodsInfo.ReturnGoodsDeliveryInfoEntity> returnGoodsDeliveryInfoEntities = new ArrayList<>();
    /**
     * Static handle to the live instance. processLogic sets it and onDestroy clears it, so other
     * code can reach this screen while it exists.
     */
    public static ReturnGoodsDetailActivity returnGoodsDetailActivity;





    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
            // Throughout this class, resources are fetched from AppResource by type and name
            // rather than from generated constants.
            setContentView(AppResource.getIntValue("layout", "activity_returngoodsdetail"));
    }

    @Override
    protected void findViewById() {
        tips = (TextView) findViewById(AppResource.getIntValue("id", "tips_returngoodsdetail"));
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
        fillin = (Button) findViewById(AppResource.getIntValue("id", "fillin_returngoodsdetail"));
        return_state = (TextView) findViewById(AppResource.getIntValue("id", "return_state_returngoodsdetail"));
        addtimetext = (TextView) findViewById(AppResource.getIntValue("id", "addtimetext_returngoodsdetail"));
        ordernumbertext = (TextView) findViewById(AppResource.getIntValue("id", "ordernumbertext_returngoodsdetail"));
        note = (TextView) findViewById(AppResource.getIntValue("id", "note_returngoodsdetail"));
        cardamount = (TextView) findViewById(AppResource.getIntValue("id", "cardamount2_returngoodsdetail"));
        useramount = (TextView) findViewById(AppResource.getIntValue("id", "useramount2_returngoodsdetail"));
        auditNote = (TextView) findViewById(AppResource.getIntValue("id", "auditNote_returngoodsdetail"));
        auditResult = (TextView) findViewById(AppResource.getIntValue("id", "auditResult_returngoodsdetail"));
        deliveryCompanyName = (TextView) findViewById(AppResource.getIntValue("id", "deliveryCompanyName_returngoodsdetail"));
        confirmNote = (TextView) findViewById(AppResource.getIntValue("id", "confirmNote_returngoodsdetail"));
        confirmResult = (TextView) findViewById(AppResource.getIntValue("id", "confirmResult_returngoodsdetail"));
        returntrans= (LinearLayout) findViewById(AppResource.getIntValue("id", "returntrans_returngoodsdetail"));
        returnlistview = (MyListView) findViewById(AppResource.getIntValue("id", "returnlistview_returngoodsdetail"));
        // Same id as return_state, so both fields refer to one TextView.
        return_state_returngoodsdetail = (TextView) findViewById(AppResource.getIntValue("id", "return_state_returngoodsdetail"));
        transpic_returngoodsdetail = (ImageView) findViewById(AppResource.getIntValue("id", "transpic_returngoodsdetail"));
        returndetail_scroll = (ScrollView) findViewById(AppResource.getIntValue("id","returndetail_scroll"));
        // The reload row is shown only after the info request fails, and its button retries that
        // request.
        reload_ll_gone = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
        reload_gone = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        fillin.setOnClickListener(this);
        return_state_returngoodsdetail.setOnClickListener(this);
        transpic_returngoodsdetail.setOnClickListener(this);
        reload_gone.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        // Uses the views bound in findViewById, so this hook must run after that one.
        returnGoodsDetailActivity = this;
        Intent intent = this.getIntent();
        // Throws if the launching intent carries no extras. The "returngoods" entry must be a
        // serialized ReturnGoodsList, because every later step and request reads it.
        returnGoodsList = (ReturnGoodsList) intent.getExtras().getSerializable("returngoods");
        title.setText("退货详情");
        // The request is asynchronous, so the fields below are filled from the passed list first.
        // The response only later controls the scroll view, the fill-in button and the delivery
        // types. It reads returnGoodsList, so it must come after the extra is read.
        requestForReturnGoodsInfo();
        return_state.setText(returnGoodsList.getStatusName());
        addtimetext.setText(returnGoodsList.getAddTime());
        ordernumbertext.setText(returnGoodsList.getShopOrderID());
        note.setText(returnGoodsList.getNote());

        // An empty or missing amount becomes "0" so Double.valueOf does not throw. For example,
        // null ends up shown as "￥0.00".
        String toBankAmount =  returnGoodsList.getRefundToBankAmount();
        if("".equals(toBankAmount)||null==toBankAmount){
            toBankAmount="0";
        }

        String toAccountAmount =   returnGoodsList.getRefundToAccountAmount();

        if("".equals(toAccountAmount)||null == toAccountAmount){
            toAccountAmount ="0";
        }
        // Any other non-numeric amount string still makes Double.valueOf throw
        // NumberFormatException here.
        cardamount.setText("￥"+priceFormat.format(Double.valueOf(toBankAmount)));
        useramount.setText("￥"+priceFormat.format(Double.valueOf(toAccountAmount)));
        // Only "1" and "2" set a text. Any other audit value leaves whatever the layout shows.
        if("1".equals(returnGoodsList.getAuditResult())){
            auditResult.setText("通过");
        }else if("2".equals(returnGoodsList.getAuditResult())){
            auditResult.setText("不通过");
        }
        auditNote.setText(returnGoodsList.getAuditNote());

        // Only an empty company code hides the section. A null code is not equal to "", so it
        // shows the section.
        if(!"".equals(returnGoodsList.getDeliveryCompanyCode())){
            returntrans.setVisibility(View.VISIBLE);
            deliveryCompanyName.setText(returnGoodsList.getDeliveryCompanyName());
            confirmNote.setText(returnGoodsList.getConfirmNote());
            if("1".equals(returnGoodsList.getConfirmResult())){
                confirmResult.setText("已收到");
            }else if("2".equals(returnGoodsList.getConfirmResult())){
                confirmResult.setText("未收到");
            }
        }else {
            returntrans.setVisibility(View.GONE);
        }

        // The status picks the hint, and "3", "4" and "5" also reveal the tracking icon. Any other
        // value leaves both untouched.
        if("1".equals(returnGoodsList.getStatus())){
            tips.setText("注：请在商家审核通过后寄回商品！");
        }else if("2".equals(returnGoodsList.getStatus())){
            tips.setText("注：请将商品寄回，并提交您所寄快递信息");
        }else if("3".equals(returnGoodsList.getStatus())){
            tips.setText("注：卖家未收货，请耐心等待");
            transpic_returngoodsdetail.setVisibility(View.VISIBLE);
        }else if("4".equals(returnGoodsList.getStatus())){
            tips.setText("注：卖家拒绝退款");
            // Overwrites the confirmation note set in the logistics block, so for status "4" the
            // refusal note is what shows. This line must stay after that block.
            confirmNote.setText(returnGoodsList.getRefuseNote());
            transpic_returngoodsdetail.setVisibility(View.VISIBLE);
        }else if("5".equals(returnGoodsList.getStatus())){
            tips.setText("注：卖家打款中，请耐心等待");
            transpic_returngoodsdetail.setVisibility(View.VISIBLE);
        }else if("6".equals(returnGoodsList.getStatus())){
            tips.setText("注：退款已完成");
        }
        // The cast needs getOrderProductsInfo to return an ArrayList at runtime, otherwise it
        // throws ClassCastException.
        ArrayList<ReturnGoodsList.OrderProductsInfoEntity> productsInfoEntities =(ArrayList<ReturnGoodsList.OrderProductsInfoEntity>) returnGoodsList.getOrderProductsInfo();
        returnGoodsDetailAdapter = new ReturnGoodsDetailAdapter(this,productsInfoEntities);
        returnlistview.setAdapter(returnGoodsDetailAdapter);
        returnGoodsDetailAdapter.notifyDataSetChanged();




    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids come from AppResource lookups at runtime rather than compile-time constants, so they
        // are compared with if/else instead of a switch.
        if (id == AppResource.getIntValue("id", "back")) {
            finish();
            // Called right after finish so the slide-right animation applies to this closing
            // screen.
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (id == AppResource.getIntValue("id", "fillin_returngoodsdetail")) {
            showPopupWindow();
        }else if(id == AppResource.getIntValue("id", "transpic_returngoodsdetail")){
            // Reads returnGoodsInfo, which only a successful info response sets. The icon is made
            // visible only for status "3", "4" or "5".
            Intent intent = new Intent(this, ExpressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("deliveryCode", returnGoodsInfo.getDeliveryCode());
            bundle.putString("deliveryCompanyCode",returnGoodsInfo.getDeliveryCompanyCode());
            bundle.putString("deliveryCompanyName",returnGoodsInfo.getDeliveryCompanyName());
            // Cleared before adding, so repeated taps do not pile up entries.
            returnGoodsDeliveryInfoEntities.clear();
            returnGoodsDeliveryInfoEntities.addAll(returnGoodsInfo.getReturnGoodsDeliveryInfo());
            bundle.putString("from", "returnorder");
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        }else if(id == AppResource.getIntValue("id", "reload_gone")){
            // Hides the reload row before retrying. Every failure path of the request shows it
            // again.
            reload_ll_gone.setVisibility(View.GONE);
            requestForReturnGoodsInfo();
        }

    }
    /**
     * Opens the focusable tracking-entry popup, dims the activity window while it shows, and wires
     * its confirm button and company picker.
     */
    private void showPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout", "popwindow_delivery"), null);
        // The last argument makes the popup focusable, so the EditText can take key input and the
        // back key closes the popup.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // ARGB 0x000000 has zero alpha, so the background is fully transparent. PopupWindow relies
        // on a background drawable to dismiss on touches outside it.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);

        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));

        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity to 70% alpha. The dismiss listener below sets it back to 1.0.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // Views are looked up inside the popup's content view, not the activity. edit_number and
        // text_name are fields so the second popup and the submit step can reach them.
        Button up_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "up_sure"));
        edit_number = (EditText) contentView.findViewById(AppResource.getIntValue("id", "edit_number"));
        text_name = (TextView) contentView.findViewById(AppResource.getIntValue("id", "edit_name"));
        ImageView more = (ImageView) contentView.findViewById(AppResource.getIntValue("id", "more"));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == AppResource.getIntValue("id", "up_sure")) {
                    // Only an exactly empty string is rejected; a number made only of spaces is
                    // still sent.
                    if("".equals(edit_number.getText().toString())){
                        Toast.makeText(ReturnGoodsDetailActivity.this,"请先填写快递单号",Toast.LENGTH_SHORT).show();
                    }else {
                    // Sends the id and name held in data, which the company list popup sets.
                    requestForReturnGoodsDelivery(returnGoodsList.getReturnGoodsID(),data.getDeliveryTypeID(),data.getName(),edit_number.getText().toString());
                    }
                } else if (id == AppResource.getIntValue("id", "more") || id == AppResource.getIntValue("id", "edit_name")) {
                    showPopupWindowSubmit();
                }
            }
        };
        up_sure.setOnClickListener(listener);
        text_name.setOnClickListener(listener);
        more.setOnClickListener(listener);
    }
    /**
     * Opens a second popup listing the delivery types fetched so far. Picking a row writes its
     * name into the first popup's name field, stores the row in data and closes this popup.
     */
    private void showPopupWindowSubmit() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout", "popwindow_submit"), null);
        // Local and final so the item listener can dismiss it. It shadows the popupWindow field,
        // which keeps pointing at the tracking popup.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);

        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));

        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 70% alpha while the list shows.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        MyListView submitlv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "submitlv"));
        // Builds a new adapter over the shared deliveryTypes list on each open. The list holds
        // only what requestForDeliveryTypes has added so far, so it is empty until that response
        // arrives.
        submitDeliveryAdapter = new DeliveryAdapter(this, deliveryTypes);
        submitlv.setAdapter(submitDeliveryAdapter);
        submitDeliveryAdapter.notifyDataSetChanged();

        submitlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                text_name.setText(deliveryTypes.get(position).getName());
                // Stores the same object rather than a copy; the later submission reads its id and
                // name.
                data=deliveryTypes.get(position);
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Posts a signed request for delivery companies. On a body status of "200" it appends the
     * parsed entries to deliveryTypes. Failures only print a stack trace, so the list stays as it
     * was.
     */
    private void requestForDeliveryTypes() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // The current local time as text. The same string goes into the posted params and the
        // signed input, so both must use this one value.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        // The sign input interleaves literal labels with values and ends with the private key. For
        // example, appKey "k", method "m", timestamp "T" and key "p" give
        // "appKeykmethodmtimestampTp", whose MD5 hex is then upper-cased.
        String orgin = "appKey" + Constants.appKey
                + "method" + ConstantsAPI.requestForDeliveryTypes
                + "timestamp" + timestamp
                + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForDeliveryTypes);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Checks the HTTP status. The body's own "status" field is checked separately as
                // the string "200".
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONObject res = jsonObject.getJSONObject("response");
                            JSONArray arr = res.getJSONArray("datas");
                            // fastjson maps each element of the "datas" array to a DeliveryTypes.
                            List<DeliveryTypes> data = JSON.parseArray(arr.toString(), DeliveryTypes.class);
                            deliveryTypes.addAll(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
            }
        });
    }
    /**
     * Posts the tracking number with the return id and chosen company under a loading dialog. A
     * body status of "200" shows a success toast, records "delivery"=true in the "appinfo"
     * preferences, closes the tracking popup and finishes through the back icon's handler. Any
     * other status and any network failure show a toast and drop the dialog.
     */
    private void requestForReturnGoodsDelivery(String returnGoodsID, String deliveryTypeID, String deliveryCompanyName, String deliveryCode) {
        loading = PromptManager.showLoadDataDialog(this, "提交退货物流信息中...");
        loading.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey
                        + "method" + ConstantsAPI.requestForReturnGoodsDelivery
                        + "timestamp" + timestamp
                        + Constants.privateKey;
                String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
                params.put("sign", sign);

        params.put("method", ConstantsAPI.requestForReturnGoodsDelivery);
        params.put("returnGoodsID", returnGoodsID);
        params.put("deliveryTypeID", deliveryTypeID);
        params.put("deliveryCompanyName", deliveryCompanyName);
        params.put("deliveryCode", deliveryCode);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            Toast.makeText(ReturnGoodsDetailActivity.this,"提交退货物流信息成功",Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                            SharedPreferences sp = getSharedPreferences("appinfo",Context.MODE_PRIVATE);
                            // commit() writes the flag synchronously before the screen closes.
                            sp.edit().putBoolean("delivery", true).commit();
                            popupWindow.dismiss();
                            // Goes through onClick so the screen finishes with the same
                            // slide-right animation as the back icon.
                            back.performClick();
                        }else {
                            Toast.makeText(ReturnGoodsDetailActivity.this,"提交退货物流信息失败",Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Toast.makeText(ReturnGoodsDetailActivity.this,"当前网络状况不佳，稍后再试",Toast.LENGTH_SHORT).show();
                loading.dismiss();
            }
        });
    }
    /**
     * Fetches the server's detailed record for this return under a loading dialog. Success stores
     * it in returnGoodsInfo, shows the scroll view and, only for a passed status of "2", shows the
     * fill-in button and starts loading delivery types. A non-"200" status, a JSON error or a
     * network failure hides the scroll view and shows the reload row.
     */
    private void requestForReturnGoodsInfo() {
        loading = PromptManager.showLoadDataDialog(this, "获取退货申请列表中...");
        loading.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey
                + "method" + ConstantsAPI.requestForReturnGoodsInfo
                + "timestamp" + timestamp
                + Constants.privateKey;
        // The posted userID comes from the "userinfo" preferences, defaulting to empty. It is sent
        // alongside the Constants.userID already in the URL.
        SharedPreferences sp = ReturnGoodsDetailActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForReturnGoodsInfo);
        params.put("userID", sp.getString("userID", ""));
        params.put("returnGoodsID", returnGoodsList.getReturnGoodsID());

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            JSONObject res = jsonObject.getJSONObject("response");
                            JSONObject data = res.getJSONObject("returnGoodsInfo");
                            ReturnGoodsInfo datas = JSON.parseObject(data.toString(), ReturnGoodsInfo.class);
                            returnGoodsInfo = datas;
                            loading.dismiss();
                            returndetail_scroll.setVisibility(View.VISIBLE);
                            // The decision uses the passed list's status, not the freshly fetched
                            // info.
                            if("2".equals(returnGoodsList.getStatus())){
                                fillin.setVisibility(View.VISIBLE);
                                // Runs on every successful load while the status is "2", including
                                // loads triggered by the reload button.
                                requestForDeliveryTypes();
                            }else {
                                fillin.setVisibility(View.GONE);
                            }

                        }else {
                            loading.dismiss();
                            returndetail_scroll.setVisibility(View.GONE);
                            reload_ll_gone.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading.dismiss();
                        returndetail_scroll.setVisibility(View.GONE);
                        reload_ll_gone.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                loading.dismiss();
                returndetail_scroll.setVisibility(View.GONE);
                reload_ll_gone.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it does not point at a destroyed activity.
        returnGoodsDetailActivity = null;
    }
}
