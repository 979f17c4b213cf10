/*
 * Restores the photos ticked on PictureBackupActivity's list by copying them into its restore
 * folder on a background thread. Each copy that succeeds is broadcast within this app's package on
 * IMAGE_RECOVERY_ACTION, carrying the item's list position, so a receiver registered through
 * addCallback can update the list. When the loop ends, the state text shows the count and the
 * folder path. The list is copied before the thread starts.
 */
package com.app.booster.ui.imageRecovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;

import app.core.ImageItem;
import app.core.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the photos picked on the photo list into the restore folder, tells the list of each one restored (by its
 * position) and shows how many were restored.
 */
public class ImageRecoveryActivity extends BaseActivity {

    /**
     * Delegates to DetailSimilarImageActivity.addCallback, so the receiver is registered the same
     * way, as not exported on Android 13 and later.
     */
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
        // A copy of the shared list, so the worker walks a fixed list; the positions sent in the
        // broadcasts are indices into it.
        List<ImageItem> items = new ArrayList<>(PictureBackupActivity.mDataList);
        File folder = new File(PictureBackupActivity.restoreFolderPath);
        new Thread(() -> {
            folder.mkdirs(); // a folder that can't be made fails each copy
            int copied = 0;
            for (int position = 0; position < items.size(); position++) {
                if (items.get(position).isChecked() && copy(items.get(position), folder)) {
                    copied++;
                    sendBroadcast(new Intent(PictureBackupActivity.IMAGE_RECOVERY_ACTION).setPackage(getPackageName())
                            .putExtra(StringDecoder.decode(""), position));
                }
            }
            // A final copy of the counter, because the lambda below can capture only effectively
            // final locals.
            int count = copied;
            runOnUiThread(() -> state.setText(getString(R.string.image_recovered, count, folder.getAbsolutePath())));
        }).start();
    }

    private static boolean copy(ImageItem item, File folder) {
        File source = new File(item.path);
        File target = new File(folder, source.getName());
        // Finds a free name by adding a counter prefix: if photo.jpg is taken it tries
        // 1_photo.jpg, then 2_photo.jpg, and so on, so nothing in the folder is overwritten.
        for (int i = 1; target.exists(); i++) {
            target = new File(folder, i + "_" + source.getName());
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false; // an unreadable photo is skipped
        }
    }
}
