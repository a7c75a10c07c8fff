/*
 * Exercises the distribution screens as a logged-in user: rebates, team levels and the invitation
 * share opened from FenXiaoFanLiActivity, plus the QR code screen, whose bitmap is decoded with
 * ZXing. Shares are observed through OnekeyShare.lastShown. That field is static and is cleared
 * before each test, so a share from an earlier test cannot satisfy the checks.
 */
package dravara.android.TempletShop;

import static dravara.android.TempletShop.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;
import dravara.android.TempletShop.activity.FenXiaoFanLiActivity;
import dravara.android.TempletShop.activity.ShopQrcodeActivity;

/** rebates, team and invitation; my QR code. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    /**
     * The invitation link for the account's code TS0001 on the test host; both the QR code and the
     * shares must carry it.
     */
    private final String link = Constants.Hosturl + "page/invite.html?invitationCode=TS0001";

    @Before
    public void login() throws Exception {
        AppDriver.startServer();
        AppDriver.startLoggedIn("13800000001", "123456", AppDriver.NO_SHOT);
        OnekeyShare.lastShown = null;
    }

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void rebatesTeamAndInvitationShowTheServersData() {
        FenXiaoFanLiActivity menu = AppDriver.launch(FenXiaoFanLiActivity.class, new Intent());
        v(menu, "content_my_payback").performClick();
        final Activity rebates = AppDriver.next(menu);
        // 小红's 1999.00 at 5% (level 1) and 小刚's 4999.00 at 3% (level 2), both orders completed
        assertTrue(AppDriver.runUntil(() -> "(￥: 249.92)".equals(text(rebates, "rebateed_money"))));
        assertTrue(AppDriver.texts(rebates).containsAll(java.util.Arrays.asList("返利：  99.95", "返利：  149.97")));
        // The unrebated tab lists rebates still waiting for their order to complete, totalling
        // 4.90.
        v(rebates, "unrebateed_rl").performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(rebates).contains("返利状态：  等待订单完成")));
        assertTrue(AppDriver.texts(rebates).contains("(￥: 4.90)"));

        v(menu, "content_my_team").performClick();
        final Activity team = AppDriver.next(menu);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(team).contains("小红")));
        // The team has one member at level 2, and switching to that level lists that member with
        // their 4999.00 spend.
        assertEquals("(1)", text(team, "level2_number"));
        v(team, "content_team2").performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(team).contains("小刚")));
        assertEquals("￥: 4999.00", text(team, "total_money_tv"));

        v(menu, "content_invitation").performClick();
        Activity invitation = AppDriver.next(menu);
        // Waits for the loading dialog to close before tapping share.
        AppDriver.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        v(invitation, "btn_share").performClick();
        assertEquals(link, OnekeyShare.lastShown.params.get("url"));
        assertEquals("我的邀请码:TS0001", OnekeyShare.lastShown.params.get("text"));
    }

    @Test
    public void myQrCodeHoldsMyLinkAndCannotBeSharedWithoutIt() throws Exception {
        ShopQrcodeActivity qr = AppDriver.launch(ShopQrcodeActivity.class, new Intent());
        final ImageView code = (ImageView) v(qr, "img_qrcode");
        assertTrue(AppDriver.runUntil(() -> code.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // Every ARGB pixel is read into an array for ZXing's luminance source, which is then
        // binarised and decoded as a QR code.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(link, new QRCodeReader().decode(scanned).getText());
        v(qr, "btn_share").performClick();
        assertEquals("点击链接,立即注册", OnekeyShare.lastShown.params.get("title"));
        assertEquals(link, OnekeyShare.lastShown.params.get("url"));

        OnekeyShare.lastShown = null;
        // With the server stopped, the share parameters cannot load: a toast says so on launch,
        // and the share button only shows another toast, so lastShown stays null.
        AppDriver.stopServer();
        qr = AppDriver.launch(ShopQrcodeActivity.class, new Intent());
        assertTrue(toast("分享参数初始化失败"));
        v(qr, "btn_share").performClick();
        assertTrue(toast("网络不稳定，请稍后再次进入本界面进行分享"));
        assertNull(OnekeyShare.lastShown);
    }
}
