/*
 * Hosts one of two editing fragments, chosen by the "flag" extra, and reports the outcome back
 * through result codes. A non-empty nickname confirmed from the title bar returns 99 with
 * "newNickName". A sex choice reported by ChangeSexFragment through sexSelected returns 98 with
 * "newSex". The back arrow or hardware back key returns 97 with no data. diffSourcePage adds the
 * fragment and sets up the title bar, and onClick reads the nickname straight from the fragment's
 * view, found by tag.
 */
package dravara.android.TempletShop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.SubActivity;
import dravara.android.TempletShop.fragment.ChangeNickNameFragment;
import dravara.android.TempletShop.fragment.ChangeSexFragment;

public class ChangeUserInfoActivity extends SubActivity implements
		ChangeSexFragment.SexSelectedListener {

	ImageView backarrow;
	ImageView personpic;
	TextView options, titletext;
	/**
	 * A single manager is shared, and ft is reassigned for each new transaction because a
	 * FragmentTransaction can be committed only once.
	 */
	FragmentManager fm = getSupportFragmentManager();
	FragmentTransaction ft;
	String newNickName = "";
	String newSex = "";
	String uid = "";
	public interface LoginSuccessListener { 
		public void loginSuccess();
	}
	
	private LoginSuccessListener loginSuccessListener; 
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loginSuccessListener.loginSuccess();
				finish();
			}
		};
	};

	@Override
	public void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout","activity_changeuserinfo"));
	}

	@Override
	protected void findViewById() {
		options = (TextView) findViewById(AppResource.getIntValue("id","options_changeuserinfo_title"));
		titletext = (TextView) findViewById(AppResource.getIntValue("id","titletext_changeuserinfo_title"));
		personpic = (ImageView) findViewById(AppResource.getIntValue("id","personpic_changeuserinfo_title"));
		backarrow = (ImageView) findViewById(AppResource.getIntValue("id","backarrow_changeuserinfo_title"));
	}

	@Override
	protected void setListener() {
		options.setOnClickListener(this);
		backarrow.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {

		SharedPreferences sp=getSharedPreferences("userinfo",MODE_PRIVATE);
		uid=sp.getString("userID", "");
		diffSourcePage();
	}

	// Shows the fragment chosen by the "flag" extra and sets up the title bar
	private void diffSourcePage() {
		// Both branches share this one transaction. A flag can equal at most one of the strings,
		// so there is at most one commit. A flag matching neither leaves the frame empty and the
		// transaction uncommitted.
		ft = fm.beginTransaction();
		Bundle bundle = getIntent().getExtras();
		String flag = bundle.getString("flag");
		

		if ("changenickname".equals(flag)) {
			titletext.setText("修改昵称");
			ChangeNickNameFragment cnf = new ChangeNickNameFragment();
			// The whole extras bundle, flag included, becomes the fragment's arguments.
			cnf.setArguments(bundle);
			ft.replace(AppResource.getIntValue("id","framelayout_activity_changeuserinfo"),cnf, "changenickname");
			ft.commit();
		}
		if ("changesex".equals(flag)) {
			// The confirm button is hidden because a sex choice returns immediately through
			// sexSelected.
			options.setVisibility(View.INVISIBLE);
			titletext.setText("修改性别");
			ChangeSexFragment csf = new ChangeSexFragment();
			csf.setSexSelectedListener(this);
			csf.setArguments(bundle);
			ft.replace(AppResource.getIntValue("id","framelayout_activity_changeuserinfo"), csf, "changesex");
			ft.commit();
		}

		// Runs for both flags, so in the sex flow it labels a button that is already hidden.
		options.setText("确定");
		personpic.setVisibility(View.INVISIBLE);
		

	}
	

	@Override
	public void onClick(View v) {
		ft = fm.beginTransaction();
		int viewID = v.getId();
		if (viewID == AppResource.getIntValue("id","backarrow_changeuserinfo_title")) {
			Intent intent = new Intent();
			setResult(97,intent);
			finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
		} else if (viewID == AppResource.getIntValue("id","options_changeuserinfo_title")) {
			// The lookup depends on diffSourcePage having added the fragment under the tag
			// "changenickname". Otherwise cnfFrag is null.
			Fragment cnfFrag = getSupportFragmentManager().findFragmentByTag(
					"changenickname");
			View cnfView = cnfFrag.getView();
			EditText cnfET = (EditText) cnfView.findViewById(AppResource.getIntValue("id","nickname"));
			newNickName = cnfET.getText().toString().trim();
			// The value was trimmed, so an all-spaces entry such as "   " becomes "" and is
			// rejected.
			if ("".equals(newNickName) || newNickName.length() <= 0) {
				Toast.makeText(this, "修改失败,昵称不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("newNickName",newNickName);
				setResult(99,intent);
				finish();
			}

			
		}
	}

	@Override
	public void sexSelected(String sex) {
		Intent intent = new Intent();
		intent.putExtra("newSex",sex);
		setResult(98,intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// Returns 97, the same as the back arrow, before super.onKeyDown runs.
			Intent intent = new Intent();
			setResult(97,intent);
			finish();
			overridePendingTransition(AppResource.getIntValue("anim","push_right_in"), AppResource.getIntValue("anim","push_right_out"));
			break;

		}
		return super.onKeyDown(keyCode, event);
	}


}
