/*
 * Finds junk of one chosen category on device storage and records each hit as an item, keeping a
 * running byte total per category. The constructor picks, from the category, a filter chain for
 * regular files, a filter for folders, or a thumbnail pass. scan runs the thumbnail pass first
 * when it is pending. On API 11 and up it then queries the MediaStore files table once per
 * category; below that it walks every storage root recursively and feeds entries through the
 * filters. Each create method adds to the sizes map and, unless cancelled, stores the item in the
 * sink. The walk sets the currentRoot and depth fields, which the filters read.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.mtp.MtpConstants;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JunkScanner extends BaseScanner {
    public static interface FileCallback {
        void accept(File file);
    }

    /**
     * Base of the per-file matchers. A filter can have one parent, whose results come first, and
     * any number of children, which are tried as fallbacks. The constructor is private, so only
     * the nested subclasses here can extend it. Being an inner class, each filter reads the
     * enclosing scanner's currentRoot and depth and calls its create methods.
     */
    public abstract class ScanFilter {
        private List<ScanFilter> children;
        private ScanFilter parent;

        private ScanFilter() {
        }

        /**
         * Returns the item for a matching file, or null. Each implementation records its item
         * through a create method, so calling match also updates the sizes totals and the sink.
         */
        public abstract ConfigValue match(File file);

        public final void addChild(ScanFilter filter) {
            if (this.children == null) {
                this.children = new ArrayList<ScanFilter>();
            }
            this.children.add(filter);
        }

        public final void setParent(ScanFilter parent) {
            this.parent = parent;
        }

        // Collects the parent's results, then this filter's match or, failing that, the first matching child.
        public final List<ConfigValue> collect(File file) {
            List<ConfigValue> items;
            if (this.parent != null) {
                items = this.parent.collect(file);
            } else {
                items = null;
            }
            // This filter is matched even when the parent already matched. If both match, both
            // items are recorded and returned, parent first.
            ConfigValue item = match(file);
            if (item != null) {
                if (items == null) {
                    items = new ArrayList<ConfigValue>(1);
                }
                items.add(item);
            } else if (this.children != null) {
                Iterator<ScanFilter> iterator = this.children.iterator();
                while (iterator.hasNext()) {
                    ConfigValue childItem = iterator.next().match(file);
                    if (childItem != null) {
                        if (items == null) {
                            items = new ArrayList<ConfigValue>(1);
                        }
                        items.add(childItem);
                        break;
                    }
                }
            }
            // Null when nothing in the parent, this filter or its children matched. A list is only
            // allocated on the first hit.
            return items;
        }
    }

    public final class LargeFileFilter extends ScanFilter {
        private LargeFileFilter() {
            super();
        }

        @Override
        public ConfigValue match(File file) {
            long size = file.length();
            // LARGE_FILE_SIZE is 10 × 1024 × 1024 bytes, so a file of exactly 10485760 bytes
            // qualifies. The size comes from File.length here. The extra value is -1 because only
            // the MediaStore path supplies a third column for it.
            if (size >= LARGE_FILE_SIZE) {
                return JunkScanner.this.createLargeFileItem(file, file.getAbsolutePath(), size, -1);
            }
            return null;
        }
    }

    public final class EmptyFolderFilter extends ScanFilter {
        private EmptyFolderFilter() {
            super();
        }

        @Override
        public ConfigValue match(File file) {
            // walk sets depth just before calling this filter, and entries listed directly under a
            // root are walked at depth 1. So only folders one level below a root can match; deeper
            // empty folders are ignored.
            if (JunkScanner.this.depth != ROOT_DEPTH) {
                return null;
            }
            String path = file.getAbsolutePath();
            // list() returns null when the folder cannot be read, and that case counts as empty
            // here.
            String[] files = file.list();
            if (files != null && files.length != 0) {
                return null;
            }
            // Each skip name is resolved against the root being walked and compared as a whole
            // path. A folder with that exact path is exempt; its subfolders are not.
            for (String skip : JunkScanner.EMPTY_SKIP_NAMES) {
                if (path.equals(new File(JunkScanner.this.currentRoot, skip).getAbsolutePath())) {
                    return null;
                }
            }
            return JunkScanner.this.createEmptyFolderItem(path, file.length());
        }
    }

    public final class ApkFileFilter extends ScanFilter {
        private ApkFileFilter() {
            super();
        }

        @Override
        public ConfigValue match(File file) {
            String path = file.getAbsolutePath();
            // The suffix is tested against the full absolute path, not just the name.
            if (!path.endsWith(StringCipher.decode(""))) {
                return null;
            }
            // This is a prefix test, so anything anywhere under one of these folders of the
            // current root is left out.
            for (String skip : JunkScanner.APK_SKIP_FOLDERS) {
                if (path.startsWith(new File(JunkScanner.this.currentRoot, skip).getAbsolutePath())) {
                    return null;
                }
            }
            return JunkScanner.this.createApkItem(file, path);
        }
    }

    public final class TempFileFilter extends ScanFilter {
        private TempFileFilter() {
            super();
        }

        @Override
        public ConfigValue match(File file) {
            // Anything whose path starts with a skip entry resolved under the current root is
            // excluded before the name is looked at.
            for (String skip : JunkScanner.TEMP_SKIP_NAMES) {
                if (file.getAbsolutePath().startsWith(new File(JunkScanner.this.currentRoot, skip).getAbsolutePath())) {
                    return null;
                }
            }
            String name = file.getName();
            // A file matches either by name suffix or by having exactly the decoded name.
            if (name.endsWith(StringCipher.decode("")) || StringCipher.decode("").equals(name)) {
                return JunkScanner.this.createTempFileItem(file.getAbsolutePath(), file.length());
            }
            return null;
        }
    }

    public final class LogFileFilter extends ScanFilter {
        private LogFileFilter() {
            super();
        }

        @Override
        public ConfigValue match(File file) {
            String path = file.getAbsolutePath();
            // Two suffix tests on the full path; either one is enough to record the file.
            if (path.endsWith(StringCipher.decode("")) || path.endsWith(StringCipher.decode(""))) {
                return JunkScanner.this.createLogFileItem(path, file.length());
            }
            return null;
        }
    }
    /**
     * Selection string for the MediaStore query used by both scanApkFiles and scanLogFiles, each
     * with one bound argument.
     */
    public static final String APK_SELECTION;
    public static final String[] APK_SKIP_FOLDERS;
    private static final int CUSTOM_ID_LIMIT;
    private static final String[] EMPTY_SKIP_NAMES;
    private static final String EXTRA_SELECTION;
    public static final long LARGE_FILE_SIZE;
    private static final int OTHER_ID_LIMIT;
    /**
     * Depth at which EmptyFolderFilter accepts a folder, matching the depth walk gives to a root's
     * direct entries.
     */
    private static final int ROOT_DEPTH;
    private static final String[] SKIP_SUFFIXES;
    public static final int SYSTEM_ID_LIMIT;
    private static final String[] TEMP_SKIP_NAMES;
    private static final String[] THUMBNAIL_FOLDERS;
    public static final String VOLUME_NAME;
    /**
     * Categories that scanByCategory runs and scanRoots reports. The thumbnail category is removed
     * from this list, because scanThumbnails reports it by itself.
     */
    private final ArrayList<ConfigEntries> categories;
    /**
     * Set by scanRoots before it walks each root. The filters resolve their skip names against it.
     */
    private String currentRoot;
    /**
     * Overwritten on every walk call, so while a filter runs it holds the depth of the entry being
     * matched.
     */
    private int depth;
    private final String[] extensions;
    /**
     * Applied to regular files during the walk. It is null unless the category has a per-file
     * filter.
     */
    private final ScanFilter filterChain;
    /**
     * Applied to each directory during the walk. It is set only for the empty-folder category.
     */
    private ScanFilter folderFilter;
    /**
     * Lowercased external storage path plus a decoded suffix, or null when the storage state check
     * fails. shouldSkip compares lowercased paths against it.
     */
    private final String externalRoot;
    /**
     * Non-null only when the category is THUMBNAIL, and then it makes dispatchScan run
     * scanThumbnails.
     */
    private ConfigEntries pendingCategory;
    private final String[] roots;
    /**
     * Running byte total per category. Each create method unboxes its own category's entry, so it
     * depends on the constructor having seeded that category with 0.
     */
    private final Map<ConfigEntries, Long> sizes;

    static {
        // shouldSkip compares IDs against these limits. CUSTOM_ID_LIMIT and OTHER_ID_LIMIT hold
        // the same value, 1000003.
        SYSTEM_ID_LIMIT = 1000000;
        CUSTOM_ID_LIMIT = 1000003;
        OTHER_ID_LIMIT = 1000003;
        ROOT_DEPTH = 1;
        // Equals 10 MiB (10 × 1024 × 1024).
        LARGE_FILE_SIZE = 10485760;
        THUMBNAIL_FOLDERS = new String[]{StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
        EMPTY_SKIP_NAMES = new String[]{StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
        SKIP_SUFFIXES = new String[]{StringCipher.decode(""), StringCipher.decode("")};
        APK_SKIP_FOLDERS = new String[]{StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
        APK_SELECTION = StringCipher.decode("");
        TEMP_SKIP_NAMES = new String[]{StringCipher.decode("")};
        VOLUME_NAME = StringCipher.decode("");
        EXTRA_SELECTION = StringCipher.decode("");
    }

    /**
     * Throws IllegalArgumentException when the reporter returns null or no roots, so every later
     * loop over roots has at least one entry.
     */
    public JunkScanner(Context context, ScanTask reporter, ConfigEntries category) {
        super(context, reporter);
        this.categories = new ArrayList<ConfigEntries>();
        this.sizes = new HashMap<ConfigEntries, Long>();
        this.pendingCategory = null;
        this.extensions = new String[]{StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")};
        this.roots = reporter.getRoots();
        if (this.roots == null || this.roots.length == 0) {
            throw new IllegalArgumentException(StringCipher.decode(""));
        }
        List<ScanFilter> filters = new ArrayList<ScanFilter>();
        // Seeds the single requested category's total at 0. Every later sizes.get for this
        // category relies on this entry.
        this.sizes.put(category, Long.valueOf(0));
        this.categories.add(category);
        ScanFilter largeFileFilter = null;
        // Exactly one branch runs. THUMBNAIL is taken out of categories and handled by
        // scanThumbnails. EMPTY_FOLDER gets only a folder filter. A category not listed here
        // leaves both filters null.
        if (category == ConfigEntries.EMPTY_FOLDER) {
            this.folderFilter = new EmptyFolderFilter();
        } else if (category == ConfigEntries.THUMBNAIL) {
            this.pendingCategory = category;
            this.categories.remove(category);
        } else if (category == ConfigEntries.APK_FILE) {
            filters.add(new ApkFileFilter());
        } else if (category == ConfigEntries.TEMP_FILE) {
            filters.add(new TempFileFilter());
        } else if (category == ConfigEntries.LOG_FILE) {
            filters.add(new LogFileFilter());
        } else if (category == ConfigEntries.LARGE_FILE) {
            largeFileFilter = new LargeFileFilter();
        }
        // The first filter becomes the head of the chain and any further ones become its fallback
        // children.
        ScanFilter chain = null;
        if (!filters.isEmpty()) {
            chain = filters.get(0);
            for (int i = 1; i < filters.size(); i++) {
                chain.addChild(filters.get(i));
            }
        }
        // When there is both a large-file filter and a chain, the large-file filter becomes the
        // chain's parent, so its item would come first. With one category per scanner, at most one
        // of the two is ever non-null.
        if (largeFileFilter != null) {
            if (chain != null) {
                chain.setParent(largeFileFilter);
                this.filterChain = chain;
            } else {
                this.filterChain = largeFileFilter;
            }
        } else {
            this.filterChain = chain;
        }
        String state = Environment.getExternalStorageState();
        if (StringCipher.decode("").equals(state)) {
            // The path is lowercased so it matches the lowercased paths that shouldSkip compares.
            this.externalRoot = (Environment.getExternalStorageDirectory().getAbsolutePath() + StringCipher.decode("")).toLowerCase();
        } else {
            this.externalRoot = null;
        }
    }

    @SuppressLint({"NewApi"})
    private void scanApkFiles(int progress) {
        Cursor cursor = null;
        try {
            cursor = BoostApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri(VOLUME_NAME), new String[]{StringCipher.decode("")}, APK_SELECTION, new String[]{StringCipher.decode("")}, null);
            if (cursor != null) {
                int total = cursor.getCount();
                // An empty result marks this category's whole progress slice as done right away.
                if (total == 0) {
                    this.reporter.reportProgress(progress, null);
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
                int current = 0;
                while (cursor.moveToNext()) {
                    // Cancellation is checked once per row. After the break, the cursor is still
                    // closed below.
                    if (this.cancelled) {
                        break;
                    }
                    String path = cursor.getString(0);
                    this.reporter.reportProgress(subProgress(progress, current, total), path);
                    current++;
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are dropped, but they still
                    // advanced the progress counter.
                    if (file.exists()) {
                        boolean ignore = false;
                        // The first skip folder found under any root stops both loops.
                        for (String root : this.roots) {
                            String[] skipFolders = APK_SKIP_FOLDERS;
                            int count = skipFolders.length;
                            int index = 0;
                            while (index < count) {
                                if (path.startsWith(new File(root, skipFolders[index]).getAbsolutePath())) {
                                    ignore = true;
                                    break;
                                }
                                index++;
                            }
                            if (ignore) {
                                break;
                            }
                        }
                        if (!ignore) {
                            createApkItem(file, path);
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    @SuppressLint({"NewApi"})
    private void scanEmptyFolders(int progress) {
        Cursor cursor = null;
        try {
            cursor = BoostApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri(VOLUME_NAME), new String[]{StringCipher.decode("")}, StringCipher.decode(""), new String[]{Integer.toString(MtpConstants.FORMAT_ASSOCIATION)}, null);
            if (cursor != null) {
                int total = cursor.getCount();
                if (total == 0) {
                    this.reporter.reportProgress(progress, null);
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
                int current = 0;
                while (cursor.moveToNext()) {
                    if (this.cancelled) {
                        break;
                    }
                    String path = cursor.getString(0);
                    File folder = new File(path);
                    if (folder.exists()) {
                        String[] files = folder.list();
                        // A null listing counts as empty, as in EmptyFolderFilter.
                        if (files == null || files.length == 0) {
                            boolean skip = false;
                            for (String root : this.roots) {
                                String[] skipNames = EMPTY_SKIP_NAMES;
                                int count = skipNames.length;
                                int index = 0;
                                while (index < count) {
                                    // Exact path equality, so only the named folders themselves
                                    // are exempt, not their children.
                                    if (path.equals(new File(root, skipNames[index]).getAbsolutePath())) {
                                        skip = true;
                                        break;
                                    }
                                    index++;
                                }
                                if (skip) {
                                    break;
                                }
                            }
                            if (!skip) {
                                createEmptyFolderItem(path, folder.length());
                            }
                        }
                    }
                    this.reporter.reportProgress(subProgress(progress, current, total), path);
                    current++;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    @SuppressLint({"NewApi"})
    private void scanLargeFiles(int progress) {
        Cursor cursor = null;
        try {
            cursor = BoostApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri(VOLUME_NAME), new String[]{StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("")}, StringCipher.decode(""), null, null);
            if (cursor != null) {
                int total = cursor.getCount();
                if (total == 0) {
                    this.reporter.reportProgress(progress, null);
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
                int current = 0;
                while (cursor.moveToNext()) {
                    if (this.cancelled) {
                        break;
                    }
                    String path = cursor.getString(0);
                    long size = cursor.getLong(1);
                    long modified = cursor.getLong(2);
                    File file = new File(path);
                    if (new File(path).exists()) {
                        createLargeFileItem(file, path, size, modified);
                    }
                    this.reporter.reportProgress(subProgress(progress, current, total), path);
                    current++;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    @SuppressLint({"NewApi"})
    private void scanLogFiles(int progress) {
        Cursor cursor = null;
        try {
            cursor = BoostApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri(VOLUME_NAME), new String[]{StringCipher.decode(""), StringCipher.decode("")}, APK_SELECTION, new String[]{StringCipher.decode("")}, null);
            if (cursor != null) {
                int total = cursor.getCount();
                if (total == 0) {
                    this.reporter.reportProgress(progress, null);
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
                int current = 0;
                while (cursor.moveToNext()) {
                    if (this.cancelled) {
                        break;
                    }
                    String path = cursor.getString(0);
                    long size = cursor.getLong(1);
                    if (new File(path).exists()) {
                        createLogFileItem(path, size);
                    }
                    this.reporter.reportProgress(subProgress(progress, current, total), path);
                    current++;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Splits the progress range across the categories: category i of n runs with
     * subProgress(progress, i, n). After each category its total is reported. Categories with no
     * MediaStore method here report their slice with no path. The method returns true on every
     * path, including when cancelled.
     */
    private boolean scanByCategory(int progress) {
        if (this.cancelled) {
            return true;
        }
        int length = this.categories.size();
        for (int i = 0; i < length; i++) {
            int p = subProgress(progress, i, length);
            ConfigEntries category = this.categories.get(i);
            if (category == ConfigEntries.EMPTY_FOLDER) {
                scanEmptyFolders(p);
            } else if (category == ConfigEntries.APK_FILE) {
                scanApkFiles(p);
            } else if (category == ConfigEntries.TEMP_FILE) {
                scanTempFiles(p);
            } else if (category == ConfigEntries.LOG_FILE) {
                scanLogFiles(p);
            } else if (category == ConfigEntries.LARGE_FILE) {
                scanLargeFiles(p);
            } else {
                this.reporter.reportProgress(p, null);
            }
            // Safe to unbox, because every category left in categories was seeded in the
            // constructor.
            this.reporter.reportCategory(category, this.sizes.get(category).longValue());
        }
        return true;
    }

    @SuppressLint({"NewApi"})
    private void scanTempFiles(int progress) {
        Cursor cursor = null;
        try {
            cursor = BoostApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri(VOLUME_NAME), new String[]{StringCipher.decode(""), StringCipher.decode("")}, StringCipher.decode(""), null, null);
            if (cursor != null) {
                int total = cursor.getCount();
                if (total == 0) {
                    this.reporter.reportProgress(progress, null);
                    if (cursor != null) {
                        cursor.close();
                        return;
                    }
                    return;
                }
                int current = 0;
                while (cursor.moveToNext()) {
                    if (this.cancelled) {
                        break;
                    }
                    String path = cursor.getString(0);
                    long size = cursor.getLong(1);
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        boolean ignore = false;
                        for (String root : this.roots) {
                            String[] skipNames = TEMP_SKIP_NAMES;
                            int count = skipNames.length;
                            int index = 0;
                            while (index < count) {
                                if (path.startsWith(new File(root, skipNames[index]).getAbsolutePath())) {
                                    ignore = true;
                                    break;
                                }
                                index++;
                            }
                            if (ignore) {
                                break;
                            }
                        }
                        if (!ignore) {
                            createTempFileItem(path, size);
                        }
                    }
                    this.reporter.reportProgress(subProgress(progress, current, total), path);
                    current++;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Walks each root in turn with its own slice of progress from splitProgress; if that returns
     * null, every slice is 0. Category totals are reported once, after the last root. A cancel
     * during a walk returns without reporting them.
     */
    private void scanRoots(int progress) {
        if (!this.cancelled) {
            if (FileUtils.rootsValid(this.roots)) {
                // Without any filter there is nothing to match. The method reports an empty path
                // and zero totals instead of walking.
                if (this.filterChain != null || this.folderFilter != null) {
                    int total = this.roots.length;
                    if (total == 0) {
                        this.reporter.reportProgress(progress, null);
                    }
                    int[] progresses = splitProgress(null, this.roots, progress);
                    int i = 0;
                    while (i < total) {
                        this.currentRoot = this.roots[i];
                        File root = new File(this.currentRoot);
                        int p = progresses != null ? progresses[i] : 0;
                        // A root that cannot be listed or is empty simply reports its slice as
                        // done.
                        String[] files = root.list();
                        if (files == null || files.length == 0) {
                            this.reporter.reportProgress(p, null);
                            if (i == total - 1) {
                                for (ConfigEntries category : this.categories) {
                                    this.reporter.reportCategory(category, this.sizes.get(category).longValue());
                                }
                            }
                        } else {
                            int j = 0;
                            for (String file : files) {
                                if (this.cancelled) {
                                    return;
                                }
                                // Direct entries of a root start at depth 1, which
                                // EmptyFolderFilter relies on. Entry j of n gets subProgress(p, j,
                                // n).
                                walk(new File(this.currentRoot, file), 1, subProgress(p, j, files.length), this.currentRoot);
                                j++;
                            }
                            if (i == total - 1) {
                                for (ConfigEntries category : this.categories) {
                                    this.reporter.reportCategory(category, this.sizes.get(category).longValue());
                                }
                            }
                        }
                        i++;
                    }
                } else {
                    reportFile(null, progress);
                    for (ConfigEntries category : this.categories) {
                        this.reporter.reportCategory(category, 0);
                    }
                }
            } else {
                // When rootsValid rejects the roots, no walk happens, and the totals reported are
                // just the seeded values.
                this.reporter.reportProgress(progress, null);
                for (ConfigEntries category : this.categories) {
                    this.reporter.reportCategory(category, this.sizes.get(category).longValue());
                }
            }
        }
    }

    @SuppressLint({"NewApi"})
    private void scanThumbnails() {
        ArrayList<String> added = new ArrayList<String>();
        for (String root : this.roots) {
            for (String name : THUMBNAIL_FOLDERS) {
                File folder = new File(root, name);
                if (folder.exists() && folder.isDirectory()) {
                    addThumbnailItem(folder);
                    added.add(folder.getAbsolutePath());
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File folder = new File(dcim, StringCipher.decode(""));
            // Skip the DCIM folder when one of the roots already covered it
            if (folder.exists() && folder.isDirectory() && !added.contains(folder.getAbsolutePath())) {
                addThumbnailItem(folder);
            }
        }
        this.reporter.reportCategory(ConfigEntries.THUMBNAIL, this.sizes.get(ConfigEntries.THUMBNAIL).longValue());
    }

    /**
     * Skips any ID below 1000000. An ID from 1000000 to 1000002 is skipped when the lowercased
     * path starts with externalRoot, or with the decoded folder under root. Any ID of 1000003 or
     * more is kept. Example: ID 1000001 with a path under externalRoot gives true, and ID 1000005
     * gives false whatever the path.
     */
    private boolean shouldSkip(int id, String path, String root) {
        if (id < SYSTEM_ID_LIMIT) {
            return true;
        }
        if (!(this.externalRoot == null || id >= OTHER_ID_LIMIT || !path.toLowerCase().startsWith(this.externalRoot))) {
            return true;
        }
        if (id >= OTHER_ID_LIMIT || !path.toLowerCase().startsWith(new File(root, StringCipher.decode("")).getAbsolutePath())) {
            return false;
        }
        return true;
    }

    /**
     * The item comes from the loaded APK info. When either the info or its item is null, nothing
     * is recorded and null is returned.
     */
    private ConfigValue createApkItem(File file, String path) {
        ConfigValue item = null;
        ApkInfo info = ApkInfoManager.getInstance().load(path);
        if (info != null) {
            item = info.toItem();
        }
        if (item == null) {
            return null;
        }
        // The size is added before the cancel check, so totals also count items that are not
        // stored in the sink after a cancel. The other create methods follow the same order.
        this.sizes.put(ConfigEntries.APK_FILE, Long.valueOf(this.sizes.get(ConfigEntries.APK_FILE).longValue() + item.size));
        if (this.cancelled) {
            return item;
        }
        this.sink.put(ConfigEntries.APK_FILE, item);
        return item;
    }

    private ConfigValue createEmptyFolderItem(String path, long size) {
        ConfigValue item = new ConfigValue();
        item.category = ConfigEntries.EMPTY_FOLDER;
        item.path = path;
        item.directory = true;
        item.size = size;
        item.count = 1;
        this.sizes.put(ConfigEntries.EMPTY_FOLDER, Long.valueOf(this.sizes.get(ConfigEntries.EMPTY_FOLDER).longValue() + item.size));
        if (this.cancelled) {
            return item;
        }
        this.sink.put(ConfigEntries.EMPTY_FOLDER, item);
        return item;
    }

    /**
     * extra is -1 from the walk and the third cursor column from the MediaStore scan. modified
     * always comes from the file itself, not from the cursor.
     */
    private ConfigValue createLargeFileItem(File file, String path, long size, long extra) {
        ImageItem item = new ImageItem();
        item.extra = extra;
        item.category = ConfigEntries.LARGE_FILE;
        item.name = file.getName();
        item.modified = file.lastModified();
        item.type = FileTypes.typeOf(item.name);
        item.path = path;
        item.count = 1;
        item.size = size;
        item.selected = false;
        item.locked = false;
        this.sizes.put(ConfigEntries.LARGE_FILE, Long.valueOf(this.sizes.get(ConfigEntries.LARGE_FILE).longValue() + item.size));
        if (this.cancelled) {
            return item;
        }
        this.sink.put(ConfigEntries.LARGE_FILE, item);
        return item;
    }

    private ConfigValue createLogFileItem(String path, long size) {
        ConfigValue item = new ConfigValue();
        item.category = ConfigEntries.LOG_FILE;
        item.path = path;
        item.count = 1;
        item.size = size;
        this.sizes.put(ConfigEntries.LOG_FILE, Long.valueOf(this.sizes.get(ConfigEntries.LOG_FILE).longValue() + item.size));
        if (this.cancelled) {
            return item;
        }
        this.sink.put(ConfigEntries.LOG_FILE, item);
        return item;
    }

    private ConfigValue createTempFileItem(String path, long size) {
        ConfigValue item = new ConfigValue();
        item.category = ConfigEntries.TEMP_FILE;
        item.path = path;
        item.size = size;
        item.count = 1;
        this.sizes.put(ConfigEntries.TEMP_FILE, Long.valueOf(this.sizes.get(ConfigEntries.TEMP_FILE).longValue() + item.size));
        if (this.cancelled) {
            return item;
        }
        this.sink.put(ConfigEntries.TEMP_FILE, item);
        return item;
    }

    private void addThumbnailItem(File folder) {
        ConfigValue item = new ConfigValue();
        item.category = ConfigEntries.THUMBNAIL;
        item.path = folder.getAbsolutePath();
        item.directory = true;
        item.selected = false;
        item.locked = false;
        // Returns a count at index 0 and a byte size at index 1. The count is narrowed to int for
        // the item.
        long[] countAndSize = FileUtils.countAndSize(folder, 20);
        item.count = (int) countAndSize[0];
        item.size = countAndSize[1];
        this.sizes.put(ConfigEntries.THUMBNAIL, Long.valueOf(this.sizes.get(ConfigEntries.THUMBNAIL).longValue() + item.size));
        if (!this.cancelled) {
            this.sink.put(ConfigEntries.THUMBNAIL, item);
        }
    }

    /**
     * On API 11 and up, scanByCategory always returns true, so scanRoots runs only below that
     * level. The thumbnail pass runs first on every level when it is pending.
     */
    private void dispatchScan(int total) {
        if (this.pendingCategory != null) {
            scanThumbnails();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!scanByCategory(total)) {
                scanRoots(total);
                return;
            }
            return;
        }
        scanRoots(total);
    }

    /**
     * Extensions shorter than 3 or longer than 6 characters are rejected before the lookup. For
     * example, a 2- or 7-character extension returns false. The comparison against extensions is
     * case-insensitive, because of the lowercasing.
     */
    private boolean isSupportedExtension(String name) {
        if (name == null) {
            return false;
        }
        String extension = ExtensionUtils.extensionOf(name);
        if (extension == null || extension.length() > 6 || extension.length() < 3) {
            return false;
        }
        String lower = extension.toLowerCase();
        for (String e : this.extensions) {
            if (e.equals(lower)) {
                return true;
            }
        }
        return false;
    }

    private void reportFile(File file, int progress) {
        // A null file is reported as an empty path string.
        reporter.reportProgress(progress, file == null ? "" : file.getAbsolutePath());
    }

    /**
     * Directories go to folderFilter before their children are walked. This matters because the
     * recursion overwrites depth, so the filter must see the folder's own depth first. Children
     * are walked at depth + 1, and child i of n gets subProgress(progress, i, n). Regular files go
     * to filterChain and then report their path.
     */
    private void walk(File file, int depth, int progress, String root) {
        if (!this.cancelled) {
            this.depth = depth;
            if (file.isDirectory()) {
                if (this.folderFilter != null) {
                    this.folderFilter.collect(file);
                }
                File[] files = file.listFiles();
                // Empty or unreadable directories report their path, so the progress for their
                // slice still advances.
                if (files == null || files.length <= 0) {
                    reportFile(file, progress);
                    return;
                }
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    int p = subProgress(progress, i, length);
                    walk(files[i], depth + 1, p, root);
                }
                return;
            }
            if (this.filterChain != null) {
                this.filterChain.collect(file);
            }
            reportFile(file, progress);
        }
    }

    @Override
    public void scan(int progress) {
        // running is true only while dispatchScan runs.
        this.running = true;
        dispatchScan(progress);
        this.running = false;
    }
}
