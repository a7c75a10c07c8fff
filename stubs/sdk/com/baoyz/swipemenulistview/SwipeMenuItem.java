// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem (SwipeMenuListView library, old 1.2 form;
// served by no registry): one button of a row's swipe menu, shown by SwipeMenuListView.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    Drawable background;
    int width;
    String title;
    int titleSize;
    int titleColor;

    /**
     * The context is ignored; the library stores it.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** 像素 */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** sp */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
