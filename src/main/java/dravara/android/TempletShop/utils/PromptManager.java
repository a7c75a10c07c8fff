/*
 * Builds a progress dialog for loading states and shows short toasts. The dialog is returned
 * without being shown, so the caller decides when to show and dismiss it.
 */
package dravara.android.TempletShop.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 加载中对话框和提示
 */
public class PromptManager {

    /**
     * 创建加载中对话框，由调用处show()
     */
    public static Dialog showLoadDataDialog(Context c, String text) {
        ProgressDialog dialog = new ProgressDialog(c);
        dialog.setMessage(text);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showCustomToast(Context c, String text) {
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }
}
