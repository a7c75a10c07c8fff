/*
 * Contract for opening the page that a link points to, given a Context, the link and a title;
 * CaptureActivity sends decoded QR text through rightJump.
 */
package dravara.android.TempletShop.interf;

import android.content.Context;

import dravara.android.TempletShop.bean.FatherFloor;

/**
 * 根据链接跳转到对应页面
 */
public interface JumpWhere {

	void jumpTo(FatherFloor fatherFloor, Context context, String link, String title);

	void rightJump(Context context, String link, String title);

	boolean newJump(Context context, String link, String title);
}
