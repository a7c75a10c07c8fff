/*
 * Shows one shop order and lets the user act on it: pay, cancel, delete, confirm receipt, track
 * delivery, or ask for a refund or return. processLogic reads the order id from the launching
 * intent and calls requestForOrderDetail, which posts a signed request. A status "200" reply is
 * parsed into an OrderDetail and sent as handler message 1 to initDetailInfo; failures send
 * message 2, which shows the reload panel. initDetailInfo fills the views, stores shopOrderID,
 * collects the returnable products in datas and picks the visible action buttons from the order,
 * refund, return and pay-type values. onClick dispatches taps on those buttons, and the pay,
 * tracking, refund and return actions read orderDetail, which only handler message 1 sets. The
 * cancel, delete and receipt requests use the same signing scheme; on success they either go to
 * the main screen's "mine" page or finish this screen.
 */
package dravara.android.TempletShop.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.OrderDetailListViewAdapter;
import dravara.android.TempletShop.adapter.SelectReturnAdapter;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.UserOrder;
import dravara.android.TempletShop.utils.PromptManager;
import dravara.android.TempletShop.widget.MyListView;

import dravara.android.TempletShop.utils.MD5;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Invoice row; initDetailInfo hides it only when the invoice type id is empty, otherwise the
     * layout's visibility stays.
     */
    private LinearLayout invoiceLayout;

    /**
     * Order header texts filled by initDetailInfo; orderaddresstext is overwritten with the zt
     * shop address when the zt flag is "1".
     */
    TextView orderguesttext, deliverytimetext, orderaddresstext, ordertimetext, ordermumbertext, notetext_orderdetail, billtitletext, billtypetext, orderguestmobiletext;

    /**
     * Adapter for the product list, built anew on each initDetailInfo call from the products in
     * the reply.
     */
    OrderDetailListViewAdapter orderDetailListViewAdapter;
    /**
     * Adapter over datas for the return popup; its getSelected() map holds the per-position
     * selection that the popup's item listener toggles.
     */
    SelectReturnAdapter selectReturnAdapter;
    /**
     * Only set when the screen is not opened from PayActivity or OrderPayActivity; it then
     * supplies userOrderID.
     */
    UserOrder userOrder;
    MyListView orderListView;
    /**
     * Last loaded order detail; null until handler message 1 arrives, and read by the pay,
     * tracking, refund and return actions.
     */
    OrderDetail orderDetail;
    Button buyBtn;
    TextView allprice, reduceprice, transprice, totalprice, resultprice, titletext, totalpricetext;
    TextView fee, taxamount_orderdetail, amontpoint_orderdetail, amontprice, totalUsepoint;
    /**
     * Money format with at least one integer digit and exactly two decimals, e.g. 3.1 becomes
     * "3.10" and 1234.567 becomes "1234.57".
     */
    DecimalFormat to = new DecimalFormat("###0.00");
    TextView important_notice;
    ImageView cart;

    /**
     * Status title and hint; several blocks in initDetailInfo write them in turn, and the last
     * matching block decides what stays shown.
     */
    TextView order_state, tips;
    Button return_tv;
    ImageView deletepic, transpic;
    Button receivebutton, deletebutton;
    private ScrollView order_scroll;
    /**
     * One progress dialog per request kind: loading for the detail fetch and cancel, loading1 for
     * delete, loading2 for receipt confirmation, so each callback dismisses the dialog its own
     * request showed.
     */
    private Dialog loading, loading1, loading2;
    /**
     * Reload panel that handler message 2 shows in place of order_scroll; reload re-runs the
     * detail request.
     */
    private LinearLayout reload_ll;
    private Button reload;
    private RelativeLayout amontpoint_orderdetail_rl;
    /**
     * Public and static, so the title bar back arrow of the most recently created instance is
     * reachable from other classes.
     */
    public static ImageView backarrow;
    /**
     * Products whose status is "1" or "3", the only ones offered in the return popup;
     * initDetailInfo appends to it and the popup's positions index into it.
     */
    ArrayList<OrderDetail.ProductsEntity> datas = new ArrayList<OrderDetail.ProductsEntity>();

    /**
     * Order id from the loaded detail, sent by the cancel and receipt requests; empty until the
     * detail arrives.
     */
    private String shopOrderID = "";
    /**
     * Data of the product picked in the return popup; all of these are reset to empty when the
     * pick is cleared, and an empty orderProductID blocks the return request.
     */
    private String orderProductID = "";
    private String productName = "";
    private String imageIcon = "";
    private String number = "";
    private String price = "";
    /**
     * Read from the launching intent and used to fetch the detail and to delete the order.
     */
    String userOrderID;//订单ID
    private LinearLayout ztAddressLayout;
    private LinearLayout ztTimeLayout;
    private LinearLayout ztLayout;
    private TextView ztCode;
    private TextView ztName;
    private TextView ztDate;
    private TextView ztAddressTv;
    /**
     * Name of the launching screen from the "comefrom" extra; "PayActivity" and "OrderPayActivity"
     * make back and completed actions open MainActivity instead of just finishing.
     */
    String comefrom = "";
    /**
     * Label for the delivery money row, read from the appinfo preferences.
     */
    String deliveryFeeName = "";

    /**
     * Has no body; the content comes from processLogic and the detail request.
     */
    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        // Every layout, id, anim and style in this class is looked up by its name string through
        // AppResource, so these strings must match the resource names.
        setContentView(AppResource.getIntValue("layout", "activity_orderdetail"));
    }

    @Override
    protected void findViewById() {
        ztDate = (TextView) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_ztdate"));
        notetext_orderdetail = (TextView) this.findViewById(AppResource.getIntValue("id", "notetext_orderdetail"));
        transpic = (ImageView) this.findViewById(AppResource.getIntValue("id", "transpic_orderdetail"));
        return_tv = (Button) this.findViewById(AppResource.getIntValue("id", "return_tv_orderdetail"));
        order_state = (TextView) this.findViewById(AppResource.getIntValue("id", "order_state_orderdetail"));
        tips = (TextView) this.findViewById(AppResource.getIntValue("id", "tips_orderdetail"));
        orderListView = (MyListView) this.findViewById(AppResource.getIntValue("id", "orderlistview_orderdetail"));
        allprice = (TextView) this.findViewById(AppResource.getIntValue("id", "allprice_orderdetail"));
        reduceprice = (TextView) this.findViewById(AppResource.getIntValue("id", "reduceprice_orderdetail"));
        transprice = (TextView) this.findViewById(AppResource.getIntValue("id", "transprice_orderdetail"));
        resultprice = (TextView) this.findViewById(AppResource.getIntValue("id", "payprice_orderdetail"));
        totalprice = (TextView) this.findViewById(AppResource.getIntValue("id", "totalprice_orderdetail"));
        totalpricetext = (TextView) this.findViewById(AppResource.getIntValue("id", "totalpricetext_orderdetail"));
        titletext = (TextView) this.findViewById(AppResource.getIntValue("id", "titletext_titlebar_orderdetail"));
        backarrow = (ImageView) this.findViewById(AppResource.getIntValue("id", "backarrow_titlebar_orderdetail"));
        cart = (ImageView) this.findViewById(AppResource.getIntValue("id", "cart_titlebar_orderdetail"));
        buyBtn = (Button) this.findViewById(AppResource.getIntValue("id", "buybutton_orderdetail"));
        deliverytimetext = (TextView) this.findViewById(AppResource.getIntValue("id", "deliverytimetext_orderdetail"));
        orderaddresstext = (TextView) this.findViewById(AppResource.getIntValue("id", "orderaddresstext_orderdetail"));
        orderguesttext = (TextView) this.findViewById(AppResource.getIntValue("id", "orderguesttext_orderdetail"));
        ordertimetext = (TextView) this.findViewById(AppResource.getIntValue("id", "ordertimetext_orderdetail"));
        ordermumbertext = (TextView) this.findViewById(AppResource.getIntValue("id", "ordermumbertext_orderdetail"));
        billtitletext = (TextView) this.findViewById(AppResource.getIntValue("id", "billtitletext_orderdetail"));
        billtypetext = (TextView) this.findViewById(AppResource.getIntValue("id", "billtypetext_orderdetail"));
        orderguestmobiletext = (TextView) this.findViewById(AppResource.getIntValue("id", "orderguestmobiletext_orderdetail"));
        deletepic = (ImageView) this.findViewById(AppResource.getIntValue("id", "deletepic_orderdetail"));
        receivebutton = (Button) this.findViewById(AppResource.getIntValue("id", "receivebutton_orderdetail"));
        deletebutton = (Button) this.findViewById(AppResource.getIntValue("id", "deletebutton_orderdetail"));
        order_scroll = (ScrollView) this.findViewById(AppResource.getIntValue("id", "order_scroll_orderdetail"));
        // The reload panel and its button; requestForOrderDetail hides the panel and the handler
        // shows or hides it.
        reload_ll = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "reload_ll_gone"));
        reload = (Button) this.findViewById(AppResource.getIntValue("id", "reload_gone"));
        amontprice = (TextView) this.findViewById(AppResource.getIntValue("id", "amontprice_orderdetail"));
        important_notice = (TextView) this.findViewById(AppResource.getIntValue("id", "important_notice_orderdetail"));
        totalUsepoint = (TextView) this.findViewById(AppResource.getIntValue("id", "usepoint_orderdetail"));

        // Rows for the zt fields; initDetailInfo shows or hides them from the zt and virtual
        // flags.
        ztLayout = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_zt"));
        ztCode = (TextView) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_ztcode"));
        ztAddressTv = (TextView) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_ztaddress"));
        ztName = (TextView) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_ztname"));
        ztTimeLayout = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_time"));
        ztAddressLayout = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_addressll"));

        // fee is the label of the delivery money row; processLogic sets its text from preferences.
        invoiceLayout = (LinearLayout) this.findViewById(AppResource.getIntValue("id", "activity_orderdetail_invoice_ll"));
        fee = (TextView) this.findViewById(AppResource.getIntValue("id", "fee"));

        taxamount_orderdetail = (TextView) this.findViewById(AppResource.getIntValue("id", "taxamount_orderdetail"));
        amontpoint_orderdetail = (TextView) this.findViewById(AppResource.getIntValue("id", "amontpoint_orderdetail"));
        amontpoint_orderdetail_rl = (RelativeLayout) this.findViewById(AppResource.getIntValue("id", "amontpoint_orderdetail_rl"));
    }

    @Override
    protected void setListener() {
        // All of these route to this activity's onClick, which tells the views apart by resource
        // id; the popup buttons use their own listeners instead.
        backarrow.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        deletepic.setOnClickListener(this);
        transpic.setOnClickListener(this);
        return_tv.setOnClickListener(this);
        receivebutton.setOnClickListener(this);
        deletebutton.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The cart icon is hidden here and again in initDetailInfo.
        cart.setVisibility(View.GONE);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras bundle must be present; comefrom then picks where the order id is read from.
        comefrom = bundle.getString("comefrom");
        if ("PayActivity".equals(comefrom)) {
            // From PayActivity or OrderPayActivity the id arrives as a plain string under
            // "shopOrderID".
            userOrderID = bundle.getString("shopOrderID");
        } else if ("OrderPayActivity".equals(comefrom)) {
            userOrderID = bundle.getString("shopOrderID");
        } else {
            // Any other caller, a missing comefrom included, must pass a serialized UserOrder
            // under "userorder".
            userOrder = (UserOrder) bundle.getSerializable("userorder");
            userOrderID = userOrder.getShopOrderID();
        }

        // The request is asynchronous, so the fee label below is set before the reply arrives.
        requestForOrderDetail();
        SharedPreferences appinfoSp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        deliveryFeeName = appinfoSp.getString("deliveryFeeName", "");
        // An empty or absent deliveryFeeName falls back to the default label; otherwise a stored
        // name X shows as "X:".
        if ("".equals(deliveryFeeName)) {
            fee.setText("运费:");
        } else {
            fee.setText(deliveryFeeName + ":");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key has a branch; other keys go straight to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Screens opened right after payment do not simply finish: they select the "mine"
                // page of MainActivity's pager and start MainActivity.
                if ("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom)) {
                    // Scans changeFragment for the key "mine" and uses its value as the pager
                    // index, so that value must be an Integer; if the key is absent the page is
                    // left unchanged.
                    Iterator iter = MainActivity.mainActivity.changeFragment.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Object key = entry.getKey();
                        if ("mine".equals(key)) {
                            Object value = entry.getValue();
                            int a = (Integer) value;
                            MainActivity.mPager.setCurrentItem(a, false);
                            break;
                        }
                    }
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                } else {
                    // Other callers just close this screen with the right-slide animation.
                    finish();
                    overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                }
                break;
        }
        // The default handling still runs after the branch above, for the back key as well as
        // every other key.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化控件内容
     *
     * @param orderDetail
     */
    private void initDetailInfo(OrderDetail orderDetail) {
        // Fills the views from one OrderDetail on each handler message 1; the status, empty-datas,
        // refund, return and pay-type blocks below run in that order, so later ones overwrite
        // texts and visibilities set by earlier ones.
        ordertimetext.setText(orderDetail.getOrderTime());
        ordermumbertext.setText(orderDetail.getShopOrderID());
        orderaddresstext.setText(orderDetail.getAddressInfo().getAddress());
        orderguesttext.setText(orderDetail.getAddressInfo().getShouHuoRen());
        orderguestmobiletext.setText(orderDetail.getAddressInfo().getMobile());
        deliverytimetext.setText(orderDetail.getDeliveryTimeName());
        // Stored for the cancel and receipt requests, which send this id rather than userOrderID.
        shopOrderID = orderDetail.getShopOrderID();
        // An empty note shows a placeholder word instead of a blank.
        if ("".equals(orderDetail.getNote())) {
            notetext_orderdetail.setText("无");
        } else {
            notetext_orderdetail.setText(orderDetail.getNote());
        }
        // Zt flag "1" shows the zt layout, hides the zt time row and swaps the address text for
        // the zt shop address; the flag, code and date are read through toString(), so they must
        // be non-null here.
        if ("1".equals(orderDetail.getZtFlag().toString())) {
            ztLayout.setVisibility(View.VISIBLE);
            ztTimeLayout.setVisibility(View.GONE);
            // An empty zt code is replaced by a message saying the code will be sent to the phone
            // once the merchant has finished packing.
            if ("".equals(orderDetail.getZtCode().toString())) {
                ztCode.setText("自提码在商家配货完成后，将发送至您的手机");
            }else{
                ztCode.setText(orderDetail.getZtCode().toString());
            }
            ztDate.setText(orderDetail.getZtDate().toString());
            ztAddressTv.setText("自提地址:");
            orderaddresstext.setText(orderDetail.getZtShopAddress());
            ztName.setText("自提者:");
        } else {
            ztLayout.setVisibility(View.GONE);
        }
        // The virtual flag is checked after the zt flag, so "1" hides the zt and address rows even
        // if the block above just showed them.
        if ("1".equals(orderDetail.getVirtualFlag().toString())) {
            ztLayout.setVisibility(View.GONE);
            ztTimeLayout.setVisibility(View.GONE);
            ztAddressLayout.setVisibility(View.GONE);
            ztName.setText("姓名:");
        }

        // The list adapter gets all products, while datas keeps only those with status "1" or "3".
        // Example: product statuses "1", "2", "3" put the first and third items into datas.
        List<OrderDetail.ProductsEntity> datalist = orderDetail.getProducts();
        orderDetailListViewAdapter = new OrderDetailListViewAdapter(this, datalist, AppResource.getIntValue("layout", "item_orderdetaillistview"));
        orderListView.setAdapter(orderDetailListViewAdapter);
        for (int i = 0; i < datalist.size(); i++) {
            OrderDetail.ProductsEntity orderProduct = datalist.get(i);
            if ("1".equals(orderProduct.getStatus()) || "3".equals(orderProduct.getStatus())) {
                OrderDetail.ProductsEntity orderProduct1 = datalist.get(i);
                datas.add(orderProduct1);
            }
        }
        // Built from datas now and reused by showPopupWindow each time the popup opens.
        selectReturnAdapter = new SelectReturnAdapter(this, datas);
        // Order status picks the base texts and buttons: "1" shows the cancel icon, total and pay
        // button; "2" and "8" set the refund text; "3" shows tracking and receipt with the return
        // text; "4" the return text; "5" and "6" the delete button; "7" keeps the cancel icon;
        // "20" hides the actions. Other values leave the views as they were.
        if ("1".equals(orderDetail.getStatus())) {

            order_state.setText("未付款");
            // Shop order type "2" gets the 30-minute payment text, every other type the 24-hour
            // text.
            if ("2".equals(orderDetail.getShopOrderTypeID())) {
                tips.setText("请在下单30分钟内完成支付，逾期订单将被取消");
            } else {
                tips.setText("请在下单24小时内完成支付，逾期订单将被取消");
            }
            deletepic.setVisibility(View.VISIBLE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalprice.setVisibility(View.VISIBLE);
            totalpricetext.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.VISIBLE);
            receivebutton.setVisibility(View.GONE);
        } else if ("2".equals(orderDetail.getStatus()) || "8".equals(orderDetail.getStatus())) {
            order_state.setText("已付款，待发货");
            tips.setText("订单支付成功，商家会尽快发货");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            // onClick later reads return_tv's text to choose between the refund screen and the
            // return popup, so these exact strings must stay in step with it.
            return_tv.setText("申请退款");
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        } else if ("3".equals(orderDetail.getStatus())) {
            order_state.setText("已发货");
            tips.setText("商品若有任何质量问题，七天内可退货");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.VISIBLE);
            return_tv.setText("申请退货");
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.VISIBLE);
        } else if ("4".equals(orderDetail.getStatus())) {
            order_state.setText("已签收");
            tips.setText("商品若有任何质量问题，七天内可退货");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            return_tv.setText("申请退货");
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        } else if ("5".equals(orderDetail.getStatus())) {
            order_state.setText("订单交易成功");
            tips.setText("签收已过7天，感谢此次购物");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
            deletebutton.setVisibility(View.VISIBLE);
        } else if ("6".equals(orderDetail.getStatus())) {
            order_state.setText("订单交易关闭");
            tips.setText("订单已关闭");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
            deletebutton.setVisibility(View.VISIBLE);
        } else if ("7".equals(orderDetail.getStatus())) {
            order_state.setText("待审核");
            tips.setText(" 订单处于待审核状态，请您耐心等待");
            return_tv.setVisibility(View.GONE);
            deletepic.setVisibility(View.VISIBLE);
            transpic.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        } else if ("20".equals(orderDetail.getStatus())) {
            order_state.setText("待自提");
            tips.setText(" 订单处于待自提状态，请您尽快前往自提点取货");
            return_tv.setVisibility(View.GONE);
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        }

        // When no product is returnable and the status is not "5", the review-in-progress texts
        // replace the status texts and all actions are hidden. Example: status "3" with every
        // product in status "2" ends here.
        if (datas.size() != 0 || "5".equals(orderDetail.getStatus())) {
        } else {
            order_state.setText("审核中，请您耐心等待");
            tips.setText("退货申请正在审核中");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        }

        // Refund status "1" or "2" overrides everything above with the refunding or refunded texts
        // and hides the actions; other values change nothing.
        String refundStatus = orderDetail.getRefundStatus();
        if ("1".equals(refundStatus)) {
            order_state.setText("退款中");
            tips.setText("请您耐心等待商家退款");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        } else if ("2".equals(refundStatus)) {
            order_state.setText("已退款");
            tips.setText("请您注意查收退款");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);

            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        }
        // Return-goods status is applied after the refund status, so with both at "1" the return
        // texts are what remain.
        String returnGoodsStatus = orderDetail.getReturnGoodsStatus();
        if ("1".equals(returnGoodsStatus)) {
            order_state.setText("退货中");
            tips.setText("具体详情，请您在退货列表查看");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        } else if ("2".equals(returnGoodsStatus)) {
            order_state.setText("已退货");
            tips.setText("商家已收到退货快递");
            deletepic.setVisibility(View.GONE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalprice.setVisibility(View.GONE);
            totalpricetext.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        }
        // Invoice type "0" shows the personal label and "1" the company label, both with the
        // invoice title; "" hides the invoice row; any other value leaves the row as laid out.
        if ("0".equals(orderDetail.getInvoiceTypeID())) {
            billtypetext.setText("个人");
            billtitletext.setText(orderDetail.getInvoiceTitle());
        } else if ("1".equals(orderDetail.getInvoiceTypeID())) {
            billtypetext.setText("公司");
            billtitletext.setText(orderDetail.getInvoiceTitle());
        } else if ("".equals(orderDetail.getInvoiceTypeID())) {
            invoiceLayout.setVisibility(View.GONE);
        }

        // Pay type "80" on a status "1" order is applied last: the hint becomes the offline
        // transfer instructions with the transaction id, the pay button is hidden and the cancel
        // icon and total are shown.
        if ("80".equals(orderDetail.getPayTypeID()) && "1".equals(orderDetail.getStatus())) {
            order_state.setText("未付款");
            String info;
            // An empty payPara1 puts a placeholder word into the instructions.
            if ("".equals(orderDetail.getYhzzInfo().getPayPara1())) {
                info = "无";
            } else {
                info = orderDetail.getYhzzInfo().getPayPara1();
            }
            String Satisfaction = "请在24小时内，务必线下完成汇款/转账，并在备注中，填写本次付款的交易流水号" + orderDetail.getTransactionID() + "，逾期订单将被取消！\n\n转账/汇款说明\n" + info;
            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(Satisfaction);
            // The transaction id is colored red at its first position in the text; e.g. an id of
            // length 10 found at index 40 gives the span 40 to 50.
            int bstart = Satisfaction.indexOf(orderDetail.getTransactionID());
            int bend = bstart + orderDetail.getTransactionID().length();
            mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tips.setText(mSpannableStringBuilder);
            deletepic.setVisibility(View.VISIBLE);
            transpic.setVisibility(View.GONE);
            return_tv.setVisibility(View.GONE);
            totalprice.setVisibility(View.VISIBLE);
            totalpricetext.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);
            receivebutton.setVisibility(View.GONE);
        }

        // Each amount goes through Double.valueOf, so these getters must give numeric strings;
        // e.g. a tax of "2.5" shows "￥2.50".
        taxamount_orderdetail.setText("￥" + to.format(Double.valueOf(orderDetail.getTaxAmount())));
        amontprice.setText("￥" + to.format(Double.valueOf(orderDetail.getAccountMoney())));
        // The goods subtotal is total price minus delivery money; e.g. a total of "105.5" and
        // delivery of "5" show "￥100.50".
        allprice.setText("￥" + to.format(Double.valueOf(orderDetail.getTotalPrice()) - Double.valueOf(orderDetail.getDeliveryMoney().toString())));
        // A zero card amount shows the no-discount text instead of "￥0.00".
        if (Double.valueOf(orderDetail.getCardAmount().toString()) == 0 || Double.valueOf(orderDetail.getCardAmount().toString()) == 0) {
            reduceprice.setText("未使用优惠");
        } else {
            reduceprice.setText("￥" + to.format(Double.valueOf(orderDetail.getCardAmount())));
        }

        // Zero delivery money shows the free-delivery text instead of an amount.
        if (Double.valueOf(orderDetail.getDeliveryMoney().toString()) == 0) {
            transprice.setText("免运费");
        } else {
            transprice.setText("￥" + to.format(Double.valueOf(orderDetail.getDeliveryMoney())));
        }

        amontpoint_orderdetail.setText("￥" + to.format(Double.valueOf(orderDetail.getPointAmount())));
        // User points are shown as they come, without the money format.
        totalUsepoint.setText(orderDetail.getUserPointAmount() + "");
        // The amount still to pay fills both the result row and the total beside the pay button.
        resultprice.setText("￥" + to.format(Double.valueOf(orderDetail.getNeedPayMoney())));
        totalpricetext.setText("￥" + to.format(Double.valueOf(orderDetail.getNeedPayMoney())));
        titletext.setText("订单详情");
        cart.setVisibility(View.GONE);
        orderListView.setFocusable(false);

        // The shared notice from Constants gets its first "重要提醒：" marker colored red; the span
        // starts at the marker's index and covers its five characters.
        String Satisfaction = Constants.important_notice;
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(Satisfaction);
        int bstart = Satisfaction.indexOf("重要提醒：");
        int bend = bstart + "重要提醒：".length();
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        important_notice.setText(mSpannableStringBuilder);
    }

    /**
     * 获取详情
     */
    private void requestForOrderDetail() {
        // Shows the loading dialog and hides the reload panel, then posts the detail request; the
        // reply reaches the views only through handler messages 1 and 2.
        loading = PromptManager.showLoadDataDialog(this, "获取订单详细...");
        loading.show();
        reload_ll.setVisibility(View.GONE);
        // The body's userID comes from the userinfo preferences, while the URL carries
        // Constants.userID; both are sent.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String uid = sharedPreferences.getString("userID", "");
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // The same second-precision local timestamp string is both sent and signed.
        SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat1.format(new Date());//获取时间戳
        params.put("timestamp", timestamp);
        // Signature input is "appKey", the app key, "method", the method name, "timestamp", the
        // timestamp, then the private key, with no separators; the MD5 hex is upper-cased. The
        // method name signed here is the same constant sent as "method" below.
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForOrderDetail)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForOrderDetail);
        params.put("userID", uid);
        params.put("shopOrderID", userOrderID);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Only an HTTP 200 body is parsed, and the JSON "status" field must be the string
                // "200" for success.
                if (i == 200) {
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            loading.dismiss();
                            // The order lies under response.data and is mapped onto OrderDetail
                            // with fastjson.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                            OrderDetail orderDetail = com.alibaba.fastjson.JSONObject.parseObject(jsonObject2.toString(), OrderDetail.class);
                            // Message 1 carries the parsed detail to the handler, which stores it
                            // in orderDetail and fills the views.
                            Message message = new Message();
                            message.obj = orderDetail;
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            // Any other status shows a failure toast and sends message 2 to show
                            // the reload panel.
                            Toast.makeText(OrderDetailActivity.this, "获取订单信息失败", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged; no handler message is sent
                        // for it.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On a network or HTTP error: toast, dismiss the dialog, and message 2 shows the
                // reload panel.
                throwable.printStackTrace();
                Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loading.dismiss();
                handler.sendEmptyMessage(2);
            }
        });

    }


    /**
     * Switches between the filled order scroll view (what 1, obj is the OrderDetail) and the
     * reload panel (what 2); other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Object obj = msg.obj;
                    orderDetail = (OrderDetail) obj;
                    initDetailInfo(orderDetail);
                    reload_ll.setVisibility(View.GONE);
                    order_scroll.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    reload_ll.setVisibility(View.VISIBLE);
                    order_scroll.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public static list of the loaded order's delivery info, cleared and refilled on each
     * tracking tap just before ExpressActivity starts, so it holds the entries of the last order
     * tapped.
     */
    public static ArrayList<OrderDetail.DeliveryInfoEntity> deliveryInfoEntities = new ArrayList<OrderDetail.DeliveryInfoEntity>() {

    };

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each branch compares the view id with an id looked up by name through AppResource.
        int viewID = v.getId();
        if (viewID == AppResource.getIntValue("id", "backarrow_titlebar_orderdetail")) {
            // Same routing as the back key: after payment go to MainActivity's "mine" page,
            // otherwise finish.
            if ("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom)) {
                Iterator ite = MainActivity.mainActivity.changeFragment.entrySet().iterator();
                while (ite.hasNext()) {
                    Map.Entry entry = (Map.Entry) ite.next();
                    Object key = entry.getKey();
                    if ("mine".equals(key)) {
                        Object value = entry.getValue();
                        int a = (Integer) value;
                        MainActivity.mPager.setCurrentItem(a, false);
                        break;
                    }
                }
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
            } else {
                finish();
                overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
            }
        } else if (viewID == AppResource.getIntValue("id", "buybutton_orderdetail")) {
            // Pay again: hands the loaded orderDetail as a serializable, with from "order", to
            // OrderPayActivity.
            Intent intent = new Intent(this, OrderPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderdetail", orderDetail);
            bundle.putString("from", "order");
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));

        } else if (viewID == AppResource.getIntValue("id", "deletepic_orderdetail")) {//取消
            // Only opens a confirm popup; its confirm button sends the cancel request.
            showCancelOrderPopWindow("确认取消吗？");

        } else if (viewID == AppResource.getIntValue("id", "transpic_orderdetail")) {
            // Tracking: the delivery code and company go in the bundle, while the delivery info
            // list goes through the static deliveryInfoEntities; getDeliveryInfo must return an
            // ArrayList for the cast.
            Intent intent = new Intent(this, ExpressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("deliveryCode", orderDetail.getDeliveryCode());
            bundle.putString("deliveryCompanyCode", orderDetail.getDeliveryCompanyCode());
            bundle.putString("deliveryCompanyName", orderDetail.getDeliveryCompanyName());
            deliveryInfoEntities.clear();
            ArrayList<OrderDetail.DeliveryInfoEntity> datas = (ArrayList<OrderDetail.DeliveryInfoEntity>) orderDetail.getDeliveryInfo();
            deliveryInfoEntities.addAll(datas);
            bundle.putString("from", "normalorder");
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        } else if (viewID == AppResource.getIntValue("id", "receivebutton_orderdetail")) {//确认收货
            // Sends shopOrderID, which initDetailInfo sets from the loaded detail.
            requestForOrderArrived(shopOrderID);
        } else if (viewID == AppResource.getIntValue("id", "return_tv_orderdetail")) {
            // The action depends on return_tv's current text as set by initDetailInfo: the return
            // text opens product selection, the refund text goes straight to ReturnActivity for
            // the whole order, and any other text does nothing.
            if ("申请退货".equals(return_tv.getText().toString())) {
                showPopupWindow();
            } else if ("申请退款".equals(return_tv.getText().toString())) {
                // For a refund, ReturnActivity gets the order, this screen's comefrom and
                // returnWhat "退款".
                Intent intent = new Intent(this, ReturnActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderdetail", orderDetail);
                bundle.putString("comefrom", comefrom);
                bundle.putString("returnWhat", "退款");
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
            }

        } else if (viewID == AppResource.getIntValue("id", "deletebutton_orderdetail")) {
            // Delete sends the intent's userOrderID, while cancel and receipt send shopOrderID.
            requestForDeleteOrder(userOrderID);
        } else if (viewID == AppResource.getIntValue("id", "reload_gone")) {
            // Retry from the reload panel repeats the full detail request.
            requestForOrderDetail();
        }
    }

    /**
     * 选择退货商品的弹窗
     */
    private void showPopupWindow() {
        // Bottom popup that lists datas through selectReturnAdapter; the user picks one product
        // and the select button opens ReturnActivity for it.
        View contentView = LayoutInflater.from(OrderDetailActivity.this).inflate(AppResource.getIntValue("layout", "popwindow_return"), null);
        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the activity.
        final PopupWindow popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's own handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A fully transparent background drawable, so the popup has a background without painting
        // one.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_animation"));
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = OrderDetailActivity.this.getWindow().getAttributes();
        // Dims the activity window to 70% opacity while the popup is up; the dismiss listener sets
        // it back to 1.0.
        params.alpha = 0.7f;
        OrderDetailActivity.this.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = OrderDetailActivity.this.getWindow().getAttributes();
                params.alpha = 1.0f;
                OrderDetailActivity.this.getWindow().setAttributes(params);
            }
        });
        MyListView returngoodslv = (MyListView) contentView.findViewById(AppResource.getIntValue("id", "returngoodslv"));
        returngoodslv.setAdapter(selectReturnAdapter);
        selectReturnAdapter.notifyDataSetChanged();
        returngoodslv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: the tapped position toggles and every other position is cleared.
                // Example with three items and item 0 picked: tapping item 2 clears item 0, marks
                // item 2 and copies its data; tapping item 2 again clears it and empties the
                // fields.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == position) {
                        if (!selectReturnAdapter.getSelected().get(i)) {
                            selectReturnAdapter.getSelected().put(i, true);
                            orderProductID = datas.get(position).getOrderProductID();
                            imageIcon = datas.get(position).getImageIcon();
                            productName = datas.get(position).getName();
                            number = datas.get(position).getNumber();
                            // The price is passed through Double, e.g. "12" becomes "12.0".
                            price = "" + Double.valueOf(datas.get(position).getPrice());
                        } else {
                            selectReturnAdapter.getSelected().put(i, false);
                            orderProductID = "";
                            imageIcon = "";
                            productName = "";
                            price = "";
                            number = "";
                        }

                    } else {
                        selectReturnAdapter.getSelected().put(i, false);
                    }
                }
                selectReturnAdapter.notifyDataSetChanged();
            }
        });
        Button select_return = (Button) contentView.findViewById(AppResource.getIntValue("id", "select_return"));
        select_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewID = v.getId();
                if (viewID == AppResource.getIntValue("id", "select_return")) {
                    // The pick lives in the fields, which keep their values between openings of
                    // the popup until a tap clears them; an empty orderProductID means nothing is
                    // picked.
                    if (!"".equals(orderProductID)) {
                        Intent intent = new Intent(OrderDetailActivity.this, ReturnActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderdetail", orderDetail);
                        bundle.putString("returnWhat", "退货");
                        bundle.putString("orderProductID", orderProductID);
                        bundle.putString("number", number);
                        bundle.putString("imageIcon", imageIcon);
                        bundle.putString("productName", productName);
                        bundle.putString("productPrice", price);
                        intent.putExtras(bundle);
                        // Dismissing first also restores the window opacity through the dismiss
                        // listener.
                        popupWindow.dismiss();
                        startActivity(intent);
                        overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "请选择退货商品及其数量", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 取消订单
     *
     * @param tip
     */
    private void showCancelOrderPopWindow(String tip) {
        // Centered confirm popup built from update_popwindow, with its title and button texts
        // replaced for order cancellation and tip shown as the message.
        View contentView = LayoutInflater.from(this).inflate(AppResource.getIntValue("layout", "update_popwindow"), null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "mypopwindow_anim_style"));
        popupWindow.showAtLocation(contentView, Gravity.CENTER_HORIZONTAL, 0, 0);
        // Same dimming as the return popup, undone on dismiss.
        WindowManager.LayoutParams params = OrderDetailActivity.this.getWindow().getAttributes();
        params.alpha = 0.7f;
        OrderDetailActivity.this.getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = OrderDetailActivity.this.getWindow().getAttributes();
                params.alpha = 1.0f;
                OrderDetailActivity.this.getWindow().setAttributes(params);
            }
        });
        Button exit_sure = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_sure"));
        exit_sure.setText("确认取消");
        Button exit_cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "exit_cancel"));
        exit_cancel.setText("不取消了");
        TextView dialogtitle = (TextView) contentView.findViewById(AppResource.getIntValue("id", "dialogtitle"));
        TextView dialogtips = (TextView) contentView.findViewById(AppResource.getIntValue("id", "tv7"));
        dialogtitle.setText("取消订单");
        dialogtips.setText(tip);

        // One listener serves both buttons: either one closes the popup, and only the confirm
        // button then sends the cancel request with shopOrderID.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewID = v.getId();
                if (viewID == AppResource.getIntValue("id", "exit_cancel")) {
                    popupWindow.dismiss();
                } else if (viewID == AppResource.getIntValue("id", "exit_sure")) {
                    popupWindow.dismiss();
                    requestForCancelOrder(shopOrderID);
                }
            }
        };
        exit_sure.setOnClickListener(listener);
        exit_cancel.setOnClickListener(listener);

    }

    /**
     * 取消订单
     */
    private void requestForCancelOrder(final String orderID) {
        // Cancels the order using the same signed-request scheme as the detail request, with the
        // cancel method name in the signature and the parameters.
        loading = PromptManager.showLoadDataDialog(this, "订单取消中...");
        loading.show();
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String uid = sharedPreferences.getString("userID", "");
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat1.format(new Date());//获取时间戳
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForCancelOrder)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForCancelOrder);
        params.put("userID", uid);
        params.put("shopOrderID", orderID);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // On success the screen leaves: after payment it goes to MainActivity's
                        // "mine" page, otherwise it finishes and sets the appinfo flag "hasnew" to
                        // true.
                        if ("200".equals(result)) {
                            loading.dismiss();
                            Toast.makeText(OrderDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                            if ("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom)) {
                                Iterator ite = MainActivity.mainActivity.changeFragment.entrySet().iterator();
                                while (ite.hasNext()) {
                                    Map.Entry entry = (Map.Entry) ite.next();
                                    Object key = entry.getKey();
                                    if ("mine".equals(key)) {
                                        Object value = entry.getValue();
                                        int a = (Integer) value;
                                        MainActivity.mPager.setCurrentItem(a, false);
                                        break;
                                    }
                                }
                                Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                finish();
                                overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                                SharedPreferences sp1 = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                                // commit() writes the flag synchronously before returning.
                                sp1.edit().putBoolean("hasnew", true).commit();
                            }

                        } else {
                            // On a non-"200" status the screen stays open with the order as shown.
                            Toast.makeText(OrderDetailActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
                            loading.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network failure only shows a toast and closes the dialog; unlike the detail
                // request, no reload panel appears.
                throwable.printStackTrace();
                Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loading.dismiss();
            }
        });

    }

    /**
     * 删除订单
     */
    private void requestForDeleteOrder(final String orderID) {
        // Deletes the order by userOrderID, using loading1 so its dialog is separate from the
        // detail and cancel dialog.
        loading1 = PromptManager.showLoadDataDialog(this, "订单删除中...");
        loading1.show();
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String uid = sharedPreferences.getString("userID", "");
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat1.format(new Date());//获取时间戳
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForDeleteOrder)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForDeleteOrder);
        params.put("userID", uid);
        params.put("shopOrderID", orderID);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // Success leaves the screen in the same two ways as cancellation.
                        if ("200".equals(result)) {
                            loading1.dismiss();
                            Toast.makeText(OrderDetailActivity.this, "删除订单成功", Toast.LENGTH_SHORT).show();
                            if ("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom)) {
                                Iterator ite = MainActivity.mainActivity.changeFragment.entrySet().iterator();
                                while (ite.hasNext()) {
                                    Map.Entry entry = (Map.Entry) ite.next();
                                    Object key = entry.getKey();
                                    if ("mine".equals(key)) {
                                        Object value = entry.getValue();
                                        int a = (Integer) value;
                                        MainActivity.mPager.setCurrentItem(a, false);
                                        break;
                                    }
                                }
                                Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                                startActivity(intent);
                            } else {
                                finish();
                                overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                                SharedPreferences sp1 = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                                sp1.edit().putBoolean("hasnew", true).commit();
                            }
                        } else {
                            // On failure the screen stays open.
                            Toast.makeText(OrderDetailActivity.this, "删除订单失败", Toast.LENGTH_SHORT).show();
                            loading1.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loading1.dismiss();
            }
        });

    }

    /**
     * 确认收货
     */
    private void requestForOrderArrived(final String orderID) {
        // Confirms receipt with loading2 and the receipt method name; shopOrderID must already be
        // set by a loaded detail.
        loading2 = PromptManager.showLoadDataDialog(this, "确认收货中...");
        loading2.show();
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        String uid = sharedPreferences.getString("userID", "");
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sDateFormat1.format(new Date());//获取时间戳
        params.put("timestamp", timestamp);
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForOrderArrived)
                .append("timestamp").append(timestamp)
                .append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForOrderArrived);
        params.put("userID", uid);
        params.put("shopOrderID", orderID);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (i == 200) {
                    String backJson = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        String result = jsonObject.getString("status");
                        // Success leaves the screen; here the after-payment branch also plays the
                        // right-slide animation when starting MainActivity, which the cancel and
                        // delete branches do not.
                        if ("200".equals(result)) {
                            loading2.dismiss();
                            Toast.makeText(OrderDetailActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                            if ("PayActivity".equals(comefrom) || "OrderPayActivity".equals(comefrom)) {
                                Iterator ite = MainActivity.mainActivity.changeFragment.entrySet().iterator();
                                while (ite.hasNext()) {
                                    Map.Entry entry = (Map.Entry) ite.next();
                                    Object key = entry.getKey();
                                    if ("mine".equals(key)) {
                                        Object value = entry.getValue();
                                        int a = (Integer) value;
                                        MainActivity.mPager.setCurrentItem(a, false);
                                        break;
                                    }
                                }
                                Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                            } else {
                                finish();
                                overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                                // hasnew is written only in the branch that finishes, not when
                                // going to MainActivity.
                                SharedPreferences sp1 = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
                                sp1.edit().putBoolean("hasnew", true).commit();
                            }

                        } else {
                            Toast.makeText(OrderDetailActivity.this, "确认收货失败", Toast.LENGTH_SHORT).show();
                            loading2.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failure only shows a toast and dismisses loading2.
                throwable.printStackTrace();
                Toast.makeText(OrderDetailActivity.this, "请求失败,请检查网络", Toast.LENGTH_SHORT).show();
                loading2.dismiss();
            }
        });
    }
}
