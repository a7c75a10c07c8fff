/*
 * Reads one frame from an image file, decodes a QR code from it with ZXing, hands the text to
 * JumpWhereImpl.rightJump and then closes the screen. scan runs first from processLogic and again
 * on each tap of the preview. The back button closes the screen with the right-slide animation and
 * does no jump.
 */
package dravara.android.TempletShop.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;

import dravara.android.TempletShop.AppResource;
import dravara.android.TempletShop.activity.base.BaseActivity;
import dravara.android.TempletShop.interf.JumpWhereImpl;

/**
 * 扫描二维码：识别出的内容交给链接跳转（商品、栏目或网页），本页随即关闭。
 *
 * 摄像头是设备，这里用一个替身取景（cameraFrame）：系统属性 templetshop.camera 指定的图片文件
 * （如 -Dtempletshop.camera=/path/qrcode.png）就是取景框里的画面；没有设置或读不出时视为没有摄像头。
 * 没有识别出二维码时，点击画面重新取景扫描。
 */
public class CaptureActivity extends BaseActivity {

	private ImageView back;
	private ImageView preview;
	private TextView tip;

	@Override
	protected void showTargetPage() {
	}

	@Override
	protected void loadViewLayout() {
		setContentView(AppResource.getIntValue("layout", "activity_capture"));
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(AppResource.getIntValue("id", "back"));
		preview = (ImageView) findViewById(AppResource.getIntValue("id", "preview_capture"));
		tip = (TextView) findViewById(AppResource.getIntValue("id", "tip_capture"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		preview.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		scan();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == AppResource.getIntValue("id", "back")) {// 返回
			finish();
			overridePendingTransition(AppResource.getIntValue("anim", "push_right_in"),
					AppResource.getIntValue("anim", "push_right_out"));
		} else if (id == AppResource.getIntValue("id", "preview_capture")) {// 重新扫描
			scan();
		}
	}

	/**
	 * 取一帧画面识别二维码，识别出的链接交给 JumpWhereImpl 跳转
	 */
	private void scan() {
		// A null frame means the file could not be opened or decoded; the screen shows the
		// no-camera tip and stays open.
		Bitmap frame = cameraFrame();
		if (frame == null) {
			tip.setText("未检测到摄像头");
			return;
		}
		preview.setImageBitmap(frame);
		int width = frame.getWidth();
		int height = frame.getHeight();
		// The ARGB pixels are copied row by row with the width as stride, the layout
		// RGBLuminanceSource expects when it converts them to luminance.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		String text;
		try {
			// HybridBinarizer thresholds the image in local blocks. A missing or unreadable code
			// raises a ReaderException subtype such as NotFoundException, which shows the retry
			// tip.
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			tip.setText("未识别到二维码，请对准二维码后点击画面重新扫描");
			return;
		}
		// An empty title is passed. finish follows the jump, so going back from the target page
		// does not return to this screen.
		JumpWhereImpl.getInstance().rightJump(this, text, "");
		finish();
		overridePendingTransition(AppResource.getIntValue("anim", "push_left_in"),
				AppResource.getIntValue("anim", "push_left_out"));
	}

	/** 摄像头的替身：templetshop.camera 指定的图片即当前画面 */
	private Bitmap cameraFrame() {
		try {
			// The path comes from the system property templetshop.camera, and a file that cannot
			// be opened ends in IOException and null. BitmapFactory.decodeStream also returns null
			// for data it cannot decode.
			FileInputStream in = new FileInputStream(System.getProperty("templetshop.camera", ""));
			Bitmap frame = BitmapFactory.decodeStream(in);
			in.close();
			return frame;
		} catch (IOException e) {
			return null;
		}
	}
}
