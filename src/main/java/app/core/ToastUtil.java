package app.core;

import android.widget.Toast;

import com.app.booster.app.BoostApplication;

/**
 * Toast 工具: a short toast from the app's context.
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(BoostApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
