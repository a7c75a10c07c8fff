/*
 * Shows the user's shipping addresses loaded from the server and lets the user pick one. Tapping a
 * row marks only that row as selected in the adapter, then asks the server to make that address
 * the default. Once the server confirms, the chosen Address goes back to the calling screen with
 * result code 1004 and this screen closes. The address list field is shared: getAddressList clears
 * and refills it, and the click listener reads it by row position. Both requests are signed the
 * same way, differing only in the method name. A failed load hides the list and shows a reload
 * panel whose button runs getAddressList again.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import dravara.android.TempletShop.adapter.SelectAddressAdapter;
import dravara.android.TempletShop.bean.Address;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity {
    private ImageView back;
    private TextView manage;
    private ListView select_lv;
    private LinearLayout reload_ll;
    private Button reload;
    private SelectAddressAdapter  selectAdapter;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter built on it and the click
     * positions index the same data.
     */
    private ArrayList<Address> address = new ArrayList<Address>();//地址列表
    /**
     * Passed to setResult once a default address is confirmed, so the caller must test for this
     * value to know an address came back.
     */
    private int  resultcode = 1004;//resultCode

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout","activity_selectaddress"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id","back"));
        manage = (TextView)findViewById(AppResource.getIntValue("id","manage"));
        select_lv = (ListView)findViewById(AppResource.getIntValue("id","select_lv"));
        // Button and panel for retrying a load; the panel is shown only after a failed load.
        reload = (Button) findViewById(AppResource.getIntValue("id","reload_gone"));
        reload_ll = (LinearLayout) findViewById(AppResource.getIntValue("id","reload_ll_gone"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        manage.setOnClickListener(this);
        reload.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        getAddressList();
        select_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets true for the tapped position and false for all others, so exactly one row
                // is checked; e.g. tapping position 2 of 4 gives {0:false, 1:false, 2:true,
                // 3:false}.
                for(int i=0;i< address.size();i++){
                    if(i==position) {
                        selectAdapter.getSelected().put(i, true);
                    }else {
                        selectAdapter.getSelected().put(i, false);
                    }
                }
                selectAdapter.notifyDataSetChanged();
                // The screen closes only from this request's success callback, so the selection
                // stays on screen until the server confirms.
                setDefaultAddress(address.get(position));
            }
        });
    }


    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if( viewID == AppResource.getIntValue("id","back")){
            finish();
            overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                    AppResource.getIntValue("anim","push_right_out"));
        }else if(viewID == AppResource.getIntValue("id","manage")){
            Intent intent = new Intent(this,AddressActivity.class);
            SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
            // Stores select=1 in the "userinfo" preferences before opening AddressActivity; this
            // screen then finishes, so going back from there does not return here.
            sp.edit().putInt("select",1).commit();
            startActivity(intent);
            finish();
            overridePendingTransition(AppResource.getIntValue("anim","push_left_in"),
                    AppResource.getIntValue("anim","push_left_out"));
        }else if(viewID == AppResource.getIntValue("id","reload_gone")){
            getAddressList();//加载地址列表
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                AppResource.getIntValue("anim","push_right_out"));
    }

    /**
     * 获取收货地址列表
     */
    public void getAddressList(){
        // Kept in the inherited loadingdialog field; the success and failure branches below
        // dismiss it.
        loadingdialog = PromptManager.showLoadDataDialog(this, "收货地址列表加载中...");
        loadingdialog.show();
        // Hides the reload panel so a retry does not leave it showing while the new request runs.
        reload_ll.setVisibility(View.GONE);
        //发起异步post请求
        AsyncHttpClient client = new AsyncHttpClient();//创建异步请求客户端
        // The URL carries Constants.userID, while the userID form field below is read from
        // preferences.
        String Url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // Second-resolution timestamp; the same string goes into the form and into the signature
        // input, so the two must match.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        //生成数字签名
        StringBuffer orgin = new StringBuffer();
        // Signature input is plain concatenation: with appKey K, method M, timestamp T and private
        // key P the string is "appKeyKmethodMtimestampTP", which is then digested and upper-cased.
        orgin.append("appKey"+ Constants.appKey)
                .append("method"+ ConstantsAPI.requestForAddressList)
                .append("timestamp"+timestamp)
                .append(Constants.privateKey);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign",sign);//数字签名
        params.put("method",ConstantsAPI.requestForAddressList);//服务名
        SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
        // Sends an empty string when no userID has been stored.
        params.put("userID",sp.getString("userID",""));//用户id

        client.post(Url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                if(statusCode==200){
                    String backJson = new String(responseBody);
                    try {
                        JSONObject obj = new JSONObject(backJson);
                        String result = obj.getString("status");
                        // The server reports success as the string "200" in the JSON body,
                        // independent of the HTTP status.
                        if("200".equals(result)){//请求成功
                            select_lv.setVisibility(View.VISIBLE);
                            // The address array sits at response.datas in the reply.
                            JSONArray arr = new JSONObject(backJson).getJSONObject("response").getJSONArray("datas");
                            // fastjson maps each array element onto an Address.
                            List<Address> datas = JSON.parseArray(arr.toString(),Address.class);
                            address.clear();
                            address.addAll(datas);
                            // A new adapter is built on every successful load, so any earlier
                            // selection state is discarded.
                            selectAdapter = new SelectAddressAdapter(SelectAddressActivity.this,address);
                            select_lv.setAdapter(selectAdapter);
                            selectAdapter.notifyDataSetChanged();
                            loadingdialog.dismiss();
                        }else {//请求失败
                            Toast.makeText(SelectAddressActivity.this,"请求数据失败,请稍后再次刷新尝试",Toast.LENGTH_SHORT).show();
                            loadingdialog.dismiss();
                            select_lv.setVisibility(View.GONE);
                            reload_ll.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // On malformed JSON only the stack trace is printed; the dialog and views
                        // are left as they were.
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                error.printStackTrace();
                // Network or HTTP-error path: hide the list and show the reload panel so the user
                // can retry.
                Toast.makeText(SelectAddressActivity.this,"请求失败,请检查网络",Toast.LENGTH_SHORT).show();
                loadingdialog.dismiss();
                select_lv.setVisibility(View.GONE);
                reload_ll.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress(final Address addressBean){
        //发起异步post请求
        AsyncHttpClient client = new AsyncHttpClient();//创建异步请求客户端
        // Same signing scheme as getAddressList, with the set-default method name in both the
        // signature and the form.
        String Url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        //生成数字签名
        StringBuffer orgin = new StringBuffer();
        orgin.append("appKey"+ Constants.appKey)
                .append("method"+ ConstantsAPI.requestForSetDefaultAddress)
                .append("timestamp"+timestamp)
                .append(Constants.privateKey);
        SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
        String sign = MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign",sign);//数字签名
        params.put("method",ConstantsAPI.requestForSetDefaultAddress);//服务名
        params.put("userID",sp.getString("userID",""));//用户id
        // Identifies which address the server should mark as default.
        params.put("addressID",addressBean.getAddressID());//地址id

        client.post(Url,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                if(statusCode==200){
                    String backJson = new String(responseBody);
                    try {
                        JSONObject obj = new JSONObject(backJson);
                        String result = obj.getString("status");
                        // Any other status string leaves the screen open with no message.
                        if("200".equals(result)){//请求成功
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The bean goes into the extras as a Serializable under "addressbean";
                            // the caller reads it back with that key.
                            bundle.putSerializable("addressbean",addressBean);
                            intent.putExtras(bundle);
                            setResult(resultcode,intent);
                            finish();
                            overridePendingTransition(AppResource.getIntValue("anim","push_right_in"),
                                    AppResource.getIntValue("anim","push_right_out"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                error.printStackTrace();
                // The tapped row stays checked in the list even though the server did not apply
                // the change.
                Toast.makeText(SelectAddressActivity.this,"默认地址设置失败,请检查网络",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void showTargetPage() {

    }
}
