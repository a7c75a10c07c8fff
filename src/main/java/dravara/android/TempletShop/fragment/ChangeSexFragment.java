/*
 * Offers three gender choices as tappable text views and reports the tapped one to a
 * SexSelectedListener as a label string. processLogic reads a "sex" argument and colors the
 * matching option red. The same three strings are used both for that check and for the callback.
 */
package dravara.android.TempletShop.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseSubFragment;

public class ChangeSexFragment extends BaseSubFragment{
	TextView male;
	TextView female;
	TextView secret;
	private SexSelectedListener sexSelectedListener;
	/**
	 * Must be set before the user can tap an option, because onClick calls the listener without a
	 * null check.
	 */
	public void setSexSelectedListener(SexSelectedListener sexSelectedListener){
		this.sexSelectedListener=sexSelectedListener;
	}
	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		View rootView=inflater.inflate(AppResource.getIntValue("layout", "fragment_changesex"), container, false);
		return rootView;
	}

	@Override
	protected void findViewById(View view) {
		male=(TextView) view.findViewById(AppResource.getIntValue("id", "male"));
		female=(TextView) view.findViewById(AppResource.getIntValue("id", "female"));
		secret=(TextView) view.findViewById(AppResource.getIntValue("id", "secret"));
	}

	@Override
	public void onClick(View view) {
		// Ids are looked up by name through AppResource at run time, so each branch compares
		// against a looked-up id rather than a constant.
		int viewID=view.getId();
		if(viewID == AppResource.getIntValue("id", "male")){
			sexSelectedListener.sexSelected("男");
		}else
		if (viewID == AppResource.getIntValue("id", "female")) {
			sexSelectedListener.sexSelected("女");
		}else if(viewID == AppResource.getIntValue("id", "secret")){
			sexSelectedListener.sexSelected("保密");
		}
	}

	@Override
	protected void setListener() {
		male.setOnClickListener(this);
		female.setOnClickListener(this);
		secret.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// With no arguments, or a value that matches none of the three labels, no option is
		// highlighted; the labels differ, so at most one turns red.
		if(getArguments()!=null){
			String sex=getArguments().getString("sex");
			if("男".equals(sex)){
				male.setTextColor(Color.rgb(255, 0, 0));
			}
			if("女".equals(sex)){
				female.setTextColor(Color.rgb(255, 0, 0));
			}
			if("保密".equals(sex)){
				secret.setTextColor(Color.rgb(255, 0, 0));
			}
		}
	}
	public interface SexSelectedListener{
		public void sexSelected(String sex);
	}
}
