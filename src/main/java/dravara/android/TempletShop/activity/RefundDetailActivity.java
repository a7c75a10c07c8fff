/*
 * Shows the details of one refund request, passed in as the serializable "refund" intent extra.
 * The details are its status, time, order number, note, the amounts refunded to the bank and to
 * the account, the reply with its time, and its product list. processLogic fills every field once;
 * the back button is the only interaction.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.adapter.RefundDetailAdapter;
import dravara.android.TempletShop.bean.RefundList;
import dravara.android.TempletShop.widget.MyListView;

public class RefundDetailActivity extends BaseActivity {
    private MyListView returnlistview;
    private TextView addtimetext;
    private TextView ordernumbertext;
    private TextView cardamount;
    private TextView useramount;
    private ImageView back;
    /**
     * Read from the intent in processLogic; every field on the screen is filled from it.
     */
    private RefundList refundList;
    private TextView return_state;
    private RefundDetailAdapter refundDetailAdapter;
    //备注
    private TextView note;
    //回复
    private TextView dealNote;
    private TextView dealTime;

    private TextView title;

    //金额格式化
    DecimalFormat to = new DecimalFormat("###0.00");

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_refunddetail"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
        title = (TextView) findViewById(AppResource.getIntValue("id", "ordertitle"));
        return_state = (TextView) findViewById(AppResource.getIntValue("id", "return_state_refunddetail"));
        addtimetext = (TextView) findViewById(AppResource.getIntValue("id", "addtimetext_refunddetail"));
        ordernumbertext = (TextView) findViewById(AppResource.getIntValue("id",
                "ordernumbertext_refunddetail"));
        note = (TextView) findViewById(AppResource.getIntValue("id",
                "note_refunddetail"));
        cardamount = (TextView) findViewById(AppResource.getIntValue("id",
                "cardamount2_refunddetail"));
        useramount = (TextView) findViewById(AppResource.getIntValue("id",
                "useramount2_refunddetail"));
        dealNote = (TextView) findViewById(AppResource.getIntValue("id",
                "dealNote_refunddetail"));
        dealTime = (TextView) findViewById(AppResource.getIntValue("id",
                "dealTime_refunddetail"));
        returnlistview = (MyListView) findViewById(AppResource.getIntValue("id",
                "refundlistview_refunddetail"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // The intent must carry a RefundList under the key "refund".
        refundList = (RefundList) intent.getExtras().getSerializable("refund");
        title.setText("退款详情");
        return_state.setText(refundList.getStatusName());
        addtimetext.setText(refundList.getAddTime());
        ordernumbertext.setText(refundList.getShopOrderID());
        note.setText(refundList.getNote());
        // Empty or null amounts become "0" so Double.valueOf always gets a number. The result is
        // printed with two decimals, e.g. "12.5" shows "￥12.50" and "" shows "￥0.00".
        String bankAmount = refundList.getRefundToBankAmount();
        if ("".equals(bankAmount) || bankAmount == null) {
            bankAmount = "0";
        }
        String accountAmount = refundList.getRefundToAccountAmount();
        if ("".equals(accountAmount) || accountAmount == null) {
            accountAmount = "0";
        }
        cardamount.setText("￥" + to.format(Double.valueOf(bankAmount)));
        useramount.setText("￥" + to.format(Double.valueOf(accountAmount)));
        dealTime.setText(refundList.getDealTime());
        dealNote.setText(refundList.getDealNote());
        List<RefundList.OrderProductsInfoEntity> entityList = refundList.getOrderProductsInfo();
        // The cast requires getOrderProductsInfo to return an ArrayList; any other List type would
        // throw ClassCastException here.
        refundDetailAdapter = new RefundDetailAdapter(RefundDetailActivity.this, (ArrayList<RefundList.OrderProductsInfoEntity>) entityList);
        returnlistview.setAdapter(refundDetailAdapter);
        refundDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The back button finishes the activity and plays the same slide-right transition as the
        // other screens.
        if (id == AppResource.getIntValue("id", "back")) {
            //返回
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }
    }
}
