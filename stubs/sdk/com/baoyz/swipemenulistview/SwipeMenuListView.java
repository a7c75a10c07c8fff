// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (SwipeMenuListView library, old 1.2
// form with the void onMenuItemClick; served by no registry). A ListView whose rows each carry, to
// the right of the adapter's view, the buttons that the SwipeMenuCreator put in the row's SwipeMenu.
// The buttons are hidden until the row is swiped to the left (a swipe to the right hides them);
// a click on one reports onMenuItemClick(position, menu, index) and hides them again.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /** 菜单打开的行，-1 为没有 */
    private int openPosition = -1;
    private float downX, downY;
    private int downPosition;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downPosition != INVALID_POSITION) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2
                    && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                showMenu(dx < 0 ? downPosition : -1);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The row's buttons are switched between VISIBLE and GONE at once, as soon as one move passes
     * the threshold; the library instead drags the row along with the finger and slides the menu
     * open or shut, so nothing here animates.
     */
    private void showMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row instanceof LinearLayout && ((LinearLayout) row).getChildCount() == 2) {
                ((LinearLayout) row).getChildAt(1).setVisibility(
                        getFirstVisiblePosition() + i == openPosition ? VISIBLE : GONE);
            }
        }
    }

    /** 每行：左边是原适配器的视图，右边是该行的菜单按钮 */
    private class MenuAdapter implements ListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
                row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                row.addView(createMenu(row));
            } else if (row.getChildAt(0) != content) {
                row.removeViewAt(0);
                row.addView(content, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            row.setTag(position);
            row.getChildAt(1).setVisibility(position == openPosition ? VISIBLE : GONE);
            return row;
        }

        private View createMenu(final LinearLayout row) {
            LinearLayout menuLayout = new LinearLayout(getContext());
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.background);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenu(-1);
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick((Integer) row.getTag(), menu, index);
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            menuLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return menuLayout;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
