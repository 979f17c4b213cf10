/*
 * Walks directories on external storage, collects every regular file into FileContainer records
 * and adds up their sizes. Subclasses supply getScanPaths as pairs of a type tag and a path
 * relative to Environment.getExternalStorageDirectory(). run() clears the earlier results, scans
 * each path depth-first, tags each file with the pair's first value and then sums the sizes. The
 * results live in the public containers and totalSize fields, which each non-empty run overwrites
 * and which the getters return.
 */
package app.core;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描接口
 *
 */

public abstract class BaseScanTaskHandler<T extends FileContainer> implements Runnable
{

    public static final String TAG = "BaseScanTaskHandler";

    /**
     * 总的文件大小
     *
     */
    public long totalSize = 0;

    public List<T> containers = new ArrayList<T>();

    /**
     * 获取扫描路径列表
     *
     * @return 路径列表，String是目录类型；String目录路径
     */
    public abstract List<Pair<String, String>> getScanPaths();

    public List<T> getContainers()
    {
        return containers;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    /**
     * Recurses depth-first into subdirectories; listFiles returns null for a path that is not a
     * readable directory, which ends that branch without error.
     */
    private void scanDirectory(File directory, String fileType, List<T> containers)
    {
        File[] fileArray = directory.listFiles();
        if (fileArray != null)
        {
            for (File file : fileArray)
            {
                if (file != null)
                {
                    if (file.isDirectory())
                    {
                        scanDirectory(file,fileType,containers);
                    }
                    else
                    {
                        // A listed entry can be deleted or replaced between listing and this
                        // check, so it is re-checked before it is read.
                        if (!file.exists() || file.isDirectory())
                        {
                            continue;
                        }

                        Logger.d(TAG, "fileName:" + file.getName());

                        FileContainer container = new FileContainer();;
                        container.setType(fileType);
                        container.setLastModified(file.lastModified());
                        container.setSize(file.length());
                        container.setPath(file.getAbsolutePath());
                        container.setName(file.getName());
                        // The entry is logged before this filter, so excluded files still show in
                        // the log; any name containing ".cfg", such as "a.cfg.bak", is dropped, as
                        // is an empty name.
                        if (!TextUtils.isEmpty(file.getName()) && !file.getName().contains(".cfg")){
                            containers.add((T) container);
                        }

                    }
                }
            }
        }
    }

    private void runScanTask()
    {
        Logger.d(TAG, "runScanTask:" + Thread.currentThread().getName());
        List<Pair<String, String>> paths = getScanPaths();
        // A null or empty path list returns before the reset below, so the previous run's
        // containers and totalSize stay as they were.
        if (paths == null || paths.size() <= 0)
        {
            return;
        }

        totalSize = 0;
        containers.clear();

        // 遍历文件
        for (Pair<String, String> item : paths)
        {
            // The relative path is joined by plain string concatenation, so it needs a leading
            // separator: "/Download" gives root + "/Download", while "Download" would be glued
            // onto the last folder name of the root.
            File file = new File(Environment.getExternalStorageDirectory() + item.second);

            Logger.d(TAG, "file:" + file.getName());
            scanDirectory(file, item.first, containers);
        }

        // 统计文件大小
        for (FileContainer container : containers)
        {
            // The total is rebuilt from the kept files only; two files of 100 and 250 bytes give
            // 350.
            totalSize += container.getSize();
            Logger.d(TAG, "container:" + container.toString());
        }
    }

    @Override
    public void run()
    {
        runScanTask();
    }
}
