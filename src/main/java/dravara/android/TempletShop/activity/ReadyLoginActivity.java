/*
 * Landing screen that offers login or registration to a user who is not signed in. processLogic
 * keeps the "fromtag" extra, and each button forwards it in a Bundle to LoginActivity or
 * RegisterActivity, then finishes this screen. The back icon and the back key close it with a
 * right-slide animation.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

/**
 * 准备登录页面
 */
public class ReadyLoginActivity extends BaseActivity{

	private ImageView back;
	private Button register,login;
	/**
	 * Stays "" when no extras arrive; if extras exist without "fromtag", Bundle.getString returns
	 * null and null is forwarded.
	 */
	private String fromtag="";

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_readylogin"));

	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		login = (Button) findViewById(AppResource.getIntValue("id", "login_btn"));
		register = (Button) findViewById(AppResource.getIntValue("id", "register_btn_readylogin"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			fromtag = bundle.getString("fromtag");
			
		}
	}

	@Override
	public void onClick(View v) {
		
		int viewID = v.getId();
		if(viewID == AppResource.getIntValue("id", "back")){
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
		}else if (viewID == AppResource.getIntValue("id", "login_btn")) {
			Intent loginIntent = new Intent(ReadyLoginActivity.this,LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromtag", fromtag);
			loginIntent.putExtras(bundle);
			startActivity(loginIntent);
			// Finishing after starting the next screen removes this one from the back stack, so
			// going back from login skips it.
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
		}else if (viewID == AppResource.getIntValue("id", "register_btn_readylogin")) {
			Intent registerIntent = new Intent(ReadyLoginActivity.this,RegisterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("fromtag", fromtag);
			registerIntent.putExtras(bundle);
			startActivity(registerIntent);
			// Registration follows the same pattern: fromtag is passed on and this screen is
			// closed.
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"), AppResource.getIntValue("anim", "push_left_out"));
									
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish() is repeated after the default back handling so the right-slide transition can
		// be applied.
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"), AppResource.getIntValue("anim", "push_right_out"));
	}




}
