package app.core;

import com.bumptech.glide.load.DataSource;

/** Where a loaded image came from (memory, disk or network). */
public class LoadStatus {
    public final DataSource source;

    public LoadStatus(DataSource source) {
        this.source = source;
    }
}
