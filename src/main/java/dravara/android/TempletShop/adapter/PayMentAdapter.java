/*
 * Shows one payment record per row: its ID, creation and payment times, paid and received amounts,
 * a label for the payment type code and a label for the status code. Only status "0" reveals two
 * action views, which pass the row's payment ID to selectRechargeWay and
 * requestForCancelPaymentOrder on the static PayMentListActivity.payMentListActivity, so that
 * field must hold an activity before either is tapped. Widgets are cached in a ViewHolder built
 * from the inflated row and stored as its tag.
 */
package dravara.android.TempletShop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.PayMentListActivity;
import dravara.android.TempletShop.bean.PaymentList;

public class PayMentAdapter extends MyAdapter<PaymentList> {

    public PayMentAdapter(Context context, ArrayList<PaymentList> list) {
        super(context, list);
    }

    @Override
    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(AppResource.getIntValue("layout", "item_payment"), parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_paymentID.setText(list.get(position).getPaymentID());
        viewHolder.item_addtime.setText(list.get(position).getAddTime());
        // Amounts are shown as received, with only the "￥" prefix and no number formatting, so
        // "10" stays "￥10".
        viewHolder.item_payMoney.setText("￥" + list.get(position).getPayMoney());
        viewHolder.item_getMoney.setText("￥" + list.get(position).getGetMoney());
        // Each code is matched as a string to a fixed label; a code with no branch, or null, sets
        // no text, so a recycled row keeps the label it showed before.
        String payTypeID = list.get(position).getPayTypeID();
        if ("1".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("支付宝(即时到帐)");
        } else if ("3".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("支付宝手机支付");
        } else if ("5".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("支付宝(担保交易)");
        } else if ("6".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("支付宝（客户端）支付");
        } else if ("7".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("支付宝(app支付)");
        } else if ("10".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("支付宝(双标准)");
        } else if ("15".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("微信App支付");
        } else if ("16".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("微信小程序支付");
        } else if ("20".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("易宝支付");
        } else if ("25".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("微信手机网页支付");
        } else if ("30".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("财付通");
        } else if ("31".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("Paypal");
        } else if ("40".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("汇财支付");
        } else if ("50".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("智付");
        } else if ("60".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("掌上汇通");
        } else if ("61".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("畅捷支付");
        } else if ("62".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("翼支付");
        } else if ("63".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("天付宝");
        } else if ("80".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("银行转账 / 汇款");
        } else if ("99".equals(payTypeID)) {
            viewHolder.item_payTypeID.setText("货到付款");
        }
        viewHolder.item_payTime.setText(list.get(position).getPayTime());
        // Status drives the text and both action views together; a value other than "0", "1" or
        // "2" changes neither, leaving whatever a recycled row last showed.
        String status = list.get(position).getStatus();
        if ("0".equals(status)) {
            viewHolder.item_status.setText("未支付");
            viewHolder.item_recharge.setVisibility(View.VISIBLE);
            viewHolder.item_recharge_cancel.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {
            viewHolder.item_status.setText("已支付");
            viewHolder.item_recharge.setVisibility(View.GONE);
            viewHolder.item_recharge_cancel.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            viewHolder.item_status.setText("已取消");
            viewHolder.item_recharge.setVisibility(View.GONE);
            viewHolder.item_recharge_cancel.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so a recycled view acts on its current position;
        // position is final so the anonymous class can capture it, and list.get runs at click
        // time.
        viewHolder.item_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayMentListActivity.payMentListActivity.selectRechargeWay(list.get(position).getPaymentID());
            }
        });

        // Same capture as above, here handing the payment ID to the cancel request.
        viewHolder.item_recharge_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayMentListActivity.payMentListActivity.requestForCancelPaymentOrder(list.get(position).getPaymentID());
            }
        });


        return convertView;
    }


    /**
     * Looks up all nine TextViews once in the constructor; the two action entries are TextViews
     * used as tap targets.
     */
    public class ViewHolder {
        private TextView item_paymentID, item_addtime, item_payMoney, item_getMoney, item_payTypeID, item_payTime, item_status, item_recharge, item_recharge_cancel;

        public ViewHolder(View v) {
            item_paymentID = (TextView) v.findViewById(AppResource.getIntValue("id", "item_paymentID"));
            item_addtime = (TextView) v.findViewById(AppResource.getIntValue("id", "item_addtime"));
            item_payMoney = (TextView) v.findViewById(AppResource.getIntValue("id", "item_payMoney"));
            item_getMoney = (TextView) v.findViewById(AppResource.getIntValue("id", "item_getMoney"));
            item_payTypeID = (TextView) v.findViewById(AppResource.getIntValue("id", "item_payTypeID"));
            item_payTime = (TextView) v.findViewById(AppResource.getIntValue("id", "item_payTime"));
            item_status = (TextView) v.findViewById(AppResource.getIntValue("id", "item_status"));
            item_recharge = (TextView) v.findViewById(AppResource.getIntValue("id", "item_recharge"));
            item_recharge_cancel = (TextView) v.findViewById(AppResource.getIntValue("id", "item_recharge_cancel"));
        }
    }
}
