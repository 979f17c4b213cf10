package com.app.booster.ui.imageRecovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;

import app.core.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Copies the photos picked on the photo list into the restore folder and tells how many were restored. */
public class ImageRecoveryActivity extends BaseActivity {

    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        DetailSimilarImageActivity.addCallback(context, receiver, action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_recovery);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.home_main_function_image_recovery);
        TextView state = findViewById(R.id.tv_recovery_state);
        state.setText(R.string.image_recovering);
        List<ImageItem> picked = new ArrayList<>();
        for (ImageItem item : PictureBackupActivity.mDataList) {
            if (item.isChecked()) {
                picked.add(item);
            }
        }
        File folder = new File(PictureBackupActivity.restoreFolderPath);
        new Thread(() -> {
            int copied = copyAll(picked, folder);
            runOnUiThread(() -> state.setText(getString(R.string.image_recovered, copied, folder.getAbsolutePath())));
        }).start();
    }

    static int copyAll(List<ImageItem> items, File folder) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return 0;
        }
        int copied = 0;
        byte[] buffer = new byte[8192];
        for (ImageItem item : items) {
            File source = new File(item.path);
            try (InputStream in = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                copied++;
            } catch (IOException e) {
                // an unreadable photo is skipped
            }
        }
        return copied;
    }
}
