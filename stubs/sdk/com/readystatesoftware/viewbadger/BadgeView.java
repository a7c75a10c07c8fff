// Stand-in for com.readystatesoftware.viewbadger.BadgeView (android-viewbadger, served by no
// registry): a small round-cornered text shown over the top right corner of a target view.
// It puts the target into a FrameLayout in the target's place (same LayoutParams) and itself on top;
// a new BadgeView for the same target takes the old one's place. Hidden until show().
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    public static final int POSITION_TOP_RIGHT = 2;

    /** 标记由 BadgeView 放入的 FrameLayout */
    private static final Object HOLDER = new Object();

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        background.setCornerRadius(8 * density);
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        setVisibility(GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            return;
        }
        FrameLayout holder;
        if (parent.getTag() == HOLDER) {
            holder = (FrameLayout) parent;
            holder.removeViews(1, holder.getChildCount() - 1);
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeViewAt(index);
            holder = new FrameLayout(context);
            holder.setTag(HOLDER);
            holder.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(holder, index, params);
        }
        holder.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    /** 角标总在右上角，即应用要的位置 */
    public void setBadgePosition(int position) {
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
