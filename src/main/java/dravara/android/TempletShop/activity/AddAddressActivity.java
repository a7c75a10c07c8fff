/*
 * Screen for creating or editing a delivery address and for deleting an existing one. It reports
 * each change to the server and then returns to AddressActivity. The base-class hooks inflate the
 * layout, bind the views, prefill them from an optional "address" extra, attach listeners and read
 * the showAddressFlag switch. The changed flag, set by any edit, decides whether OK sends a
 * request or just leaves, and whether Back asks for confirmation. Region ids travel through the
 * "userinfo" preferences: processLogic clears PROID, and addAddress sends PROID, CITYID and TOWNID
 * only when PROID is non-empty. Every request is signed with an uppercased MD5 over appKey,
 * method, timestamp and private key.
 */
package dravara.android.TempletShop.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import dravara.android.TempletShop.bean.Address;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {
    /**
     * Resource ids are resolved by type and name through AppResource.getIntValue. The same lookups
     * are repeated in onClick to tell the views apart.
     */
    private TextView cancel, ok, user_area, tv4;
    private EditText user_name, user_street, user_phone;
    private ImageView address_book, area;
    private TextView area_change;
    /**
     * Set by the shared TextWatcher and never reset in this class. setText calls from the contact
     * and region pickers also set it.
     */
    private boolean changed = false;
    /**
     * Used as the request code for ChooseCityActivity. onActivityResult compares it with the
     * result code, not the request code, so the region page has to finish with 1001 for its data
     * to be read.
     */
    private int resultcode = 1001;
    /**
     * Null means a new address. Otherwise it is the address being edited, and delete and the
     * region-id fallback in addAddress read from it.
     */
    private Address addressBean;
    private Button delete_btn;
    /**
     * "0" hides region selection, uses the detailed-address label and sends empty region ids. Any
     * other value shows the region block and requires the area text.
     */
    String showAddressFlag = "0";
    // 选区（省市区）容器
    RelativeLayout address_district_content;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        // Only the layout is inflated here. The views are looked up afterwards in findViewById.
        setContentView(AppResource.getIntValue("layout", "activity_addaddress"));
    }

    @Override
    protected void findViewById() {
        cancel = (TextView) findViewById(AppResource.getIntValue("id", "cancel_activity_addaddress"));
        ok = (TextView) findViewById(AppResource.getIntValue("id", "ok_activity_addaddress"));
        user_name = (EditText) findViewById(AppResource.getIntValue("id", "user_name_activity_addaddress"));
        user_phone = (EditText) findViewById(AppResource.getIntValue("id", "user_phone_activity_addaddress"));
        user_area = (TextView) findViewById(AppResource.getIntValue("id", "user_area_activity_addaddress"));
        user_street = (EditText) findViewById(AppResource.getIntValue("id", "user_street_activity_addaddress"));
        area_change = (TextView) findViewById(AppResource.getIntValue("id", "area_change_activity_addaddress"));
        address_book = (ImageView) findViewById(AppResource.getIntValue("id", "address_book_activity_addaddress"));
        area = (ImageView) findViewById(AppResource.getIntValue("id", "area_activity_addaddress"));
        delete_btn = (Button) findViewById(AppResource.getIntValue("id", "delete_btn_activity_addaddress"));
        address_district_content = (RelativeLayout) findViewById(AppResource.getIntValue("id", "address_district_content"));
        tv4 = (TextView) findViewById(AppResource.getIntValue("id", "tv4"));
        // 获取数据
        addressBean = (Address) getIntent().getSerializableExtra("address");
        // A present extra means edit mode. Its receiver, mobile, province, city, town and street
        // getters must all be non-null because toString is called on each.
        if (addressBean != null) {// 若不为空表示为编辑 收货地址
            // 接收传进来的数据
            user_name.setText(addressBean.getShouHuoRen().toString());
            user_phone.setText(addressBean.getMobile().toString());
            user_area.setText(addressBean.getProvinceName().toString() + " " + addressBean.getCityName().toString() + " "
                    + addressBean.getTownName().toString());
            user_street.setText(addressBean.getAddress().toString());
            // In edit mode the area icon is replaced by the change link. Both open
            // ChooseCityActivity through onClick.
            area.setVisibility(View.GONE);
            area_change.setVisibility(View.VISIBLE);
        } else {// 若为空表示为 新增 收货地址
            // Delete is offered only for existing addresses, which is why the delete branch in
            // onClick can rely on addressBean.
            delete_btn.setVisibility(View.GONE);
        }

    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        user_area.setOnClickListener(this);
        address_book.setOnClickListener(this);
        area.setOnClickListener(this);
        area_change.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        // 姓名、电话、地址、街道 文本改变监听
        TextWatcher tw = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changed = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // One watcher instance serves all four fields. Only onTextChanged does anything, and it
        // marks the form as changed.
        user_name.addTextChangedListener(tw);
        user_phone.addTextChangedListener(tw);
        // user_area is a plain TextView filled by the region picker, so choosing a region also
        // counts as a change.
        user_area.addTextChangedListener(tw);
        user_street.addTextChangedListener(tw);
    }

    @Override
    protected void processLogic() {
        // The switch is read from the "appinfo" preferences and defaults to "0", which hides
        // regions.
        showAddressFlag = getSharedPreferences("appinfo",MODE_PRIVATE).getString("showAddressFlag","0");
        // Clearing PROID makes addAddress fall back to the edited address's region ids. That lasts
        // unless PROID is set to a non-empty value again while this screen is open.
        getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("PROID", "").commit();

        //根据 控制开关 showAddressFlag，显示/隐藏 选区（省市区）
        if ("0".equals(showAddressFlag)) {
            // With regions hidden, the street field serves as the full detailed address, so its
            // label changes to match.
            address_district_content.setVisibility(View.GONE);
            tv4.setText("详细地址：");
        } else {
            address_district_content.setVisibility(View.VISIBLE);
            tv4.setText("街道地址：");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel starts AddressActivity anew and finishes this screen, rather than only popping
        // back.
        if (id == AppResource.getIntValue("id", "cancel_activity_addaddress")) {
            startActivity(new Intent(AddAddressActivity.this, AddressActivity.class));
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        } else if (id == AppResource.getIntValue("id", "ok_activity_addaddress")) {
            // When nothing was edited, OK leaves without sending any request.
            if (changed) {// 如果进行了改变
                String name = user_name.getText().toString();
                String mobile = user_phone.getText().toString();
                String area = user_area.getText().toString();
                String address = user_street.getText().toString();
                // 判空
                List<String> list = new ArrayList<String>();
                // The area text is checked only when region selection is shown. For example, with
                // flag "0", name "A", mobile "1" and street "", checkInfo returns false and the
                // completion toast appears.
                if ("0".equals(showAddressFlag)) {
                    list.add(name);
                    list.add(mobile);
                    list.add(address);
                } else {
                    list.add(name);
                    list.add(mobile);
                    list.add(area);
                    list.add(address);
                }

                if (checkInfo(list)) {
                    // Create and edit use the same request. An empty addressID means a new
                    // address, and the existing id means an update.
                    if (addressBean == null) {// 调用新增地址 接口
                        addAddress(name, mobile, address, "");
                    } else {// 调用编辑地址 接口
                        addAddress(name, mobile, address, addressBean.getAddressID());
                    }
                } else {// 如果信息不全提示补全
                    Toast.makeText(AddAddressActivity.this, "请补全地址信息", Toast.LENGTH_SHORT).show();
                }

            } else {
                startActivity(new Intent(AddAddressActivity.this, AddressActivity.class));
                finish();
            }
        } else if (id == AppResource.getIntValue("id", "user_area_activity_addaddress") ||
                id == AppResource.getIntValue("id", "area_change_activity_addaddress") ||
                id == AppResource.getIntValue("id", "area_activity_addaddress")) {
            // Opens the region picker. Its reply is handled in the resultcode branch of
            // onActivityResult.
            startActivityForResult(new Intent(AddAddressActivity.this, ChooseCityActivity.class), resultcode);
            overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
        } else if (id == AppResource.getIntValue("id", "address_book_activity_addaddress")) {
            // Opens the system contact picker with request code 0. A RESULT_OK reply fills the
            // name and phone fields.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
        } else if (id == AppResource.getIntValue("id", "delete_btn_activity_addaddress")) {
            // Reached only in edit mode, since the button is hidden for new addresses.
            String addressID = addressBean.getAddressID();// 删除收货地址的地址id
            showDeletePopupWindow(v, addressID);
        }
    }

    // 判空
    private boolean checkInfo(List<String> list) {
        // Only exactly empty strings fail. A value of "  " passes, because nothing trims the
        // input. It stops at the first empty entry.
        boolean flag = true;
        for (String info : list) {
            if ("".equals(info)) {
                flag = false;
                break;
            }
        }
        return flag;

    }

    /**
     * 将新添加的地址 提交至 服务器
     *
     * @param receiver 收货人姓名
     * @param phone    电话
     * @param address  地址
     * @param addID    地址id
     */
    public void addAddress(String receiver, String phone, String address, String addID) {
        // The loading dialog stays up while the request runs. It is dismissed in onFailure and in
        // both status branches of onSuccess.
        loadingdialog = PromptManager.showLoadDataDialog(AddAddressActivity.this, "地址提交中...");// 加载.show
        loadingdialog.show();
        AsyncHttpClient client = new AsyncHttpClient();

        // The URL carries Constants.userID, while the form body carries the userID stored in the
        // "userinfo" preferences.
        String return_url = Constants.CommonURL + "&userID=" + Constants.userID;// URL

        RequestParams params = new RequestParams();
        // 封装请求的参数
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The same timestamp string is used in the form and in the signature below, so the two
        // must not be computed separately.
        params.put("timestamp", timeStamp); //添加时间戳

        StringBuffer str = new StringBuffer();
        // The signature input is each key name followed by its value, then the private key. For
        // example, appKey K, method M and timestamp T give "appKeyKmethodMtimestampT" plus the
        // private key, which is then MD5-hashed and uppercased.
        str.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForAddAddress)
                .append("timestamp").append(timeStamp)
                .append(Constants.privateKey);
        // 读配置文件初始化数据
        final SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);


        String sign = MD5.getMessageDigest(str.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        // 动作
        params.put("method", ConstantsAPI.requestForAddAddress);
        // 用户id
        params.put("userID", sp.getString("userID", ""));
        // 地址id
        params.put("addressID", addID);
        /* 未修改地址时，省、市、区取原值 */
        if ("0".equals(showAddressFlag)) {
            // With regions hidden, all three region ids are sent empty, whatever the address had
            // before.
            params.put("provinceID", "");
            params.put("cityID", "");
            params.put("townID", "");
        } else {
            // A non-empty PROID means a region was picked since processLogic cleared it, so all
            // three stored ids are sent. Otherwise the edited address's ids are kept.
            if (!"".equals(sp.getString("PROID", ""))) {
                params.put("provinceID", sp.getString("PROID", "")); // 省id
                params.put("cityID", sp.getString("CITYID", ""));// 市id
                params.put("townID", sp.getString("TOWNID", ""));// 县市区id
            } else {
                params.put("provinceID", addressBean.getProvinceID());
                params.put("cityID", addressBean.getCityID());
                params.put("townID", addressBean.getTownID());
            }
        }
        // 收货人姓名
        params.put("name", receiver);
        // 电话
        params.put("mobile", phone);
        //详细地址
        params.put("address", address);

        client.post(return_url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only an HTTP 200 is examined. The body's "status" field must then be the string
                // "200" for the save to count as done.
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    String result;
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        result = jsonObject.getString("status");
                        if ("200".equals(result)) {
                            loadingdialog.dismiss();// 消除加载弹窗
                            // The wording is chosen by PROID, not by whether addressBean is null.
                            // For example, an edit that picked a new region shows "地址添加成功", while
                            // a new address without a picked region shows "地址修改成功".
                            if (!"".equals(sp.getString("PROID", ""))) {
                                Toast.makeText(AddAddressActivity.this, "地址添加成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AddAddressActivity.this, "地址修改成功", Toast.LENGTH_SHORT).show();
                            }

              /*跳转*/
                            startActivity(new Intent(AddAddressActivity.this, AddressActivity.class));
                            finish();
                            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                        } else {
                            loadingdialog.dismiss();// 消除加载弹窗
                            if (!"".equals(sp.getString("PROID", ""))) {
                                Toast.makeText(AddAddressActivity.this, "地址添加失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AddAddressActivity.this, "地址添加失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors land here. The dialog is dismissed and the same PROID
                // test picks the message.
                error.printStackTrace();
                loadingdialog.dismiss();// 消除加载弹窗
                if (!"".equals(sp.getString("PROID", ""))) {
                    Toast.makeText(AddAddressActivity.this, "地址添加失败,请检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddAddressActivity.this, "地址修改失败,请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {// 回退键
        // Any edit triggers the confirmation popup. Otherwise Back behaves like cancel and starts
        // AddressActivity.
        if (changed) {// 如果进行了改变则强制用户保存提醒，否则直接返回
            showChangedPopupWindow();
        } else {
            startActivity(new Intent(AddAddressActivity.this, AddressActivity.class));
            finish();
            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
        }
    }

    /**
     * 取消地址的新增/编辑的强制保存 弹出框
     */
    private void showChangedPopupWindow() {
        // The same bottom-sheet layout serves both popups. Here only the title and the right
        // button's label are changed.
        View contentView = LayoutInflater.from(AddAddressActivity.this).inflate(AppResource.getIntValue("layout", "popwindow_deletebottom"), null);
        // The third argument makes the popup focusable so it takes input ahead of the activity.
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // The colour has zero alpha, so the background is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_animation"));
        // 设置好参数之后再show
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The activity window is dimmed to 0.7 while the popup shows. The dismiss listener
        // restores it to 1, whichever way the popup closes.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);

        TextView title = (TextView) contentView.findViewById(AppResource.getIntValue("id", "title_deletebottom_pop"));
        title.setText("有未保存的数据，确认要退出吗？");
        Button cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "cancel_deletebottom_pop"));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        Button delete = (Button) contentView.findViewById(AppResource.getIntValue("id", "delete_deletebottom_pop"));// 退出
        delete.setText("退出");
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    // Confirming exit drops the unsaved edits and returns to AddressActivity
                    // without sending anything.
                    popupWindow.dismiss();
                    startActivity(new Intent(AddAddressActivity.this, AddressActivity.class));
                    finish();
                    overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                }

            }
        });
        // 关闭事件
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity after the dim applied when the popup was shown.
                WindowManager.LayoutParams lp = AddAddressActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                AddAddressActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    private void showDeletePopupWindow(View v, final String addressID) {
        // This builds the same popup as the exit prompt, but keeps the layout's own title and
        // button text and calls deleteAddress on confirm.
        View contentView = LayoutInflater.from(AddAddressActivity.this).inflate(AppResource.getIntValue("layout", "popwindow_deletebottom"), null);
        final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(AppResource.getIntValue("style", "popWindow_animation"));
        // 设置好参数之后再show
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.7f;
        this.getWindow().setAttributes(lp);
        Button cancel = (Button) contentView.findViewById(AppResource.getIntValue("id", "cancel_deletebottom_pop"));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        Button delete = (Button) contentView.findViewById(AppResource.getIntValue("id", "delete_deletebottom_pop"));
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    // The popup is dismissed before the request starts, so the window opacity is
                    // restored even if the delete fails.
                    deleteAddress(addressID);
                }

            }
        });
        // 关闭事件
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = AddAddressActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                AddAddressActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(String addressID) {
        // Unlike addAddress, no loading dialog is shown while the delete request runs.
        AsyncHttpClient client = new AsyncHttpClient();
        String return_url = Constants.CommonURL + "&userID=" + Constants.userID;
        RequestParams params = new RequestParams();
        // 封装请求的参数
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timeStamp); //添加时间戳

        StringBuffer str = new StringBuffer();
        str.append("appKey").append(Constants.appKey)
                .append("method").append(ConstantsAPI.requestForDeleteAddress)
                .append("timestamp").append(timeStamp)
                .append(Constants.privateKey);
        // The signature is built the same way as in addAddress, but over the delete method name.
        String sign = MD5.getMessageDigest(str.toString().getBytes()).toUpperCase();
        params.put("sign", sign);
        params.put("method", ConstantsAPI.requestForDeleteAddress);
        // 读配置文件初始化数据
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        params.put("userID", sp.getString("userID", ""));

        params.put("addressID", addressID);// 地址ID

        client.post(return_url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String backJson = new String(responseBody);
                    String result;
                    try {
                        JSONObject jsonObject = new JSONObject(backJson);
                        result = jsonObject.getString("status");
                        // Only an HTTP 200 whose body status is "200" leads back to
                        // AddressActivity. Any other status just shows a toast and keeps this
                        // screen.
                        if ("200".equals(result)) {// 200返回代表删除操作成功

                            startActivity(new Intent(AddAddressActivity.this, AddressActivity.class));
                            finish();
                            overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
                            // The toast is raised after finish, using this activity as its
                            // context.
                            Toast.makeText(AddAddressActivity.this, "删除地址成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AddAddressActivity.this, "删除地址失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                error.printStackTrace();
                Toast.makeText(AddAddressActivity.this, "删除地址失败,请检查网络", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is taken as a contact pick, whatever the request code. The region picker
        // therefore reaches the other branch only by returning 1001.
        if (resultCode == Activity.RESULT_OK) {// 调用系统通讯录
            // 读取通讯录的全部数据
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            // 查询就是输入URI等参数,返回一个Cursor对象
            Cursor cursor = managedQuery(contactData, null, null, null, null);

            // Only the first row of the picked contact is read for the display name and id.
            cursor.moveToFirst();
            user_name.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));

            // 另行查询一个cursor用来取电话号码
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is placed directly into the selection string to query that contact's
            // phone rows.
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // Each phone row overwrites the field, so a contact with several numbers leaves the
            // last one shown.
            while (phone.moveToNext()) {
                user_phone.setText(phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
            }

        } else if (resultCode == resultcode) {// 调用地址选择页面
            // Only the "area" display text is read here. The region ids used by addAddress come
            // from the "userinfo" preferences instead.
            Bundle b = data.getExtras(); // 地址选择页面回传的数据
            if (b != null) {
                String area = b.getString("area");
                user_area.setText(area);// 接收地址数据
            }
        }
    }
}
