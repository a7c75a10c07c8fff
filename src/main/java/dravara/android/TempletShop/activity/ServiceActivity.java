/*
 * Service menu screen: the back arrow and back key close it with a right-slide animation, and the
 * refund and return-goods rows each open their own screen with a left-slide animation. Clicks are
 * told apart by comparing the view id with ids resolved by name through AppResource.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

public class ServiceActivity extends BaseActivity {
    private ImageView back;
    private TextView location;
    /**
     * Only return_money and return_product among these are looked up and given listeners.
     */
    private RelativeLayout home,local_service,internet_service,help_center,return_money,return_product,transport,makesure,consumer;
    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout","activity_service"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView)findViewById(AppResource.getIntValue("id","back"));
        location = (TextView) findViewById(AppResource.getIntValue("id","location"));
        return_money = (RelativeLayout)findViewById(AppResource.getIntValue("id","return_money"));
        return_product = (RelativeLayout)findViewById(AppResource.getIntValue("id","return_product"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        return_money.setOnClickListener(this);
        return_product.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if(viewID == AppResource.getIntValue("id","back")){
            finish();
            overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                    AppResource.getIntValue("anim","push_right_out"));
        }else if(viewID ==  AppResource.getIntValue("id","return_money")){
            // Unlike back, this does not finish, so returning from the refund screen lands here
            // again.
            startActivity(new Intent(ServiceActivity.this,RefundActivity.class));
            overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
                    AppResource.getIntValue("anim","push_left_out"));
        }else if(viewID == AppResource.getIntValue("id","return_product")){
            // Also keeps this screen on the stack, so back from the return-goods screen comes back
            // here.
            startActivity(new Intent(ServiceActivity.this,ReturnGoodsActivity.class));
            overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
                    AppResource.getIntValue("anim","push_left_out"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                AppResource.getIntValue("anim","push_right_out"));
    }

    @Override
    protected void showTargetPage() {

    }
}
