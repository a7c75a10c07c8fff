/*
 * A menu screen of four rows: payback, team, invitation and app download. Each row opens its own
 * activity with a left-slide animation, and the back icon or back key closes the screen with a
 * right-slide animation. Layouts, view ids and animations are looked up by name through
 * AppResource at run time. The invitation row and its divider are shown only when a flag saved in
 * the "appinfo" preferences is something other than "0".
 */
package dravara.android.TempletShop.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;

public class FenXiaoFanLiActivity extends BaseActivity {

	private RelativeLayout mypayback, myteam, myinvitation, downapp;
	/**
	 * Read in processLogic; a missing preference gives "0", which hides the invitation row.
	 */
	private String openInvitationCodeFlag;
	private View line_invitation;

	private ImageView back;

	@Override
	protected void showTargetPage() {

	}

	@Override
	protected void loadViewLayout() {

		setContentView(AppResource.getIntValue("layout",
				"activity_fenxiaofanli"));
	}

	@Override
	protected void findViewById() {

		// These fields must be set before setListener and processLogic run, because both
		// dereference them.
		mypayback = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"content_my_payback"));

		myteam = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"content_my_team"));
		myinvitation = (RelativeLayout) findViewById(AppResource.getIntValue(
				"id", "content_invitation"));
		downapp = (RelativeLayout) findViewById(AppResource.getIntValue("id",
				"content_app"));
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		line_invitation = (View) findViewById(AppResource.getIntValue("id",
				"line_invitation"));

	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
		mypayback.setOnClickListener(this);
		myteam.setOnClickListener(this);
		myinvitation.setOnClickListener(this);
		downapp.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		// With no stored key the default "0" hides the row and its divider. Any other value, for
		// example "1", shows both.
		openInvitationCodeFlag = getSharedPreferences("appinfo",
				Context.MODE_PRIVATE).getString("openInvitationCodeFlag", "0");
		if ("0".equals(openInvitationCodeFlag)) {
			myinvitation.setVisibility(View.GONE);
			line_invitation.setVisibility(View.GONE);
		} else {
			myinvitation.setVisibility(View.VISIBLE);
			line_invitation.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int v_id = v.getId();
		// Ids come from a name lookup rather than compile-time constants, so they are matched with
		// an if-else chain instead of a switch.
		if (v_id == AppResource.getIntValue("id", "back")) {

			finish();
			// Called after finish so that this screen's exit uses the right-slide pair, the
			// reverse of the left-slide used when opening the child screens.
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));

		}

		else if (v_id == AppResource.getIntValue("id", "content_my_payback")) {
			Intent it = new Intent(this, MyPayBackActivity.class);
			startActivity(it);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		} else if (v_id == AppResource.getIntValue("id", "content_my_team")) {
			Intent it = new Intent(this, MyTeamActivity.class);
			startActivity(it);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}

		else if (v_id == AppResource.getIntValue("id", "content_invitation")) {
			Intent it = new Intent(this, MyInvitationActivity.class);
			startActivity(it);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}

		else if (v_id == AppResource.getIntValue("id", "content_app")) {
			Intent it = new Intent(this, DownAppActivity.class);
			startActivity(it);
			overridePendingTransition(
					AppResource.getIntValue("anim", "push_left_in"),
					AppResource.getIntValue("anim", "push_left_out"));
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			}
		}

	};

	/**
	 * Returns true at the first network entry that is CONNECTED and is either Wi-Fi or mobile.
	 * Connected networks of other types do not count. A null service or a null array gives false.
	 */
	public static boolean checkNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						if (info[i].getType() == ConnectivityManager.TYPE_WIFI) {
							result = true;
							break;
						} else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE) {
							result = true;
							break;
						}
					}
				}
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// The right-slide transition is set here too, so the back key gives the same animation as
		// the back icon.
		super.onBackPressed();
		finish();
		overridePendingTransition(
				AppResource.getIntValue("anim", "push_right_in"),
				AppResource.getIntValue("anim", "push_right_out"));
	}
}
