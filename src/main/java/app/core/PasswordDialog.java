/*
 * Shows the network name, takes a password and hands WifiUtils a configuration built from it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.app.booster.R;

/** Asks for a secured Wi-Fi network's password and connects to it with that password. */
public class PasswordDialog extends Dialog {
    private final String ssid;
    private final String capabilities;

    /**
     * capabilities is turned into a cipher type by WifiUtils.getCipherType only when connecting.
     */
    public PasswordDialog(Context context, int themeResId, String ssid, String capabilities) {
        super(context, themeResId);
        this.ssid = ssid;
        this.capabilities = capabilities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_password);
        ((TextView) findViewById(R.id.tv_wifi_password_ssid)).setText(ssid);
        EditText input = findViewById(R.id.et_wifi_password);
        findViewById(R.id.tv_wifi_password_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_wifi_password_connect).setOnClickListener(v -> {
            String password = input.getText().toString();
            // An empty password puts an error on the field and keeps the dialog open without
            // trying to connect.
            if (TextUtils.isEmpty(password)) {
                input.setError(getContext().getString(R.string.wifi_password_empty));
                return;
            }
            WifiUtils.connectToConfiguration(WifiUtils.createConfiguration(ssid, password,
                    WifiUtils.getCipherType(capabilities)), getContext());
            // Closes right after asking to connect, without waiting for the connection's result.
            dismiss();
        });
    }
}
