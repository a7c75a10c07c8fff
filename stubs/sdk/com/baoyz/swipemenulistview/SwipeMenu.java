// Stand-in for com.baoyz.swipemenulistview.SwipeMenu (SwipeMenuListView library, old 1.2 form;
// served by no registry): the buttons of one row's menu, filled by the app's SwipeMenuCreator.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
