package dravara.android.TempletShop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small lookups for the tests of the Mine screens: views by name, the open popup, toasts. */
class MineUi {

    static View v(Activity activity, String id) {
        return activity.findViewById(AppResource.getIntValue("id", id));
    }

    static View v(View parent, String id) {
        return parent.findViewById(AppResource.getIntValue("id", id));
    }

    /**
     * parent must be an Activity or a View; anything else fails the cast.
     */
    static String text(Object parent, String id) {
        View view = parent instanceof Activity ? v((Activity) parent, id) : v((View) parent, id);
        return ((TextView) view).getText().toString();
    }

    /** The content of the popup window shown last (null before any). */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** Types into a field of the popup and taps a button of it. */
    static void enter(View popup, String field, String value, String button) {
        ((TextView) v(popup, field)).setText(value);
        v(popup, button).performClick();
    }

    /** Waits until the toast was shown. */
    static boolean toast(final String text) {
        // showedToast matches any toast shown since the last reset, not only the latest one, so a
        // toast followed by another still counts.
        return AppDriver.runUntil(() -> ShadowToast.showedToast(text));
    }
}
