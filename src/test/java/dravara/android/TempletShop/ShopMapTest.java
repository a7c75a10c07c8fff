/*
 * Opens the nearby shops list against the local server, taps the nearest shop and checks that
 * MapActivity centres on it with one marker. The map is read through the centre and markers fields
 * of the object that MapView.getMap returns, and every coordinate is compared with a tolerance of
 * 1e-9.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.MapActivity;
import dravara.android.TempletShop.activity.NearShopActivity;

/** a nearby shop tapped in the list is shown on the map, centred, with a marker. */
@RunWith(RobolectricTestRunner.class)
public class ShopMapTest {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void aTappedShopIsCentredOnTheMapWithAMarker() throws Exception {
        AppDriver.startServer();
        Activity near = AppDriver.launch(NearShopActivity.class, new Intent());
        final ListView shops = (ListView) near.findViewById(AppResource.getIntValue("id", "nearshop_lv"));
        // Waits for both an adapter and at least one drawn row, since rows come from the server.
        assertTrue(AppDriver.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shops.getAdapter() != null && shops.getChildCount() > 0;
            }
        }));
        // 汉口门店 (30.6000, 114.2800) is nearest to the stand-in location (39.915, 116.404)
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        Activity map = AppDriver.next(near);
        // Tapping a shop opens the map screen.
        assertEquals(MapActivity.class, map.getClass());

        BaiduMap baiduMap = ((MapView) map.findViewById(AppResource.getIntValue("id", "bmapView_shop"))).getMap();
        // The centre must equal the tapped shop's coordinates, 30.6 and 114.28.
        assertEquals(30.6, baiduMap.centre.latitude, 1e-9);
        assertEquals(114.28, baiduMap.centre.longitude, 1e-9);
        // Exactly one marker, placed on the same shop.
        assertEquals(1, baiduMap.markers.size());
        assertEquals(30.6, baiduMap.markers.get(0).position.latitude, 1e-9);
        assertEquals(114.28, baiduMap.markers.get(0).position.longitude, 1e-9);
    }
}
