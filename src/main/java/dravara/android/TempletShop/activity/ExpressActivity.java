/*
 * Shows delivery tracking for a shipment: the tracking number, the carrier name and a list of
 * tracking steps. processLogic reads the shipment fields and a "from" marker from the intent
 * extras. It then copies steps, in reverse order, from a static list held by OrderDetailActivity
 * or by ReturnGoodsDetailActivity into expressBeanArrayList. Return-goods steps are converted to
 * the order step type so one ExpressAdapter can show both kinds. When the chosen source list is
 * empty, the no-information tip is shown instead.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.ExpressAdapter;
import dravara.android.TempletShop.bean.OrderDetail;
import dravara.android.TempletShop.bean.ReturnGoodsInfo;

/**
 * 查看物流页面
 */
public class ExpressActivity extends BaseActivity {

    private ListView express_lv;
    private ScrollView express_scroll;
    private ImageView back;// 返回上一页
    private ImageView express_pic;
    private TextView express_company;
    private TextView express_nu;
    private TextView pct;
    private TextView express_lv_avtivity_tips;// 显示暂无物流信息的提示TextView
    private ExpressAdapter expressAdapter;

    private Dialog loading;
    private DisplayImageOptions options;
    /**
     * Filled from the intent extras in processLogic; deliveryCode and deliveryCompanyName are
     * shown in the header.
     */
    private String deliveryCode = "";
    private String deliveryCompanyCode = "";
    private String deliveryCompanyName = "";

    // 物流
    private ArrayList<OrderDetail.DeliveryInfoEntity> expressBeanArrayList = new ArrayList<OrderDetail.DeliveryInfoEntity>();


    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_express"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back_choosecity_title"));
        pct = (TextView) findViewById(AppResource.getIntValue("id", "pct_choosecity_title"));
        express_lv = (ListView) findViewById(AppResource.getIntValue("id", "express_lv_avtivity_express"));
        express_scroll = (ScrollView) findViewById(AppResource.getIntValue("id", "express_scroll_activity_express"));
        express_pic = (ImageView) findViewById(AppResource.getIntValue("id", "express_pic_activity_express"));
        express_company = (TextView) findViewById(AppResource.getIntValue("id", "express_company_activity_express"));
        express_nu = (TextView) findViewById(AppResource.getIntValue("id", "express_nu_activity_express"));
        express_lv_avtivity_tips = (TextView) findViewById(AppResource.getIntValue("id", "express_lv_avtivity_tips"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void processLogic() {
        pct.setText("物流详情");
        Bundle bundle = this.getIntent().getExtras();
        deliveryCode = bundle.getString("deliveryCode");
        deliveryCompanyCode = bundle.getString("deliveryCompanyCode");
        deliveryCompanyName = bundle.getString("deliveryCompanyName");
        // The list is cleared first so that running processLogic again does not duplicate steps.
        expressBeanArrayList.clear();
        // 从订单详情页面跳转过来的
        String from = bundle.getString("from");
        // Any other value of "from", including a missing one, takes the return-goods branch.
        if ("normalorder".equals(from)) {
            // 物流信息集合
            if (OrderDetailActivity.deliveryInfoEntities.size() > 0) {
                express_lv_avtivity_tips.setVisibility(View.GONE);
                // Copies from the last entry down to the first; for example, source [A, B, C]
                // gives [C, B, A], so the steps appear in reverse of their source order.
                for (int i = OrderDetailActivity.deliveryInfoEntities.size(); i > 0; i--) {
                    expressBeanArrayList.add(OrderDetailActivity.deliveryInfoEntities
                            .get(i - 1));
                }
            } else {
                express_lv_avtivity_tips.setVisibility(View.VISIBLE);
            }
        } else {
            // 物流信息集合
            if (ReturnGoodsDetailActivity.returnGoodsDetailActivity.returnGoodsDeliveryInfoEntities
                    .size() > 0) {
                express_lv_avtivity_tips.setVisibility(View.GONE);
                for (int i = ReturnGoodsDetailActivity.returnGoodsDetailActivity.returnGoodsDeliveryInfoEntities
                        .size(); i > 0; i--) {
                    ReturnGoodsInfo.ReturnGoodsDeliveryInfoEntity returnGoodsDeliveryInfoEntity =
                            ReturnGoodsDetailActivity.returnGoodsDetailActivity.returnGoodsDeliveryInfoEntities
                                    .get(i - 1);
                    // Each return-goods step becomes an order step with an empty remark, keeping
                    // only the station and the time, so the adapter handles a single type.
                    OrderDetail.DeliveryInfoEntity deliveryInfoEntity = new OrderDetail.DeliveryInfoEntity();
                    deliveryInfoEntity.setRemark("");
                    deliveryInfoEntity
                            .setAcceptStation(returnGoodsDeliveryInfoEntity
                                    .getAcceptStation());
                    deliveryInfoEntity
                            .setAcceptTime(returnGoodsDeliveryInfoEntity
                                    .getAcceptTime());
                    expressBeanArrayList.add(deliveryInfoEntity);
                }
            } else {
                express_lv_avtivity_tips.setVisibility(View.VISIBLE);
            }
        }
        express_nu.setText(deliveryCode);
        express_company.setText(deliveryCompanyName);
        // The adapter is built over expressBeanArrayList itself, so it shows the steps gathered
        // above.
        expressAdapter = new ExpressAdapter(ExpressActivity.this, expressBeanArrayList);
        // 为物流显示的listview加adapter
        express_lv.setAdapter(expressAdapter);
        expressAdapter.notifyDataSetChanged();
        express_scroll.smoothScrollBy(0, 0);
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // Back closes the page with the right-slide pair; clicks on any other view do nothing.
        if (viewID == AppResource.getIntValue("id", "back_choosecity_title")) {
            this.finish();
            this.overridePendingTransition(
                    AppResource.getIntValue("anim", "push_right_in"),
                    AppResource.getIntValue("anim", "push_right_out"));
        } else {

        }
    }
}
