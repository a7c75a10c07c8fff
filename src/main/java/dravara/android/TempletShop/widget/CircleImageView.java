/*
 * ImageView drawn as a circle. The normal image is drawn into an offscreen layer, then a CLEAR
 * paint wipes everything outside a circle that is rebuilt on each size change.
 */
package dravara.android.TempletShop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView（头像）：图片照常绘制，圆以外的部分擦除
 */
public class CircleImageView extends ImageView {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path maskPath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		maskPath.reset();
		// The circle is centred, with a radius of half the shorter side; a 200x100 view gets
		// centre (100, 50) and radius 50.
		maskPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		maskPath.setFillType(Path.FillType.INVERSE_WINDING); // 填充圆以外的部分
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The separate layer limits CLEAR to this view's pixels; drawn straight onto the canvas,
		// it would also erase whatever lies behind the view.
		int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawPath(maskPath, maskPaint);
		canvas.restoreToCount(count);
	}
}
