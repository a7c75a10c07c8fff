/*
 * Adds nothing to MyScrollView but the two constructors, so the scroll listener is set and called
 * exactly as there.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商户首页的ScrollView：与MyScrollView相同，StoreIndexScrollview.OnScrollListener即MyScrollView.OnScrollListener
 */
public class StoreIndexScrollview extends MyScrollView {

	public StoreIndexScrollview(Context context) {
		super(context);
	}

	public StoreIndexScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
