// Stand-in for com.baidu.mapapi.map.MapView (Baidu Map SDK, a renderer no registry serves): a plain
// View holding one BaiduMap, which keeps the markers and centre it is given. It draws nothing but
// its background. Touches go to the map's touch listener; lifting the finger is a tap, reported to
// the map's click listener with the point under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.onMapTouchListener != null) {
            map.onMapTouchListener.onTouch(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && map.onMapClickListener != null) {
            map.onMapClickListener.onMapClick(map.pointAt(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f));
        }
        return true;
    }

    /** 生命周期：没有要暂停或释放的东西 */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
