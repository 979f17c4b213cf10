/*
 * Lists the root directory path of each storage volume that StorageManager reports and that has a
 * directory.
 */
package app.core;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the mounted storage volumes.
 */
public class StoragePathProvider {
    private final Context context;

    public StoragePathProvider(Context context) {
        this.context = context;
    }

    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // The list includes the primary volume, and removable volumes too when they are known to
        // the system.
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            // getDirectory returns null for a volume that is not mounted, so such a volume is
            // skipped and adds no path.
            File dir = volume.getDirectory();
            if (dir != null) {
                paths.add(dir.getPath());
            }
        }
        return paths;
    }
}
