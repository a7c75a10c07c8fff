/*
 * Extends ViewFlipper to show one notice per TextView and, once it holds more than one, switch
 * every INTERVAL milliseconds with the next line sliding in from below. init sets the timing and
 * both animations once per instance; setData rebuilds all lines on each call, and a tap on a line
 * sends that notice to the click listener.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import dravara.android.TempletShop.bean.WebNotice1195Model;
import dravara.android.TempletShop.listener.OnAdapterClickListener;

/**
 * 向上滚动的公告栏：每条公告一行，每隔一段时间从下往上换成下一条，循环显示
 */
public class ScrollTopView extends ViewFlipper {

	private static final int INTERVAL = 3000; // 换条间隔
	private static final int DURATION = 500; // 滚动动画时长

	private OnAdapterClickListener<WebNotice1195Model> clickListener;

	public ScrollTopView(Context context) {
		super(context);
		init();
	}

	public ScrollTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFlipInterval(INTERVAL);
		// Relative values are fractions of the view's own height: the incoming line moves from one
		// height below to 0, and the outgoing one from 0 to one height above.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * 设置公告，有多条时开始滚动
	 */
	public void setData(List<WebNotice1195Model> datas) {
		// Stopping first means that a new list with one notice, or none, does not keep flipping on
		// the old schedule.
		stopFlipping();
		removeAllViews();
		for (final WebNotice1195Model data : datas) {
			TextView textView = new TextView(getContext());
			textView.setText(data.getText());
			textView.setTextSize(13);
			textView.setTextColor(Color.parseColor("#333333"));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setClickListener also works when
					// called after setData.
					if (clickListener != null) {
						clickListener.onAdapterClick(v, data);
					}
				}
			});
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// A single notice is shown still; an empty list shows nothing.
		if (datas.size() > 1) {
			startFlipping();
		}
	}

	public void setClickListener(OnAdapterClickListener<WebNotice1195Model> clickListener) {
		this.clickListener = clickListener;
	}
}
