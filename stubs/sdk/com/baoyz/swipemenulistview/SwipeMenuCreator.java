// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView library, old 1.2
// form; served by no registry): the app fills each row's menu here.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
