/*
 * Opens a store's home by an intent carrying a supplierID and waits until all the given texts
 * appear. It then exercises following and the product tab as a logged-in member. The follow button
 * toggles: the test unfollows, opens the store anew to show the server kept that state, and
 * follows again, checking each step by toast and label. The product tab is reached through a
 * static field on StoreProductFragment, whose view is queried for the load-more label and the
 * discount sort.
 */
package dravara.android.TempletShop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravara.android.TempletShop.activity.StoreIndexActivity;
import dravara.android.TempletShop.fragment.StoreProductFragment;

/** a store's home, its products and following it. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    /** Opens the store as the shop lists do. */
    private static StoreIndexActivity open(String supplierID, final String... texts) {
        Intent intent = new Intent(BaseApp.getInstance(), StoreIndexActivity.class);
        intent.putExtra("supplierID", supplierID);
        final StoreIndexActivity store = AppDriver.launch(StoreIndexActivity.class, intent);
        // containsAll with no texts is true at once, so callers pass the texts that prove the
        // store has loaded.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(store).containsAll(Arrays.asList(texts))));
        return store;
    }

    @Test
    public void aFollowedStoreIsUnfollowedAndItsProductsSortByDiscount() throws Exception {
        AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        // The member starts out following this store, as 已关注 shows, so the first tap unfollows.
        StoreIndexActivity store = open("1", "城南数码店", "已关注", "新品上架", "热销商品", "轻薄笔记本 14英寸", "￥4999.00");

        MineUi.v(store, "activity_store_attention_rl").performClick();
        assertTrue(MineUi.toast("取消关注成功"));
        assertEquals("关注", MineUi.text(store, "activity_store_attention_tv"));
        store = open("1", "城南数码店", "关注");  // the server keeps it
        MineUi.v(store, "activity_store_attention_rl").performClick();
        assertTrue(MineUi.toast("关注成功"));

        MineUi.v(store, "title22_layout").performClick();
        // Takes the fragment from a static field rather than from the fragment manager.
        StoreProductFragment products = StoreProductFragment.storeProductFragment;
        TextView more = (TextView) MineUi.v(products.getView(), "fragment_storeprduct_more");
        assertEquals("没有更多商品", more.getText().toString());  // 7 products, fewer than a page of 12
        // With no further page the label is also not clickable, so it cannot start another load.
        assertFalse(more.isClickable());
        MineUi.v(products.getView(), "fragment_storeprduct_onsale").performClick();  // deepest discount first
        // Checks the order by position among the collected texts. indexOf gives -1 for a missing
        // name, so a missing 蓝牙耳机 or 华米手机 Lite fails the second or third comparison, and the first
        // check catches a missing 快充充电器.
        assertTrue(AppDriver.runUntil(() -> {
            List<String> texts = AppDriver.texts(products.getView());
            return texts.indexOf("快充充电器") >= 0 && texts.indexOf("快充充电器") < texts.indexOf("蓝牙耳机")
                    && texts.indexOf("蓝牙耳机") < texts.indexOf("华米手机 Lite");
        }));
    }
}
