/*
 * Collects the current password and a new one typed twice, checks them locally, then posts a
 * change-password request signed with the app key, a timestamp and the private key. When the JSON
 * reply has status "200", all stored "userinfo" preferences are wiped, Constants.userID is
 * cleared, and LoginActivity opens with "fromtag" set to "changepsd". Any other status shows the
 * server's message, and a network failure shows a generic toast. A loading dialog covers the
 * request and is dismissed on the non-success paths; on success the activity finishes instead.
 */
package dravara.android.TempletShop.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.utils.MD5;
import dravara.android.TempletShop.utils.PromptManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsdActivity extends BaseActivity {

	private ImageView activity_changepsd_back;
	private EditText changepsd_oldpsd, changepsd_newpsd, changepsd_newpsd2;
	private TextView changepsd_confirm;
	/**
	 * Assigned in processLogic; requestForChangePassword reads the stored userID from it, so that
	 * setup must have run first.
	 */
	private SharedPreferences userinfo;
	/**
	 * Replaced on every request. The response handlers dismiss whichever dialog was shown most
	 * recently.
	 */
	private Dialog dialog;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout","activity_changepsd"));
	}

	@Override
	protected void findViewById() {
		activity_changepsd_back = (ImageView) findViewById(AppResource.getIntValue("id","activity_changepsd_back"));
		changepsd_oldpsd = (EditText) findViewById(AppResource.getIntValue("id","changepsd_oldpsd"));
		changepsd_newpsd = (EditText) findViewById(AppResource.getIntValue("id","changepsd_newpsd"));
		changepsd_newpsd2 = (EditText) findViewById(AppResource.getIntValue("id","changepsd_newpsd2"));
		changepsd_confirm = (TextView) findViewById(AppResource.getIntValue("id","changepsd_confirm"));
	}

	@Override
	protected void setListener() {
		activity_changepsd_back.setOnClickListener(this);
		changepsd_confirm.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		userinfo = getSharedPreferences("userinfo", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id","activity_changepsd_back")) {
			this.finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
		} else if (viewID == AppResource.getIntValue("id","changepsd_confirm")) {
			// The checks run in order and stop at the first failure: each field needs at least six
			// characters, and then both new entries must match. For example, old "abc123", new
			// "pass12" and confirm "pass13" pass the length checks but stop at the mismatch toast.
			if ("".equals(changepsd_oldpsd.getText().toString())||changepsd_oldpsd.getText().length()<6) {
				Toast.makeText(this, "请输入正确的当前密码", Toast.LENGTH_SHORT).show();
			} else if ("".equals(changepsd_newpsd.getText().toString())||changepsd_newpsd.getText().length()<6) {
				Toast.makeText(this, "请输入正确的新密码", Toast.LENGTH_SHORT).show();
			}else if ("".equals(changepsd_newpsd2.getText().toString() )||changepsd_newpsd2.getText().length()<6) {
				Toast.makeText(this, "请输入正确的确认密码", Toast.LENGTH_SHORT).show();
			}else if(!changepsd_newpsd.getText().toString().equals(changepsd_newpsd2.getText().toString())){
				Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				requestForChangePassword();
			}
		}
	}
	
	public void requestForChangePassword(){
		dialog = PromptManager.showLoadDataDialog(this, "登录中...");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		// The URL takes its userID from Constants, while the form body takes it from the stored
		// preferences.
		String url = Constants.CommonURL + "&userID=" + Constants.userID;
		RequestParams params = new RequestParams();
		
        //获得系统时间   
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The same timestamp string goes into the parameters and into the signature input, so it
        // must be computed only once.
        params.put("timestamp",timestamp);
        
        // The signature input is the literal "appKey" plus the key, "method" plus the method name,
        // "timestamp" plus the timestamp, then the private key. Reordering any part changes the
        // digest.
        StringBuffer orgin = new StringBuffer("appKey");
        orgin.append(Constants.appKey);
        orgin.append("method");
        orgin.append(ConstantsAPI.requestForChangePassword);
        orgin.append("timestamp");
        orgin.append(timestamp);
        orgin.append(Constants.privateKey);
        // The signed text becomes bytes in the platform default charset and is hashed to uppercase
        // MD5 hex.
        String sign=MD5.getMessageDigest(orgin.toString().getBytes()).toUpperCase();
        params.put("sign",sign);
        params.put("method",ConstantsAPI.requestForChangePassword);
        
        params.put("userID", userinfo.getString("userID", ""));
        // The old password is sent as uppercase MD5 hex, and the new password is sent exactly as
        // typed.
        params.put("oldPassword", MD5.getMessageDigest(changepsd_oldpsd.getText().toString().getBytes()).toUpperCase());
        params.put("newPassword", changepsd_newpsd.getText().toString());
        client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (statusCode == 200) {  
					String str = new String(responseBody);  
					try {
						JSONObject jsonObj = new JSONObject(str);
						// The outcome comes from the body's "status" field compared as a string,
						// not from the HTTP code. getString throws JSONException when the field is
						// absent.
						String result = jsonObj.getString("status");
						if("200".equals(result)){
							SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
							// Clearing every stored user value forces a fresh login after the
							// change.
							sp.edit().clear().commit();
							Constants.userID="";
							Intent intent = new Intent(ChangePsdActivity.this,LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("fromtag", "changepsd");
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
							overridePendingTransition(AppResource.getIntValue("anim","push_left_in"), AppResource.getIntValue("anim","push_left_out"));
						}else{
							dialog.dismiss();
							// optString yields an empty string when the reply has no "message",
							// which gives an empty toast.
							Toast.makeText(ChangePsdActivity.this, jsonObj.optString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
				
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				dialog.dismiss();
				Toast.makeText(ChangePsdActivity.this, "网络状况不佳", Toast.LENGTH_SHORT).show();
			}
		});

		
	}

}
