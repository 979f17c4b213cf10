/*
 * Keeps one shared catalogue of the device's external images, built from MediaStore queries
 * through a static ContentResolver that getInstance sets, so getInstance must run before any load
 * or delete. loadBuckets clears earlier results, fills the thumbnail map first, then walks the
 * image rows. It groups each image whose file still exists into a MediaBucket keyed by bucket id,
 * reporting progress, the sorted buckets and the total byte size to a LoadListener. The delete
 * methods build one selection string of comma-separated ids between a decoded prefix and suffix
 * and remove those rows from the matching MediaStore table.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaLibrary {
	/**
	 * Volume name passed to MediaStore.Files.getContentUri when deleteFileItems picks its target
	 * table.
	 */
	private static final String filesVolume = StringDecoder.decode("");
	private static final String mediaTag = StringDecoder.decode("");
	private static MediaLibrary instance;
	/**
	 * Static and replaced on every getInstance call, even when the instance already exists, so all
	 * queries and deletes use the resolver passed most recently.
	 */
	public static ContentResolver resolver;
	/**
	 * Maps the decimal string of an image id to its thumbnail file path; loadBuckets clears it on
	 * each load, and items copy from it as they are built.
	 */
	public HashMap<String, String> thumbnailPaths = new HashMap<>();
	public List<HashMap<String, String>> imageRows = new ArrayList<>();
	public HashMap<String, MediaBucket> buckets = new HashMap<>();
	public boolean loaded = false;

	private MediaLibrary()
	{
	}

	/**
	 * Copies the bucket values into a list and sorts each bucket's items by MediaItem's natural
	 * order. It then orders the buckets by descending item count and moves the bucket whose name
	 * equals a decoded constant to the front. Example: counts 3, 10 and 5 become 10, 5, 3, and if
	 * the 3-item bucket matches, the result is 3, 10, 5.
	 */
	private void deliverBuckets(LoadListener loadListener)
	{
		List<MediaBucket> result = new ArrayList<>();

		for (Map.Entry<String, MediaBucket> entry : buckets.entrySet())
		{
			result.add(entry.getValue());
		}
		if (result.size() > 0) {
			MediaBucket grouped = null;
			for (MediaBucket bucket : result) {
				if (bucket == null) {
					continue;
				}
				if (StringDecoder.decode("").equals(bucket.name)) {
					grouped = bucket;
				}
				Collections.sort(bucket.items);
			}
			Collections.sort(result, byItemCount);
			// the bucket matched above is always listed first
			if (grouped != null) {
				// Removing and reinserting at index 0 keeps the other buckets in their sorted
				// order.
				result.remove(grouped);
				result.add(0, grouped);
			}
		}
		loadListener.onBucketsLoaded(result);
	}

	/**
	 * Turns every cursor row into a string map appended to imageRows, with the numeric id and mime
	 * values stored as decimal strings; an empty cursor adds nothing.
	 */
	private void readImageRows(Cursor cursor)
	{
		if (cursor.moveToFirst())
		{
			int idIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			int dataIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			int takenIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			int orientationIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			int pathIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			int mimeIndex = cursor.getColumnIndex(StringDecoder.decode(""));

			do
			{
				int imageId = cursor.getInt(idIndex);
				String imageData = cursor.getString(dataIndex);
				String dateTaken = cursor.getString(takenIndex);
				String orientation = cursor.getString(orientationIndex);
				String displayPath = cursor.getString(pathIndex);
				int mimeType = cursor.getInt(mimeIndex);

				HashMap<String, String> record = new HashMap<>();
				record.put(StringDecoder.decode(""), String.valueOf(imageId));
				record.put(StringDecoder.decode(""), imageData);
				record.put(StringDecoder.decode(""), dateTaken);
				record.put(StringDecoder.decode(""), orientation);
				record.put(StringDecoder.decode(""), displayPath);
				record.put(StringDecoder.decode(""), String.valueOf(mimeType));
				imageRows.add(record);
			} while (cursor.moveToNext());
		}
	}

	 /**
	  * Assigned in the static initializer below.
	  */
	 public static final Comparator<MediaBucket> byItemCount;

	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MediaLibrary getInstance(ContentResolver contentResolver) {
		if (instance == null) {
			instance = new MediaLibrary();
		}
		resolver = contentResolver;
		return instance;
	}


	/**
	 * Any exception, including one raised when the query returns no cursor, is swallowed here, so
	 * image loading continues with whatever thumbnails were read.
	 */
	private void loadThumbnails() {
		Cursor cursor = null;
		try {
			String[] thumbColumns = new String[]{
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode("")
			};
			cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null, null, null);
			readThumbnails(cursor);
		} catch (Exception ignore) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	private void readThumbnails(Cursor cursor) {
		if (cursor.moveToFirst()) {
			int idIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			int imageIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			int dataIndex = cursor.getColumnIndex(StringDecoder.decode(""));
			do {
				cursor.getInt(idIndex);
				int imageId = cursor.getInt(imageIndex);
				String dataPath = cursor.getString(dataIndex);
				// Keyed by the string form of the image id so that loadBuckets can look it up with
				// the image row's id string.
				String key = String.valueOf(imageId);
				thumbnailPaths.put(key, dataPath);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * A null cursor returns without any callback, and a zero-row result calls onLoadFailed. When
	 * skipLoad is true, the method returns at the first row without setting loaded or notifying
	 * the listener.
	 */
	public void loadBuckets(boolean skipLoad, LoadListener listener) {
		long totalSize = 0;
		if (buckets != null) {
			buckets.clear();
		}
		if (thumbnailPaths != null) {
			thumbnailPaths.clear();
		}

		// Must come before the image query, because each MediaItem copies its thumbnail path at
		// creation.
		loadThumbnails();
		Cursor cursor = null;
		try {
			String[] columns = {
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode("")
			};

			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, StringDecoder.decode(""));

			if (cursor == null) {
				return;
			}
			// This counts all rows, but progress advances only for existing files, so the last
			// reported count can stay below this total.
			int totals = cursor.getCount();
			if (totals == 0) {
				listener.onLoadFailed();
				return;
			}
			if (cursor.moveToFirst()) {
				// A missing column throws here, and the catch below turns that into onLoadFailed.
				int idIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int pathIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int displayIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int mimeIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int sizeIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int bucketNameIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int bucketIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int nameIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int dateIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
				int count = 0;
				do {
					if (!skipLoad) {
						String id = cursor.getString(idIndex);
						String name = cursor.getString(displayIndex);
						String path = cursor.getString(pathIndex);
						String mime = cursor.getString(mimeIndex);
						long size = cursor.getLong(sizeIndex);
						String bucketName = cursor.getString(bucketNameIndex);
						String bucketKey = cursor.getString(bucketIndex);
						String keyName = cursor.getString(nameIndex);
						long date = cursor.getLong(dateIndex);
						File file = new File(path);
						// Rows whose file is absent on disk are skipped entirely: they add no
						// size, bucket, item or progress call.
						if (file.exists()) {
							totalSize += size;
							// A null or empty name is stored as an empty string, so bucket.name is
							// never null for buckets made here.
							if (TextUtils.isEmpty(bucketName)) {
								bucketName = "";
							}
							// A bucket is created on the first existing file with its id, and its
							// name is fixed from that row.
							MediaBucket bucket = buckets.get(bucketKey);
							if (bucket == null) {
								bucket = new MediaBucket();
								bucket.bucketId = bucketKey;
								buckets.put(bucketKey, bucket);
								bucket.type = ConfigEntries.IMAGE_FILE;
								bucket.items = new ArrayList<>();
								bucket.name = bucketName;
							}
							// Example: two files of 100 and 250 bytes in one bucket give count 2
							// and size 350, and add 350 to totalSize.
							bucket.count++;
							bucket.size += size;
							bucket.checked = false;
							bucket.selected = false;

							MediaItem item = new MediaItem();
							item.size = size;
							item.id = id;
							item.path = path;
							item.checked = false;
							item.selected = false;
							// Stays null when the thumbnail table had no row for this id.
							item.thumbnailPath = thumbnailPaths.get(id);
							item.date = date;
							bucket.items.add(item);
							// The count is passed before the increment, so the first callback
							// reports 0.
							listener.onProgress(count, totals, path);
							count++;
						}
					} else {
						return;
					}
				} while (cursor.moveToNext());
			}
			// Set once the whole cursor is walked, even if no file existed and buckets is empty.
			loaded = true;
			if (!skipLoad) {
				deliverBuckets(listener);
				// Called after onBucketsLoaded, with the sum over existing files only.
				listener.onTotalSize(totalSize);
			}
		} catch (Exception ex) {
			listener.onLoadFailed();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes through the Files table using each ImageItem's fileId. Example: fileIds 7 and 9 give
	 * the prefix, then "7,9", then the suffix.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	 public void deleteFileItems(List<ConfigValue> items) {
		if (resolver != null && items != null && (!items.isEmpty())) {
			String prefix = StringDecoder.decode("");
			StringBuilder where = new StringBuilder(items.size());
			where.append(prefix);
			int size = items.size();
			for (int i = 0; i < size; i++) {
				ConfigValue item = items.get(i);
				if (item instanceof ImageItem) {
					where.append(((ImageItem) item).fileId);
				}
				if (i < size - 1) {
					where.append(',');
				}
			}
			where.append(StringDecoder.decode(""));
			try {
				Uri filesUri = MediaStore.Files.getContentUri(filesVolume);
				resolver.delete(filesUri, where.toString(), null);
			} catch (Exception e) {
				// A failed delete is only printed and is not reported to the caller.
				e.printStackTrace();
			}
		}
	}



	/**
	 * Every entry must be a MediaItem: the cast runs outside the try, so any other type throws to
	 * the caller.
	 */
	public void deleteImages(List<ConfigValue> items) {
		if (resolver != null && items != null && !items.isEmpty()) {
			String prefix = StringDecoder.decode("");
			StringBuilder where = new StringBuilder(items.size());
			where.append(prefix);
			int size = items.size();
			for (int i = 0; i < size; i++) {
				ConfigValue item = items.get(i);
				where.append(((MediaItem) item).id);
				if (i < size - 1) {
					where.append(',');
				}
			}
			where.append(StringDecoder.decode(""));
			try {
				// Failures are swallowed without any report.
				resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Same selection scheme as deleteImages, but it takes ids from VideoItem entries and targets
	 * the external video table.
	 */
	public void deleteVideos(List<ConfigValue> items)
	{
		if ((resolver != null) && (items != null) && (!items.isEmpty()))
		{
			String prefix = StringDecoder.decode("");

			StringBuilder where = new StringBuilder(items.size());
			where.append(prefix);
			int size = items.size();
			for (int i = 0; i < size; i++)
			{
				ConfigValue item = items.get(i);
				if ((item instanceof VideoItem)) {
					where.append(((VideoItem)item).id);
				}
				if (i < size - 1) {
					where.append(',');
				}
			}
			where.append(StringDecoder.decode(""));
			try
			{
				resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delegates to loadBuckets, which clears the previous buckets and thumbnails before querying
	 * again.
	 */
	public void reload(boolean skipLoad, LoadListener listener) {
		loadBuckets(skipLoad, listener);
	}

	static {
		byItemCount = new ItemCountComparator();
	}


	// Orders buckets by descending number of items.
	private static final class ItemCountComparator implements Comparator<MediaBucket> {
		/**
		 * Returns 1 when the first bucket has fewer items, so larger buckets sort first; equal
		 * sizes and null buckets compare as 0. Example: sizes 4 and 9 return 1, putting the 9-item
		 * bucket ahead.
		 */
		public final int compare(MediaBucket item1, MediaBucket item2) {
			if (item1 != null && item2 != null) {
				if (item1.items == null)
					return 1;
				if (item2.items == null)
					return 0;
				if (item1.items.size() == item2.items.size())
					return 0;
				if (item1.items.size() < item2.items.size())
					return 1;
				else
					return -1;
			} else
				return 0;
		}
	}
}
