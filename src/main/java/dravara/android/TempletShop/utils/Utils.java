/*
 * Static helpers for drawing barcodes with ZXing, reading screen metrics, parsing type/keys query
 * links, converting full-width to half-width text, login and input-format checks, dp conversion
 * and building signed request params. findTypeIDorProductID builds on configType. signedParams
 * uses MD5 with the same signing scheme as AppStartEngine.
 */
package dravara.android.TempletShop.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import dravara.android.TempletShop.Constants;

/**
 * 常用工具：链接解析、尺寸换算、二维码、格式校验
 */
public class Utils {

    private static final int CODE_SIZE = 400;

    /**
     * 生成二维码（或其它条码）图片
     */
    public static Bitmap createCode(String content, BarcodeFormat format) throws WriterException {
        // CODE_SIZE is the requested width and height in pixels. Each dark module becomes opaque
        // black and each light one opaque white in an ARGB_8888 bitmap.
        BitMatrix matrix = new MultiFormatWriter().encode(content, format, CODE_SIZE, CODE_SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static DisplayMetrics getScreen(Activity a) {
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 解析链接：查询参数 type 为跳转类型，keys 为逗号分隔的参数，如 ...?type=series&keys=12,0
     * @return "type" 一项（无则为空串）和 "keys" 列表
     */
    public static Map<String, List<String>> configType(String link) {
        Uri uri = Uri.parse(link);
        String type = uri.getQueryParameter("type");
        String keys = uri.getQueryParameter("keys");
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        // Both entries are always present: a missing type becomes "", and missing or empty keys
        // become an empty list, so get(0) on the type list never fails. The lists from
        // Arrays.asList are fixed-size, so adding to them throws UnsupportedOperationException.
        map.put("type", Arrays.asList(type == null ? "" : type));
        map.put("keys", keys == null || keys.length() == 0 ? new ArrayList<String>() : Arrays.asList(keys.split(",")));
        return map;
    }

    /**
     * 从链接中取出栏目ID（type=series）或商品ID（type=product），没有的为空串
     */
    public static Map<String, String> findTypeIDorProductID(String link) {
        Map<String, List<String>> info = configType(link);
        String type = info.get("type").get(0);
        List<String> keys = info.get("keys");
        // Only the first key is used. For example, type=product&keys=35,2 gives productID "35" and
        // typeID "", and any other type leaves both empty.
        String first = keys.isEmpty() ? "" : keys.get(0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("typeID", "series".equals(type) ? first : "");
        map.put("productID", "product".equals(type) ? first : "");
        return map;
    }

    /**
     * 全角转半角（DBC）
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // U+3000 is the ideographic space. The range U+FF01..U+FF5E maps onto ASCII 0x21..0x7E
            // by subtracting 65248 (0xFEE0); for example, full-width U+FF21 becomes 'A'.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public static boolean checkLogin(Context c) {
        // Reads the loginstate flag from the private userinfo preferences; it is false when the
        // flag was never written.
        return c.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("loginstate", false);
    }

    /** 11位手机号，1开头 */
    public static boolean checkPhoneNumber(String s) {
        // Requires exactly eleven digits: a 1, then a digit from 3 to 9, then nine more; spaces or
        // a country prefix fail.
        return Pattern.matches("^1[3-9]\\d{9}$", s);
    }

    public static boolean isEmail(String s) {
        // The domain needs at least one dot-separated label after the first, so a domain without a
        // dot fails.
        return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s);
    }

    public static int dip2px(Context c, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11dp at density 1.5 gives
        // 16.5 + 0.5 = 17.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 接口请求的公共参数：timestamp、sign、method，以及登录用户的 userID
     */
    public static RequestParams signedParams(Context c, String method) {
        RequestParams params = new RequestParams();
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        params.put("timestamp", timestamp);
        String orgin = "appKey" + Constants.appKey + "method" + method + "timestamp" + timestamp + Constants.privateKey;
        params.put("sign", MD5.getMessageDigest(orgin.getBytes()).toUpperCase());
        params.put("method", method);
        // userID comes from the userinfo preferences and is empty when none is stored.
        params.put("userID", c.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
        return params;
    }
}
