/*
 * Shows the user's balance and account history, and lets the user withdraw money or top the
 * balance up through one of four pay channels configured on the server. On start, two signed POSTs
 * run. One fills the history list, the cash-out channels and the balance label. The other returns
 * an encrypted channel list, which the main-thread handler turns into site pay ids. Withdrawal
 * goes from the channel list to a bank or account form and then to the withdraw request. Recharge
 * goes from the channel popup to the confirm-payment request and then to a channel-specific step,
 * with results arriving through callbacks, two Handlers and, on resume, preference keys.
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.CashTypeAdapter;
import dravara.android.TempletShop.adapter.RechargeAdapter;
import dravara.android.TempletShop.adapter.DeliveryAdapter;
import dravara.android.TempletShop.bean.CashType;
import dravara.android.TempletShop.bean.DeliveryTypes;
import dravara.android.TempletShop.bean.PayType;
import dravara.android.TempletShop.bean.RechargeList;
import dravara.android.TempletShop.bean.WeiXinPayInfo;
import dravara.android.TempletShop.bean.ZhiFuBaoPayInfo;
import dravara.android.TempletShop.utils.DesUtil;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides BaseActivity hooks that set the layout, bind views, attach click listeners and start
 * the network loads in processLogic. The activity itself listens for the top-level buttons, while
 * every popup gets its own anonymous listener. Most state lives in fields because popups, HTTP
 * callbacks and handlers read it after the method that set it has returned.
 */
public class UserBalanceActivity extends BaseActivity {

    private ImageView back;
    private TextView ordertitle;
    private MyListView balance_lv;
    private RechargeAdapter rechargeAdapter;
    /**
     * The same list object is handed to rechargeAdapter, so entries added here appear after
     * notifyDataSetChanged. requestForRechargeList only appends to it. That is why each refresh
     * after a payment or withdrawal clears it first; without that, every reload would duplicate
     * the history.
     */
    private ArrayList<RechargeList> rechargeLists = new ArrayList<>();
    private TextView user_balance;
    private Button reload;
    private LinearLayout reload_ll;
    private TextView mingxi;
    private ScrollView balance_scroll;
    private TextView user_withdrawCash;
    private PopupWindow popupWindow;
    /**
     * Cash-out channels from the latest successful recharge-list response, replaced as a whole on
     * each load. selectWithDrawCashWay lists them and reads the picked entry by position.
     */
    private ArrayList<CashType> cashTypes = new ArrayList<>();
    /**
     * Id of the cash-out channel picked in the withdraw list, sent as cashPayTypeID by
     * requestForWithDrawCash. It stays empty until a pick. A value of "1" routes to the bank-card
     * form; any other value routes to the account form.
     */
    private String cashPayTypeID = "";
    private TextView user_recharge;
    /**
     * Kept as a field so the confirm-payment callback can close the channel popup once the server
     * accepts the order.
     */
    private PopupWindow rechargepopupWindow;
    /**
     * These row views are re-bound each time selectRechargeWay inflates a new popup, so
     * setPayWayUnselected always acts on the popup that is currently open.
     */
    private ImageView popzhifubaoselect_img;
    private TextView popzhifubao_tv;
    private ImageView popweixinselect_img;
    private TextView popweixin_tv;
    private ImageView popzhangshanghuitongselect_img;
    private TextView popzhangshanghuitong_tv;
    private ImageView poptfbselect_img;
    private TextView poptfb_tv;
    /**
     * Numeric pay type id of the picked channel (7, 15, 60 or 63), set together with
     * selectPayType. requestForConfirmPayMent branches on it to choose the follow-up step. It
     * keeps its value between popups. Because selectPayType is nulled on every open, though,
     * confirming still needs a new tap, which sets both again.
     */
    private int payWay = 0;
    /**
     * Channel chosen in the recharge popup; null until a row is tapped. Its sitePayTypeID is sent
     * with the order. Its account name, account id and private key feed the WeChat request and the
     * Alipay order string.
     */
    private PayType selectPayType;
    /**
     * Site pay type ids that the handler finds for pay type ids 15, 7, 60 and 63, in field order.
     * A non-empty value reveals the matching row in the recharge popup. Each stays null when the
     * server list has no such entry, and TextUtils.isEmpty treats null as empty.
     */
    private String weixinPayID;
    private String zhifubaoPayID;
    private String zhangshanghuitongPayID;
    private String tfbPayID;

    @Override
    protected void loadViewLayout() {
        // The layout and every view id on this screen are looked up through AppResource by type
        // and name strings, not through R fields.
        setContentView(AppResource.getIntValue("layout", "activity_userbalance"));
    }

    @Override
    protected void findViewById() {

        // The view is found under the id name back_offers, and onClick compares against that same
        // name, so renaming it means changing both places.
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back_offers"));
        ordertitle = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
        balance_lv = (MyListView) findViewById(AppResource.getIntValue("id", "balance_lv"));
        user_balance = (TextView) findViewById(AppResource.getIntValue("id", "user_balance"));
        // reload and reload_ll are the retry controls. requestForRechargeList shows reload_ll and
        // hides balance_scroll on failure, and swaps them back on success.
        reload = (Button) findViewById(AppResource.getIntValue("id", "reload_gone"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        mingxi = (TextView) findViewById(AppResource.getIntValue("id", "mingxi"));
        balance_scroll = (ScrollView) findViewById(AppResource.getIntValue("id", "balance_scroll"));
        user_withdrawCash = (TextView) findViewById(AppResource.getIntValue("id", "user_withdrawCash"));
        user_recharge = (TextView) findViewById(AppResource.getIntValue("id", "user_recharge"));

    }

    @Override
    protected void setListener() {
        // All four views share the activity's onClick, which tells them apart by resolved view id.
        back.setOnClickListener(this);
        reload.setOnClickListener(this);
        user_withdrawCash.setOnClickListener(this);
        user_recharge.setOnClickListener(this);
    }

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void processLogic() {
        ordertitle.setText("账户余额");
        // Both requests are asynchronous, and their callbacks run on the main thread after
        // processLogic returns. So rechargeAdapter is already attached when the history arrives,
        // even though it is created after the request is sent. Until the pay type response is
        // handled, payTypes stays empty.
        requestForRechargeList();
        requestForPayType(this,handler);
        rechargeAdapter = new RechargeAdapter(UserBalanceActivity.this, rechargeLists);
        balance_lv.setAdapter(rechargeAdapter);
        rechargeAdapter.notifyDataSetChanged();

        // Feature switches stored under appinfo. Withdraw is hidden only for an exact "0", which
        // is also the default when the key is missing, so any other stored value, e.g. "2", shows
        // it. Recharge is shown only for an exact "1" and is hidden when the key is absent.
        SharedPreferences settings = getSharedPreferences("appinfo", MODE_PRIVATE);
        String openCashFlag = settings.getString("openCashFlag", "0");
        if ("0".equals(openCashFlag)) {
            user_withdrawCash.setVisibility(View.GONE);
        } else {
            user_withdrawCash.setVisibility(View.VISIBLE);
        }

        if ("1".equals(settings.getString("openRechargeFlag", ""))) {
            user_recharge.setVisibility(View.VISIBLE);
        } else {
            user_recharge.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from the four top-level views by comparing the clicked id against ids
        // resolved by name on each click.
        int viewID = view.getId();
        if (viewID == AppResource.getIntValue("id", "back_offers")) {
            finish();
            // Slide-out transition using the push_right pair; onBackPressed applies the same pair,
            // so both exits animate alike.
            overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),AppResource.getIntValue("anim","push_right_out"));
        } else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
            // Retry after a failed load. The request shows the loading dialog again and brings the
            // scroll view back only when the answer carries status "200".
            requestForRechargeList();
            reload_ll.setVisibility(View.GONE);
        } else if (viewID == AppResource.getIntValue("id", "user_withdrawCash")) {
            selectWithDrawCashWay();
        } else if (viewID == AppResource.getIntValue("id", "user_recharge")) {
            // payTypes is filled only by the handler after the pay type request succeeds. The
            // popup is therefore refused while it is empty: when the response has not arrived yet,
            // when it failed, or when it held no entries.
            if(payTypes.size() == 0){
                Toast.makeText(this, "当前商户尚未配置支付方式", Toast.LENGTH_SHORT).show();
            }
            else{
                selectRechargeWay();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Adds the push_right transition to the default back handling, matching the back view in
        // onClick.
        super.onBackPressed();
        finish();
        overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),AppResource.getIntValue("anim","push_right_out"));
    }
    /**
     * Builds a new recharge popup on every call. It inflates a fresh view tree, re-binds the row
     * fields and reveals only rows whose site pay id is known. One listener handles both row picks
     * and the confirm button. The activity window is dimmed to 70% opacity while the popup is open
     * and restored on dismiss.
     */
    private void selectRechargeWay() {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout","popwindow_selectrecharge"), null);

        // Focusable so the amount EditText can take keyboard input; the transparent background
        // drawable set below lets a touch outside dismiss it.
        rechargepopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可点击
        rechargepopupWindow.setTouchable(true);
        // Returning false consumes no touch, leaving every event to normal popup handling.
        rechargepopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        // 0x0000 is a fully transparent color, so only the inflated layout is visible.
        ColorDrawable cd = new ColorDrawable(0x0000);

        rechargepopupWindow.setBackgroundDrawable(cd);
        rechargepopupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
        rechargepopupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity behind the popup. The dismiss listener sets alpha back to 1, so
        // closing by any path restores the screen.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // Drops any channel picked in an earlier popup, so the confirm button reports a missing
        // channel until a row in this popup is tapped.
        selectPayType = null;
        rechargepopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
        final EditText pop_recharge_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","pop_recharge_et"));
        View popzhifubao_view = contentView.findViewById(AppResource.getIntValue("id","popzhifubao_view"));
        RelativeLayout popzhifubao_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id","popzhifubao_rl"));
        popzhifubaoselect_img = (ImageView) contentView.findViewById(AppResource.getIntValue("id","popzhifubaoselect_img"));
        popzhifubao_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id","popzhifubao_tv"));
        View popweixin_view = contentView.findViewById(AppResource.getIntValue("id","popweixin_view"));
        RelativeLayout popweixin_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id","popweixin_rl"));
        popweixinselect_img = (ImageView) contentView.findViewById(AppResource.getIntValue("id","popweixinselect_img"));
        popweixin_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id","popweixin_tv"));
        View popzhangshanghuitong_view = contentView.findViewById(AppResource.getIntValue("id","popzhangshanghuitong_view"));
        RelativeLayout popzhangshanghuitong_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id","popzhangshanghuitong_rl"));
        popzhangshanghuitongselect_img = (ImageView) contentView.findViewById(AppResource.getIntValue("id","popzhangshanghuitongselect_img"));
        popzhangshanghuitong_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id","popzhangshanghuitong_tv"));
        View poptfb_view = contentView.findViewById(AppResource.getIntValue("id","poptfb_view"));
        RelativeLayout poptfb_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id","poptfb_rl"));
        poptfbselect_img = (ImageView) contentView.findViewById(AppResource.getIntValue("id","poptfbselect_img"));
        poptfb_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id","poptfb_tv"));
        Button selectrecharge_sure = (Button) contentView.findViewById(AppResource.getIntValue("id","selectrecharge_sure"));

        // Keeps the amount a plain decimal with at most two decimal places. Each correction calls
        // setText, which re-enters onTextChanged with the corrected text, so all three rules run
        // again on the result.
        pop_recharge_et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除.后面超过2位后的数据
                if (s.toString().contains(".")) {
                    // The count of characters after the dot is length - 1 - dotIndex. For "12.345"
                    // that is 6 - 1 - 2 = 3 > 2. The text is cut to the first dotIndex + 3 = 5
                    // characters, giving "12.34", and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        pop_recharge_et.setText(s);
                        pop_recharge_et.setSelection(s.length());
                    }
                }
                //以点开头时在前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    pop_recharge_et.setText(s);
                    pop_recharge_et.setSelection(2);
                }

                //如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        pop_recharge_et.setText(s.subSequence(0, 1));
                        pop_recharge_et.setSelection(1);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Each row and its divider are made visible only when the handler stored a site pay id for
        // that channel. The label takes the name of the PayType with the matching id; if several
        // share the id, the last one in payTypes wins.
        if(!TextUtils.isEmpty(zhifubaoPayID)){
            popzhifubao_rl.setVisibility(View.VISIBLE);
            popzhifubao_view.setVisibility(View.VISIBLE);
            for (PayType payType : payTypes) {
                if ("7".equals(payType.getPayTypeID())) {
                    popzhifubao_tv.setText(payType.getName());

                }
            }
        }
        if(!TextUtils.isEmpty(weixinPayID)){
            popweixin_rl.setVisibility(View.VISIBLE);
            popweixin_view.setVisibility(View.VISIBLE);
            for (PayType payType : payTypes) {
                if ("15".equals(payType.getPayTypeID())) {
                    popweixin_tv.setText(payType.getName());

                }
            }
        }
        if(!TextUtils.isEmpty(zhangshanghuitongPayID)){
            popzhangshanghuitong_rl.setVisibility(View.VISIBLE);
            popzhangshanghuitong_view.setVisibility(View.VISIBLE);
            for (PayType payType : payTypes) {
                if ("60".equals(payType.getPayTypeID())) {
                    popzhangshanghuitong_tv.setText(payType.getName());

                }
            }
        }
        if(!TextUtils.isEmpty(tfbPayID)){
            poptfb_rl.setVisibility(View.VISIBLE);
            poptfb_view.setVisibility(View.VISIBLE);
            for (PayType payType : payTypes) {
                if ("63".equals(payType.getPayTypeID())) {
                    poptfb_tv.setText(payType.getName());

                }
            }
        }



        // One listener serves the four channel rows and the confirm button. A row tap first clears
        // every highlight, then highlights the tapped row and copies the matching PayType into
        // selectPayType and its id into payWay.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                if (viewID == AppResource.getIntValue("id","popzhifubao_rl")) {
                    setPayWayUnselected();
                    popzhifubaoselect_img.setVisibility(View.VISIBLE);
                    // #FF7500 marks the picked row. setPayWayUnselected first returns all four
                    // rows to #222222, so only the latest tapped row stays highlighted.
                    popzhifubao_tv.setTextColor(Color.parseColor("#FF7500"));
                    for (PayType payType : payTypes) {
                        if ("7".equals(payType.getPayTypeID())) {
                            payWay = 7;
                            selectPayType = payType;
                        }
                    }
                } else if (viewID == AppResource.getIntValue("id","popweixin_rl")) {
                    setPayWayUnselected();
                    popweixinselect_img.setVisibility(View.VISIBLE);
                    popweixin_tv.setTextColor(Color.parseColor("#FF7500"));
                    for (PayType payType : payTypes) {
                        if ("15".equals(payType.getPayTypeID())) {
                            payWay = 15;
                            selectPayType = payType;
                        }
                    }
                } else if (viewID == AppResource.getIntValue("id","popzhangshanghuitong_rl")) {
                    setPayWayUnselected();
                    popzhangshanghuitongselect_img.setVisibility(View.VISIBLE);
                    popzhangshanghuitong_tv.setTextColor(Color.parseColor("#FF7500"));
                    for (PayType payType : payTypes) {
                        if ("60".equals(payType.getPayTypeID())) {
                            payWay = 60;
                            selectPayType = payType;
                        }
                    }
                } else if (viewID == AppResource.getIntValue("id","poptfb_rl")) {
                    setPayWayUnselected();
                    poptfbselect_img.setVisibility(View.VISIBLE);
                    poptfb_tv.setTextColor(Color.parseColor("#FF7500"));
                    for (PayType payType : payTypes) {
                        if ("63".equals(payType.getPayTypeID())) {
                            payWay = 63;
                            selectPayType = payType;
                        }
                    }
                } else if (viewID == AppResource.getIntValue("id","selectrecharge_sure")) {
                    // Checks run in order: empty amount, no channel, then a value that parses to
                    // zero. Unparseable text counts as 0.0, so "0", "0.00" and "0." all get the
                    // invalid-amount toast. A valid amount such as "12.5" is sent exactly as
                    // typed, not reformatted.
                    if("".equals(pop_recharge_et.getText().toString())){
                        Toast.makeText(UserBalanceActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        if (selectPayType == null) {

                            Toast.makeText(UserBalanceActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                        } else {
                            double price;
                            try {
                                price = Double.parseDouble(pop_recharge_et.getText().toString());
                            } catch (NumberFormatException e) {
                                price = 0.0;
                            }
                            if (0.0 == price) {
                                Toast.makeText(UserBalanceActivity.this, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
                            } else {
                                requestForConfirmPayMent(pop_recharge_et.getText().toString());
                            }
                        }
                    }

                }

            }
        };
        popzhifubao_rl.setOnClickListener(listener);
        popweixin_rl.setOnClickListener(listener);
        popzhangshanghuitong_rl.setOnClickListener(listener);
        poptfb_rl.setOnClickListener(listener);
        selectrecharge_sure.setOnClickListener(listener);
    }

    /**
     * Resets the tick icon and label color of all four rows. Rows hidden for missing channels are
     * reset too, which has no visible effect.
     */
    private void setPayWayUnselected() {
        popzhifubaoselect_img.setVisibility(View.INVISIBLE);
        popzhifubao_tv.setTextColor(Color.parseColor("#222222"));
        popweixinselect_img.setVisibility(View.INVISIBLE);
        popweixin_tv.setTextColor(Color.parseColor("#222222"));
        popzhangshanghuitongselect_img.setVisibility(View.INVISIBLE);
        popzhangshanghuitong_tv.setTextColor(Color.parseColor("#222222"));
        poptfbselect_img.setVisibility(View.INVISIBLE);
        poptfb_tv.setTextColor(Color.parseColor("#222222"));

    }

    /**
     * Lists the cash-out channels from cashTypes in a popup. Picking one stores its id in
     * cashPayTypeID, closes this popup and opens a form. Id "1" opens the bank form, prefilled
     * with holder, bank, branch and card number. Any other id opens the account form, titled with
     * the channel's name. An empty cashTypes gives an empty list.
     */
    private void selectWithDrawCashWay() {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout","popwindow_selectdrawcash"), null);
        // Assigned to the shared popupWindow field. The form opened after a pick reassigns it, so
        // later dismiss calls in the withdraw flow close whichever popup is current.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可点击
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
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
        ListView selectdrawcash_lv = (ListView) contentView.findViewById(AppResource.getIntValue("id","selectdrawcash_lv"));
        // A new adapter per popup, built over the shared cashTypes list; row positions in the
        // click listener index that same list.
        CashTypeAdapter adapter = new CashTypeAdapter(this, cashTypes);
        selectdrawcash_lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Button selectdrawcash_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id","selectdrawcash_cancel"));
        selectdrawcash_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        selectdrawcash_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every getter result below is converted with toString, so the picked CashType
                // must have all these fields non-null.
                cashPayTypeID = cashTypes.get(position).getC_cashPayTypeID().toString();
                // Dismissed before the form opens, because the form replaces the popupWindow
                // reference and this popup could no longer be closed through it.
                popupWindow.dismiss();
                if ("1".equals(cashPayTypeID)) {
                    showWithDrawCashPop(cashTypes.get(position).getBankUserName().toString(), cashTypes.get(position).getBankName().toString(), cashTypes.get(position).getBankBatchName().toString(), cashTypes.get(position).getBankNum().toString());
                } else {
                    showOtherWithDrawCashPop(cashTypes.get(position).getBankUserName().toString(), cashTypes.get(position).getBankNum().toString(), cashTypes.get(position).getC_cashPayTypeName().toString());
                }

            }
        });
    }

    /**
     * Bank-card withdrawal form, prefilled from the picked channel and editable before sending.
     * The minimum amount comes from the takeCashLimit preference in userinfo. Its row is hidden
     * when that preference is empty, and the same value is enforced on submit.
     */
    private void showWithDrawCashPop(String bankUserName, String bankName, String bankBatchName, String bankNum) {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout","popwindow_withdrawcash"), null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可点击
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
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
        // takeCashLimit is stored as a string, and empty means no minimum. It is parsed with
        // Double.valueOf at submit, so any stored value has to be numeric.
        SharedPreferences userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        RelativeLayout takeCashLimit_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id","takeCashLimit_rl"));
        TextView takeCashLimit_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id","takeCashLimit_tv"));
        if ("".equals(userinfo.getString("takeCashLimit", ""))) {
            takeCashLimit_rl.setVisibility(View.GONE);
        } else {
            takeCashLimit_rl.setVisibility(View.VISIBLE);
            takeCashLimit_tv.setText(userinfo.getString("takeCashLimit", "").toString());
        }
        final EditText bankUserName_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","bankUserName_et"));
        final EditText bankName_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","bankName_et"));
        final EditText bankBatchName_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","bankBatchName_et"));
        final EditText bankNum_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","bankNum_et"));
        final EditText withDrawCash_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","withDrawCash_et"));
        Button withDrawCash_sure = (Button) contentView.findViewById(AppResource.getIntValue("id","withDrawCash_sure"));
        Button withDrawCash_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id","withDrawCash_cancel"));
        bankUserName_et.setText(bankUserName);
        bankName_et.setText(bankName);
        bankBatchName_et.setText(bankBatchName);
        bankNum_et.setText(bankNum);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                if (viewID == AppResource.getIntValue("id","withDrawCash_cancel")) {
                    popupWindow.dismiss();
                } else if (viewID == AppResource.getIntValue("id","withDrawCash_sure")) {
                    // Validation order: four non-empty bank fields, a non-empty amount, then the
                    // pattern \d+\.?\d*|\.\d+. The pattern accepts "12", "12.", "12.5" and ".5"
                    // and rejects "-3", "1.2.3" and "1e3". Only the first failing check shows a
                    // toast.
                    if ("".equals(bankUserName_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写开户人姓名", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(bankName_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写开户行名称", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(bankBatchName_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写支行名称", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(bankNum_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写开户行银行卡号", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(withDrawCash_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写提现金额", Toast.LENGTH_SHORT).show();
                    } else if (!withDrawCash_et.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                        Toast.makeText(UserBalanceActivity.this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        // The balance is read back from the label that requestForRechargeList
                        // filled with userMoney, so the label has to hold a number. Example with
                        // balance 100 and limit "10": 150 fails the balance check, 5 and 0 fail
                        // the minimum, and 50 is sent. The zero check decides only when the limit
                        // is absent or not above zero.
                        Double money = Double.valueOf(user_balance.getText().toString());
                        if (money >= Double.valueOf(withDrawCash_et.getText().toString())) {
                            if (!"".equals(userinfo.getString("takeCashLimit", ""))) {
                                if (Double.valueOf(withDrawCash_et.getText().toString()) >= Double.valueOf(userinfo.getString("takeCashLimit", ""))) {
                                    if (Double.valueOf(withDrawCash_et.getText().toString()) != 0) {
                                        requestForWithDrawCash(bankUserName_et.getText().toString(), bankName_et.getText().toString(), bankBatchName_et.getText().toString(), bankNum_et.getText().toString(), withDrawCash_et.getText().toString());
                                    } else {
                                        Toast.makeText(UserBalanceActivity.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(UserBalanceActivity.this, "最低提现" + userinfo.getString("takeCashLimit", "") + "元", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (Double.valueOf(withDrawCash_et.getText().toString()) != 0) {
                                    requestForWithDrawCash(bankUserName_et.getText().toString(), bankName_et.getText().toString(), bankBatchName_et.getText().toString(), bankNum_et.getText().toString(), withDrawCash_et.getText().toString());
                                } else {
                                    Toast.makeText(UserBalanceActivity.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(UserBalanceActivity.this, "当前账户余额不足", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        };
        // Both buttons share one listener that tells them apart by resolved id.
        withDrawCash_cancel.setOnClickListener(listener);
        withDrawCash_sure.setOnClickListener(listener);
    }

    /**
     * Account-based withdrawal form for channels other than "1". It collects only holder name,
     * account number and amount, its title shows the channel name, and bank name and branch are
     * sent as empty strings. The limit row, amount pattern and the balance, minimum and zero
     * checks work as in the bank form.
     */
    private void showOtherWithDrawCashPop(String bankUserName, String bankNum, String title) {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout","popwindow_otherdrawcash"), null);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可点击
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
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
        SharedPreferences userinfo = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        RelativeLayout takeCashLimit_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id","takeCashLimit_rl"));
        TextView takeCashLimit_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id","takeCashLimit_tv"));
        if ("".equals(userinfo.getString("takeCashLimit", ""))) {
            takeCashLimit_rl.setVisibility(View.GONE);
        } else {
            takeCashLimit_rl.setVisibility(View.VISIBLE);
            takeCashLimit_tv.setText(userinfo.getString("takeCashLimit", "").toString());
        }
        final EditText bankUserName_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","bankUserName_et"));
        final EditText bankNum_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","bankNum_et"));
        // The amount field, buttons and title use otherDrawCash id names from this layout, while
        // the name and account fields share the bank form's id names.
        final EditText withDrawCash_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","otherDrawCash_et"));
        Button withDrawCash_sure = (Button) contentView.findViewById(AppResource.getIntValue("id","otherDrawCash_sure"));
        Button withDrawCash_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id","otherDrawCash_cancel"));
        bankUserName_et.setText(bankUserName);
        bankNum_et.setText(bankNum);
        TextView otherDrawCash_title = (TextView) contentView.findViewById(AppResource.getIntValue("id","otherDrawCash_title"));
        // Title text is the picked channel's cashPayTypeName passed in by selectWithDrawCashWay.
        otherDrawCash_title.setText(title);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                if (viewID == AppResource.getIntValue("id","otherDrawCash_cancel")) {
                    popupWindow.dismiss();
                } else if (viewID == AppResource.getIntValue("id","otherDrawCash_sure")) {
                    if ("".equals(bankUserName_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写提现人姓名", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(bankNum_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写提现账号", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(withDrawCash_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写提现金额", Toast.LENGTH_SHORT).show();
                    } else if (!withDrawCash_et.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                        Toast.makeText(UserBalanceActivity.this, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        Double money = Double.valueOf(user_balance.getText().toString());
                        if (money >= Double.valueOf(withDrawCash_et.getText().toString())) {
                            if (!"".equals(userinfo.getString("takeCashLimit", ""))) {
                                if (Double.valueOf(withDrawCash_et.getText().toString()) >= Double.valueOf(userinfo.getString("takeCashLimit", ""))) {
                                    if (Double.valueOf(withDrawCash_et.getText().toString()) != 0) {
                                        requestForWithDrawCash(bankUserName_et.getText().toString(), "", "", bankNum_et.getText().toString(), withDrawCash_et.getText().toString());
                                    } else {
                                        Toast.makeText(UserBalanceActivity.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(UserBalanceActivity.this, "最低提现" + userinfo.getString("takeCashLimit", "") + "元", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (Double.valueOf(withDrawCash_et.getText().toString()) != 0) {
                                    requestForWithDrawCash(bankUserName_et.getText().toString(), "", "", bankNum_et.getText().toString(), withDrawCash_et.getText().toString());
                                } else {
                                    Toast.makeText(UserBalanceActivity.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            Toast.makeText(UserBalanceActivity.this, "当前账户余额不足", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        };
        withDrawCash_cancel.setOnClickListener(listener);
        withDrawCash_sure.setOnClickListener(listener);
    }


    /**
     * Loads history, cash-out channels and balance in one signed POST. The sign is the uppercase
     * MD5 hex of "appKey" + appKey + "method" + method + "timestamp" + timestamp + privateKey.
     * Every request method in this class signs this way with its own method name, and the
     * timestamp sent must be the one that was hashed.
     */
    private void requestForRechargeList() {
        // The loading dialog field is replaced on each request; the callbacks close whichever
        // dialog the field refers to when they run.
        loadingdialog= PromptManager.showLoadDataDialog(this,"数据加载中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // Constants.userID goes into the query string, while the userID stored in userinfo is sent
        // as a form field; every request here carries both.
        final String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // Local device time at second resolution; the server receives exactly this string as the
        // timestamp.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForRechargeList
                + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForRechargeList);
        params.put("userID", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String back = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    // This is the "status" field of the body, not the HTTP code. On "200",
                    // response.datas is appended to the history, cashTypes is replaced and
                    // userMoney is written to the balance label. optString gives "" if userMoney
                    // is missing. Any other status shows the retry panel.
                    if ("200".equals(result)) {
                        balance_scroll.setVisibility(View.VISIBLE);
                        reload_ll.setVisibility(View.GONE);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                        JSONArray datas = jsonObject1.getJSONArray("datas");
                        // fastjson maps each array element onto RechargeList by field name before
                        // the objects join the list shared with the adapter.
                        List<RechargeList> list = JSON.parseArray(datas.toString(), RechargeList.class);
                        rechargeLists.addAll(list);
                        rechargeAdapter.notifyDataSetChanged();
                        JSONArray data = jsonObject1.getJSONArray("cashTypes");
                        List<CashType> cashs = JSON.parseArray(data.toString(), CashType.class);
                        cashTypes.clear();
                        cashTypes.addAll(cashs);
                        // Only the empty case changes the header; with at least one entry it keeps
                        // its existing text.
                        if (rechargeLists.size() == 0) {
                            mingxi.setText("暂无账户明细");
                        }
                        user_balance.setText(jsonObject1.optString("userMoney"));
                    } else {
                        Toast.makeText(UserBalanceActivity.this, "请求数据失败,请稍后再次刷新尝试", Toast.LENGTH_SHORT).show();
                        reload_ll.setVisibility(View.VISIBLE);
                        balance_scroll.setVisibility(View.GONE);
                    }
                    loadingdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failure shows the same retry panel as a non-200 status, with a
                // message pointing at the network.
                throwable.printStackTrace();
                Toast.makeText(UserBalanceActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
                reload_ll.setVisibility(View.VISIBLE);
                balance_scroll.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Submits the withdrawal with the cashPayTypeID picked earlier. On status "200" the current
     * form is closed, and history and balance are reloaded after rechargeLists is cleared.
     * Otherwise the server's message is shown and the form stays open with the entered values.
     */
    private void requestForWithDrawCash(String bankUserName, String bankName, String bankBatchName, String bankNum, String money) {
        loadingdialog= PromptManager.showLoadDataDialog(this,"数据加载中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForWithDrawCash
                + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForWithDrawCash);
        params.put("userID", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
        params.put("bankUserName", bankUserName);
        params.put("bankName", bankName);
        params.put("bankBatchName", bankBatchName);
        params.put("bankNum", bankNum);
        params.put("money", money);
        params.put("cashPayTypeID", cashPayTypeID);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String back = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    loadingdialog.dismiss();
                    if ("200".equals(result)) {
                        // Only asserts that a response object exists; if it is missing,
                        // JSONException skips every success step.
                        jsonObject.getJSONObject("response");
                        // Closes the withdraw form currently held in popupWindow; the channel list
                        // was already dismissed when the form opened.
                        popupWindow.dismiss();
                        Toast.makeText(UserBalanceActivity.this, "提现申请成功", Toast.LENGTH_SHORT).show();
                        rechargeLists.clear();
                        requestForRechargeList();
                    } else {
                        Toast.makeText(UserBalanceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                Toast.makeText(UserBalanceActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
            }
        });


    }

    /**
     * Channels for this screen, written only by handler on the main thread and read by onClick and
     * the recharge popup.
     */
    private ArrayList<PayType> payTypes = new ArrayList<>();
    /**
     * Fetches the channels usable for orderType "3", with no shop order. Only an HTTP 200 with
     * status "200" leads anywhere. sitePayTypes is DES-decrypted, parsed into PayType objects and
     * handed to the handler as message what 1. Any exception, including a failed decrypt, is only
     * printed and leaves payTypes as it was.
     */
    public void requestForPayType(Context context, final Handler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        final String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForPayType
                + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForPayType);
        params.put("shopOrderID", "");
        params.put("orderType", "3");
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String back = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(back);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            // The DES key is the last 8 characters of the uppercase MD5 hex of
                            // privateKey's UTF-8 bytes. The hex digest is 32 characters long, so
                            // these are characters 24 through 31.
                            String key = MD5.getMessageDigest(Constants.privateKey.toString().getBytes("UTF-8")).toUpperCase();
                            key = key.substring(key.length() - 8);
                            // sitePayTypes arrives as an encrypted string, not a JSON array.
                            // optString gives "" when the key is absent, and any exception from
                            // decrypting or parsing ends in the catch below.
                            String payMD5 = jsonObject.getJSONObject("response").optString("sitePayTypes");
                            String decryResult = DesUtil.decrypt(payMD5, key);
                            JSONArray pay = new JSONArray(decryResult);
                            List<PayType> ptList1 = JSON.parseArray(pay.toString(), PayType.class);
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            // 将支付方式数据放到保存数据的对象上：
                            bundle.putSerializable("PayType", (Serializable) ptList1);
                            // 将保存数据的对象设置给消息：
                            msg.setData(bundle);
                            // what 1 is the only code the handler acts on.
                            msg.what = 1;
                            // 发送消息到主界面：
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();

            }
        });
    }

    /**
     * Receives the channel list from requestForPayType. It replaces payTypes, then scans the list
     * once, storing the site pay id for ids 15, 7, 60 and 63 in their fields; for duplicates the
     * last entry wins. An empty list shows a toast and leaves the four id fields unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 从Message中取得数据：
                    List<PayType> ptList = (List<PayType>) msg.getData().getSerializable("PayType");
                    // Cleared before adding, so a second response replaces the list instead of
                    // extending it.
                    payTypes.clear();
                    payTypes.addAll(ptList);
                    if(payTypes.size() == 0){
                        Toast.makeText(UserBalanceActivity.this, "当前商户尚未配置支付方式", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        for (PayType payType : payTypes) {
                            if("15".equals(payType.getPayTypeID())){
                                weixinPayID = payType.getSitePayTypeID();
                            }
                            if("7".equals(payType.getPayTypeID())){
                                zhifubaoPayID = payType.getSitePayTypeID();
                            }
                            if("60".equals(payType.getPayTypeID())){
                                zhangshanghuitongPayID = payType.getSitePayTypeID();
                            }
                            if("63".equals(payType.getPayTypeID())){
                                tfbPayID = payType.getSitePayTypeID();
                            }
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Creates the recharge order for payMoney with the chosen channel's site id. It needs
     * selectPayType, which the confirm button checks first. On status "200" it reads
     * response.data, closes the channel popup and branches on payWay. 15 fills weiXinPayInfo and
     * calls gotopay_weixin, and 7 fills zhiFuBaoPayInfo and calls gotopay_zhifubao. 60 and 63 open
     * their card forms with the transactionID.
     */
    private void requestForConfirmPayMent(String payMoney) {
        loadingdialog= PromptManager.showLoadDataDialog(this,"数据加载中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        final String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForConfirmPayMent
                + "timestamp" + timestamp + Constants.privateKey;
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForConfirmPayMent);
        params.put("userID", getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
        params.put("payMoney", payMoney);
        params.put("sitePayTypeID", selectPayType.getSitePayTypeID());
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String back = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(back);
                    String result = jsonObject.getString("status");
                    loadingdialog.dismiss();
                    if ("200".equals(result)) {
                        jsonObject.getJSONObject("response");
                        // Each getString throws if its key is absent and lands in the catch, so
                        // the dialog closes and no payment step starts. With no data object, the
                        // channel popup also stays open.
                        JSONObject data = jsonObject.getJSONObject("response").getJSONObject("data");
                        rechargepopupWindow.dismiss();
                        // payWay was set together with selectPayType by the row tap, so the branch
                        // taken always matches the channel whose site id was sent.
                        if (payWay == 15) {
                            loadingdialog.dismiss();
                            weiXinPayInfo.setNonce_str(data.getString("nonce_str"));
                            weiXinPayInfo.setPrepay_id(data.getString("prepay_id"));
                            weiXinPayInfo.setSign(data.getString("sign"));
                            weiXinPayInfo.setTotalPrice(data.getString("needPayMoney"));
                            weiXinPayInfo.setTimeStamp(data.getString("timeStamp"));
                            weiXinPayInfo.setTransactionID(data.getString("transactionID"));
                            gotopay_weixin(weiXinPayInfo.getPrepay_id());

                        } else if (payWay == 7) {
                            loadingdialog.dismiss();
                            zhiFuBaoPayInfo.setNotify_url(data.getString("notify_url"));
                            zhiFuBaoPayInfo.setTotalPrice(data.getString("needPayMoney"));
                            zhiFuBaoPayInfo.setTransactionID(data.getString("transactionID"));
                            // Subject and body are both the fixed recharge text. The price is
                            // needPayMoney from the server, not the amount typed in the popup.
                            gotopay_zhifubao("余额充值", "余额充值", zhiFuBaoPayInfo.getTotalPrice(), zhiFuBaoPayInfo.getNotify_url());

                        }
                        else if (payWay == 60) {
                            loadingdialog.dismiss();
                            showUserInfoPopWindow(data.getString("transactionID"));

                        }
                        else if (payWay == 63) {
                            loadingdialog.dismiss();
                            showTFBPayPopWindow(data.getString("transactionID").toString());
                        }
                    } else {
                        // Any other status leaves the channel popup open, so amount or channel can
                        // be changed and confirmed again.
                        Toast.makeText(UserBalanceActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingdialog.dismiss();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // The channel popup stays open after a network failure, so the order can be
                // confirmed again.
                Toast.makeText(UserBalanceActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
            }
        });

    }

    /**
     * Filled from the confirm-payment response just before the payment call. getOrderInfo reads
     * zhiFuBaoPayInfo again for out_trade_no, so it must be set before gotopay_zhifubao runs.
     */
    WeiXinPayInfo weiXinPayInfo = new WeiXinPayInfo();
    ZhiFuBaoPayInfo zhiFuBaoPayInfo = new ZhiFuBaoPayInfo();
    /**
     * Created once per activity instance with no app id; gotopay_weixin registers the current pay
     * type's app id before each send.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    PayReq req;
    /**
     * Rebuilt for each WeChat payment; genAppSign appends the exact text it hashes.
     */
    StringBuffer sb;
    String nonce_str;

    String prepay_id;
    String timeStamp;
    String sign;

    /**
     * Builds and sends the WeChat app payment request. The app id comes from the pay type's
     * account name and the partner id from its account id. Nonce and timestamp are generated here,
     * not taken from the server data. The sign covers the six fields in alphabetical key order, so
     * it is set only after all of them.
     */
    private void gotopay_weixin(String prepayid) {
        sb = new StringBuffer();
        req = new PayReq();
        req.appId = selectPayType.getPayAccountName();
        req.partnerId = selectPayType.getPayAccountID();
        req.prepayId = prepayid;
        // Fixed package value; it is one of the signed fields below.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        // Must come after every req field it covers is set; changing any of them afterwards would
        // make the sign stale.
        req.sign = genAppSign(signParams);
        // The SDK object was created without an app id, so the pay type's id is registered right
        // before the request goes out.
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    /**
     * MD5 hex of a random integer from 0 to 9999 written in decimal, e.g. the digest of "4821", so
     * at most 10000 different nonces exist.
     */
    private String genNonceStr() {
        Random random = new Random();
        String string = MD5.getMessageDigest(String
                .valueOf(random.nextInt(10000)).getBytes());
        return string;
    }

    /**
     * Whole seconds since the epoch: 123456789 ms becomes 123456.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Joins the pairs as name=value& in list order, appends key= and the pay type's private key,
     * and returns the uppercase MD5 hex. For appid=a and noncestr=n the hashed text starts
     * "appid=a&noncestr=n&" and ends with "key=". Needs this.sb to have been created by
     * gotopay_weixin, since the signed text is appended there.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(selectPayType.getPayPrivateKey());
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * sdk支付宝
     *
     * @param productName
     * @param price
     */
    private void gotopay_zhifubao(String productName, String productInfo, String price, String notifyUrl) {
        // Builds the Alipay order string, RSA-signs it with the pay type's private key and
        // URL-encodes the signature, keeping the raw signature if encoding throws. It then appends
        // sign and sign_type as quoted values, giving orderInfo&sign="..."&sign_type="RSA".
        String orderInfo = getOrderInfo(productName, productInfo, price, notifyUrl);
        String sign = sign(orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
        // PayTask.pay returns only when the payment flow ends, so it runs on a new thread. The
        // result string is then posted to mHandler as message what 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(UserBalanceActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // Routed through mHandler because this code runs on payThread, while toasts and
                // list updates must happen on the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Turns the result string into a PayResult and branches on its status code. "9000" updates the
     * pending-order count, shows success and reloads the cleared history. "8000" and all other
     * codes only show a toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        SharedPreferences sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                        int payorder = sp.getInt("waitpayorder_number", 0);
                        // Reads waitpayorder_number with 0 as default and stores it less one, e.g.
                        // a stored 3 becomes 2.
                        sp.edit().putInt("waitpayorder_number", payorder - 1).commit();
                        Toast.makeText(UserBalanceActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                        rechargeLists.clear();
                        requestForRechargeList();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(UserBalanceActivity.this, "充值结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(UserBalanceActivity.this, "充值失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reads payment outcomes stored in preferences each time the screen resumes.
        // setting/payresult: "0" is success with a reloaded history, "-1" pending, "-2" failure,
        // and any other non-empty value is silent. It is reset to "" afterwards, so each outcome
        // is shown once.
        SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
        String payresult = settings.getString("payresult", "");
        if (!"".equals(payresult)) {
            if ("0".equals(payresult)) {
                Toast.makeText(UserBalanceActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                rechargeLists.clear();
                // Clearing and notifying before the reload empties the list on screen right away,
                // instead of showing old rows until the response arrives.
                rechargeAdapter.notifyDataSetChanged();
                requestForRechargeList();
            } else if ("-1".equals(payresult)) {
                Toast.makeText(UserBalanceActivity.this, "充值结果确认中", Toast.LENGTH_SHORT).show();
            } else if ("-2".equals(payresult)) {
                Toast.makeText(UserBalanceActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
            }
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("payresult", "");
            editor.commit();
        }
        // huitongpayresult/result: "yes" is success with a reload, "no" is failure. Unlike
        // payresult, this key is reset to "" on every resume, whether or not it held a value.
        SharedPreferences sp = getSharedPreferences("huitongpayresult", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String result = sp.getString("result", "");
        if (!"".equals(result)) {
            if ("yes".equals(result)) {
                Toast.makeText(UserBalanceActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                rechargeLists.clear();
                rechargeAdapter.notifyDataSetChanged();
                requestForRechargeList();
            } else if("no".equals(result)){
                Toast.makeText(UserBalanceActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
            }
        }
        editor.putString("result", "");
        editor.commit();

    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String subject, String body, String price, String notify_url) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + selectPayType.getPayAccountID() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + selectPayType.getPayAccountName() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + zhiFuBaoPayInfo.getTransactionID() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        if (!"".equals(body) && body != null) {
            // body is added only when non-empty. With the fixed recharge text and a server amount
            // of "10.00", the string reads partner, seller_id, out_trade_no=transactionID,
            // subject, body, then total_fee="10.00" and notify_url, followed by the fixed fields.
            // Each value is wrapped in double quotes, and sign() signs this exact text.
            orderInfo += "&body=" + "\"" + body + "\"";
        }

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Returned unencoded; gotopay_zhifubao appends the signature to this exact text.
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     */
    public String getOutTradeNo() {
        // Ten characters of month, day, hour, minute and second followed by a random int, cut to
        // 15 characters. For example "0315142530" plus "123456789" gives "031514253012345". A
        // negative int keeps its minus sign, e.g. "0315142530-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     */
    public String sign(String content) {
        // Signs through SignUtils with the selected pay type's private key, so selectPayType must
        // be set, as it is on the confirm-payment path.
        return SignUtils.sign(content, selectPayType.getPayPrivateKey());
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Must name the algorithm that sign() uses; gotopay_zhifubao appends it after the
        // signature.
        return "sign_type=\"RSA\"";
    }


    /**
     * Last holder details confirmed in showUserInfoPopWindow. They live only in memory and prefill
     * the form on its next open during this activity's life.
     */
    String card_number = "";
    String owner_name = "";
    String id_number = "";
    String owner_phone = "";

    /**
     * Collects card number, name, ID number and phone for a payWay 60 order. Confirm needs all
     * four fields non-empty, saves them into the fields above and opens HuiTongWebViewActivity. It
     * passes the page Hosturl + "pay/ppWallet.html", the transactionID and the details. When the
     * activity resumes, onResume reports the huitongpayresult preference.
     */
    private void showUserInfoPopWindow(final String transactionID) {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout","popwindow_pay_userinfo"), null);

        // Local reference, so the shared popupWindow field used by the withdraw flow is left
        // untouched.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可点击
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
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
        TextView info_cancel = (TextView) contentView.findViewById(AppResource.getIntValue("id","info_cancel"));
        TextView info_config = (TextView) contentView.findViewById(AppResource.getIntValue("id","info_config"));
        final EditText cardNumber = (EditText) contentView.findViewById(AppResource.getIntValue("id","card_number"));
        final EditText name = (EditText) contentView.findViewById(AppResource.getIntValue("id","owner_name"));
        final EditText idNumber = (EditText) contentView.findViewById(AppResource.getIntValue("id","id_number"));
        final EditText phone = (EditText) contentView.findViewById(AppResource.getIntValue("id","phone_number"));
        cardNumber.setText(card_number);
        name.setText(owner_name);
        idNumber.setText(id_number);
        phone.setText(owner_phone);
        View.OnClickListener infoListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == AppResource.getIntValue("id","info_cancel")) {
                    popupWindow.dismiss();
                } else if (v.getId() == AppResource.getIntValue("id","info_config")) {
                    // One empty field is enough to block submission with a shared message; the
                    // content is not checked any further.
                    if ("".equals(cardNumber.getText().toString()) || "".equals(name.getText().toString()) || "".equals(idNumber.getText().toString()) || "".equals(phone.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请核对信息完整性", Toast.LENGTH_SHORT).show();
                    } else {
                        popupWindow.dismiss();
                        card_number = cardNumber.getText().toString();
                        owner_name = name.getText().toString();
                        id_number = idNumber.getText().toString();
                        owner_phone = phone.getText().toString();
                        Toast.makeText(UserBalanceActivity.this, "订单已提交", Toast.LENGTH_SHORT).show();
                        // These extra keys are the only way the values reach
                        // HuiTongWebViewActivity, so the key strings must stay in step with what
                        // it reads.
                        Intent intent = new Intent(UserBalanceActivity.this, HuiTongWebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("linkUrl", Constants.Hosturl+"pay/ppWallet.html");
                        bundle.putString("transactionID", transactionID);
                        bundle.putString("cardnumber", card_number);
                        bundle.putString("ownername", owner_name);
                        bundle.putString("idnumber", id_number);
                        bundle.putString("phonenumber", owner_phone);
                        bundle.putString("titlename", "掌上汇通支付");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
                    }

                }
            }

        };
        info_cancel.setOnClickListener(infoListener);
        info_config.setOnClickListener(infoListener);
    }
    /**
     * Field so requestForTianFuBaoPay can close the card form when the server answers.
     */
    private PopupWindow TFBPopupWindow;
    /**
     * Bound to the bank label of the current card form, so the bank picker can write the chosen
     * name into it.
     */
    private TextView tfbBankName_tv;
    /**
     * Bank code picked in showBankInsPopWindow; an empty code blocks submission. Being a field, it
     * keeps an earlier pick across later opens of the form during this activity's life.
     */
    private String bankInsCode = "";
    /**
     * Card form for a payWay 63 order; id is the order's transactionID. Confirm checks the bank
     * pick, then holder name, mobile, ID number and card number in that order, and shows only the
     * first missing item. When all are present it sends them to requestForTianFuBaoPay. Tapping
     * the bank row opens the picker.
     */
    private void showTFBPayPopWindow(final String id) {
        View contentView = LayoutInflater.from(this).inflate(
                AppResource.getIntValue("layout","popwindow_tianfubao"), null);

        TFBPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可点击
        TFBPopupWindow.setTouchable(true);
        TFBPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        TFBPopupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
        TFBPopupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        TFBPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        RelativeLayout tfbBankName_rl = (RelativeLayout) contentView.findViewById(AppResource.getIntValue("id","tfbBankName_rl"));
        tfbBankName_tv = (TextView) contentView.findViewById(AppResource.getIntValue("id","tfbBankName_tv"));
        final EditText tfbUserName_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","tfbUserName_et"));
        final EditText tfbMobile_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","tfbMobile_et"));
        final EditText tfbIdCard_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","tfbIdCard_et"));
        final EditText tfbBankNum_et = (EditText) contentView.findViewById(AppResource.getIntValue("id","tfbBankNum_et"));
        Button tfb_sure = (Button) contentView.findViewById(AppResource.getIntValue("id","tfb_sure"));
        Button tfb_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id","tfb_cancel"));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                if (viewID == AppResource.getIntValue("id","tfb_cancel")) {
                    TFBPopupWindow.dismiss();
                } else if (viewID == AppResource.getIntValue("id","tfb_sure")) {
                    // The bank pick is checked first because bankInsCode can only be set through
                    // the picker, not typed.
                    if ("".equals(bankInsCode)) {
                        Toast.makeText(UserBalanceActivity.this, "请选择银联机构", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(tfbUserName_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写开户人姓名", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(tfbMobile_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写开户手机号", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(tfbIdCard_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写身份证号", Toast.LENGTH_SHORT).show();
                    } else if ("".equals(tfbBankNum_et.getText().toString())) {
                        Toast.makeText(UserBalanceActivity.this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
                    } else {
                        requestForTianFuBaoPay(id, tfbUserName_et.getText().toString(), tfbMobile_et.getText().toString(), tfbIdCard_et.getText().toString(), tfbBankNum_et.getText().toString(), bankInsCode);

                    }

                } else if (viewID == AppResource.getIntValue("id","tfbBankName_rl")) {
                    showBankInsPopWindow();
                }
            }
        };
        tfb_sure.setOnClickListener(listener);
        tfb_cancel.setOnClickListener(listener);
        tfbBankName_rl.setOnClickListener(listener);
    }
    /**
     * Picker over a fixed list of 16 entries, each a code paired with a bank name, shown through
     * DeliveryAdapter. Tapping an entry writes its getTfbName into tfbBankName_tv and its getTfbID
     * into bankInsCode, then closes the picker. The window is not dimmed again here, so the card
     * form's dimming stays as it is.
     */
    private void showBankInsPopWindow(){
        View contentView = LayoutInflater.from(UserBalanceActivity.this).inflate(
                AppResource.getIntValue("layout","popwindow_submit"), null);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow可点击
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        ColorDrawable cd = new ColorDrawable(0x0000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style","mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        MyListView submitlv = (MyListView) contentView.findViewById(AppResource.getIntValue("id","submitlv"));
        final TextView tvs = (TextView) contentView.findViewById(AppResource.getIntValue("id","tvs"));
        tvs.setText("请选择银联机构");
        // The list order here is the order on screen; position i in the click listener indexes
        // this same list.
        final ArrayList<DeliveryTypes> deliveryTypes = new ArrayList<>();
        DeliveryTypes deliveryTypes1 = new DeliveryTypes("01020000", "工商银行");
        DeliveryTypes deliveryTypes2 = new DeliveryTypes("01030000", "农业银行");
        DeliveryTypes deliveryTypes3 = new DeliveryTypes("01050000", "建设银行");
        DeliveryTypes deliveryTypes4 = new DeliveryTypes("01040000", "中国银行");
        DeliveryTypes deliveryTypes5 = new DeliveryTypes("01000000", "邮储银行");
        DeliveryTypes deliveryTypes6 = new DeliveryTypes("03080000", "招商银行");
        DeliveryTypes deliveryTypes7 = new DeliveryTypes("03030000", "光大银行");
        DeliveryTypes deliveryTypes8 = new DeliveryTypes("03060000", "广发银行");
        DeliveryTypes deliveryTypes9 = new DeliveryTypes("03040000", "华夏银行");
        DeliveryTypes deliveryTypes10 = new DeliveryTypes("03090000", "兴业银行");
        DeliveryTypes deliveryTypes11 = new DeliveryTypes("03020000", "中信银行");
        DeliveryTypes deliveryTypes12 = new DeliveryTypes("03070000", "平安银行");
        DeliveryTypes deliveryTypes13 = new DeliveryTypes("03010000", "交通银行");
        DeliveryTypes deliveryTypes14 = new DeliveryTypes("03050000", "民生银行");
        DeliveryTypes deliveryTypes15 = new DeliveryTypes("03100000", "浦发银行");
        DeliveryTypes deliveryTypes16 = new DeliveryTypes("04470000", "兰州银行");
        deliveryTypes.add(deliveryTypes1);
        deliveryTypes.add(deliveryTypes2);
        deliveryTypes.add(deliveryTypes3);
        deliveryTypes.add(deliveryTypes4);
        deliveryTypes.add(deliveryTypes5);
        deliveryTypes.add(deliveryTypes6);
        deliveryTypes.add(deliveryTypes7);
        deliveryTypes.add(deliveryTypes8);
        deliveryTypes.add(deliveryTypes9);
        deliveryTypes.add(deliveryTypes10);
        deliveryTypes.add(deliveryTypes11);
        deliveryTypes.add(deliveryTypes12);
        deliveryTypes.add(deliveryTypes13);
        deliveryTypes.add(deliveryTypes14);
        deliveryTypes.add(deliveryTypes15);
        deliveryTypes.add(deliveryTypes16);

        DeliveryAdapter submitDeliveryAdapter = new DeliveryAdapter(UserBalanceActivity.this, deliveryTypes);
        submitlv.setAdapter(submitDeliveryAdapter);
        submitDeliveryAdapter.notifyDataSetChanged();
        ScrollView submit_scroll = (ScrollView) contentView.findViewById(AppResource.getIntValue("id","submit_scroll"));
        submit_scroll.smoothScrollBy(0, 0);

        submitlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tfbBankName_tv.setText(deliveryTypes.get(i).getTfbName());
                bankInsCode = deliveryTypes.get(i).getTfbID();
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Submits the card payment for the given transaction. Only an HTTP 200 is handled. A "200"
     * status with response.status "2" counts as success and reloads the cleared history; any other
     * inner status is a failure. Both of those close the form. Other outer statuses show the
     * server's message and leave the form open for correction.
     */
    private void requestForTianFuBaoPay(String transactionID, String realName,String mobile,String IDCard,String cardNo,String bankInsCode) {
        loadingdialog= PromptManager.showLoadDataDialog(this,"确认订单中...");
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // 60000 ms replaces the client's default connect and response timeouts for this request.
        client.setTimeout(60000);
        final String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + ConstantsAPI.requestForTianFuBaoPay
                + "timestamp" + timestamp + Constants.privateKey;
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForTianFuBaoPay);
        params.put("userID", sp.getString("userID", ""));
        params.put("transactionID", transactionID);
        params.put("realName", realName);
        params.put("mobile", mobile);
        params.put("IDCard", IDCard);
        params.put("cardNo", cardNo);
        params.put("bankInsCode", bankInsCode);
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            // optString gives "" when the inner status is missing, which takes the
                            // failure branch.
                            if("2".equals(jsonObject.getJSONObject("response").optString("status"))){
                                loadingdialog.dismiss();
                                TFBPopupWindow.dismiss();
                                Toast.makeText(UserBalanceActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
                                rechargeLists.clear();
                                requestForRechargeList();
                            }
                            else{
                                loadingdialog.dismiss();
                                TFBPopupWindow.dismiss();
                                Toast.makeText(UserBalanceActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The form stays open here, so the entered card details can be
                            // corrected and submitted again.
                            String error = jsonObject.getString("message");
                            Toast.makeText(UserBalanceActivity.this, error, Toast.LENGTH_SHORT).show();
                            loadingdialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // The form stays open after a network failure, so the same details can be
                // submitted again.
                Toast.makeText(UserBalanceActivity.this, "当前网络状况不佳,请检查网络", Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
            }
        });
    }
}
