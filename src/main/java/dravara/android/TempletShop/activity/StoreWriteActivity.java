/*
 * Edits one text field of the store profile and returns it to the caller. The caller passes the
 * field's label as "from" and its current value as "info". The label sets the page title, the hint
 * and the validation, and it picks the result code. On save, the text goes back under the extra
 * "text" with a code per field: 1000 name, 1002 contact, 1003 phone, 1004 email, 1006 address.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 店铺信息-编辑页面
 */
public class StoreWriteActivity extends BaseActivity {

    private ImageView back;
    private TextView title;
    private EditText et;
    /**
     * Chinese field label from the caller; it is matched with equals against fixed labels both
     * here and in onClick.
     */
    private String from = "";
    /**
     * Current value of the field; "未填写" means not filled in yet.
     */
    private String info = "";
    private Button save;

    @Override
    protected void showTargetPage() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(AppResource.getIntValue("layout", "activity_storewrite"));
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(AppResource.getIntValue("id", "activity_storewrite_back"));
        title = (TextView) findViewById(AppResource.getIntValue("id", "activity_storewrite_title"));
        et = (EditText) findViewById(AppResource.getIntValue("id", "activity_storrwrite_et"));
        save = (Button) findViewById(AppResource.getIntValue("id", "activity_storrwrite_save"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // 获取传递过来的参数
        Bundle b = getIntent().getExtras();

        from = b.getString("from");
        title.setText(from);
        info = b.getString("info");

        // For an unfilled field the placeholder is not put into the editor; a field-specific hint
        // is shown instead. Any other value is loaded for editing.
        if ("未填写".equals(info)) {
            if ("商户名称".equals(from)) {
                et.setHint("输入商户名称");
            } else if ("联系人".equals(from)) {
                et.setHint("输入联系人姓名");
            } else if ("联系电话".equals(from)) {
                et.setHint("输入联系电话");
            } else if ("联系邮箱".equals(from)) {
                et.setHint("输入联系邮箱");
            } else if ("所在城市".equals(from)) {
                et.setHint("输入所在城市");
            } else if ("详细地址".equals(from)) {
                et.setHint("输入详细地址");
            }
        } else {
            et.setText(info);
        }
        // Focus goes to the editor so the user can type at once.
        et.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        // 点击返回，结束掉当前Activity
        if (viewID == AppResource.getIntValue("id", "activity_storewrite_back")) {
            // Back closes without setResult, so the caller gets no edited text.
            finish();
            overridePendingTransition(AppResource
                    .getIntValue("anim", "push_right_in"), AppResource
                    .getIntValue("anim", "push_right_out"));
        }
        // 点击保存
        else if (viewID == AppResource.getIntValue("id", "activity_storrwrite_save")) {
            String result = et.getText().toString();
            // Empty input is rejected before any per-field check, so no result is ever returned
            // with empty text.
            if ("".equals(result)) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("text", result);
            // Each label maps to its own result code so the caller can tell which field the text
            // belongs to.
            if ("商户名称".equals(from)) {
                setResult(1000, intent);
                finish();
                overridePendingTransition(AppResource
                        .getIntValue("anim", "push_right_in"), AppResource
                        .getIntValue("anim", "push_right_out"));
            } else if ("联系人".equals(from)) {
                setResult(1002, intent);
                finish();
                overridePendingTransition(AppResource
                        .getIntValue("anim", "push_right_in"), AppResource
                        .getIntValue("anim", "push_right_out"));
            } else if ("联系电话".equals(from)) {
                // An invalid phone number keeps the page open with a toast, so the user can
                // correct it.
                if (isMobileNO(result)) {
                    setResult(1003, intent);
                    finish();
                    overridePendingTransition(AppResource
                            .getIntValue("anim", "push_right_in"), AppResource
                            .getIntValue("anim", "push_right_out"));
                } else {
                    Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
                }
            } else if ("联系邮箱".equals(from)) {
                if (checkIsEmail(result)) {
                    setResult(1004, intent);
                    finish();
                    overridePendingTransition(AppResource
                            .getIntValue("anim", "push_right_in"), AppResource
                            .getIntValue("anim", "push_right_out"));
                } else {
                    Toast.makeText(this, "邮箱不合法", Toast.LENGTH_SHORT).show();
                }
            } else if ("所在城市".equals(from)) {
                // 所在城市不在此页面返回结果
            } else if ("详细地址".equals(from)) {
                setResult(1006, intent);
                finish();
                overridePendingTransition(AppResource
                        .getIntValue("anim", "push_right_in"), AppResource
                        .getIntValue("anim", "push_right_out"));
            }
        }
    }

    /**
     * 验证手机号码
     */
    public boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits starting with 1 and then 3 to 9, e.g. 13812345678 passes and
        // 12012345678 fails on the second digit.
        Pattern p = Pattern
                .compile("^1[3-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();

    }

    /*
     * 验证邮箱
     */
    public boolean checkIsEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }
}
