/*
 * Computes hex digests: an MD5 of a file's bytes, an MD5 of an installed package's APK found
 * through PackageManager, and a prefixed SHA-1 of a string's UTF-16LE bytes. The file and string
 * hashers keep one MessageDigest per thread in a ThreadLocal and reset it on reuse. They store
 * results in two shared LruCaches of 100 entries, keyed by file path and by input string. Each
 * cache read and write is synchronized on that cache object.
 */
package app.core;

import android.util.LruCache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {
	
	/**
	 * Leading character that getStringSha1 puts before its hex digits, so those results never
	 * start with a digit.
	 */
	private static final char DEFAULT_PREFIX = 'a';

	private static final ThreadLocal<MessageDigest> sha1Digest = new ThreadLocal<MessageDigest>();
	private static final ThreadLocal<MessageDigest> md5Digest = new ThreadLocal<MessageDigest>();

	/**
	 * Room for the single prefix character in toHex's output array.
	 */
	private static final int HEX_PREFIX_CHAR = 1;

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * Writes the prefix, then each byte as two lowercase hex digits, high nibble first; e.g.
	 * prefix 'a' and bytes {0x0F, 0xA0} give "a0fa0". An empty array yields just the prefix.
	 */
	public static String toHex(char prefix, byte[] bytes) {
		char[] chars = new char[bytes.length * 2 + HEX_PREFIX_CHAR];
		int jj = 0;
		chars[jj++] = prefix;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255, so the shift and the
			// mask both give indexes in 0..15.
			int v = bytes[i] & 0xFF;
			chars[jj++] = HEX_DIGITS[v >>> 4];
			chars[jj++] = HEX_DIGITS[v & 0xF];
		}
		return new String(chars);
	}
	
	/**
	 * Returns null for an empty name, an unknown package, or an APK that cannot be hashed;
	 * otherwise returns the MD5 of the package's source APK.
	 */
	public static String getPackageDigest(Context context, String packageName){
		if(TextUtils.isEmpty(packageName))
			return null;
		
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		// An unknown package leaves packageInfo null because the lookup exception is swallowed.
		if(packageInfo == null)
			return null;
		
		return getFileMd5(packageInfo.applicationInfo.sourceDir);
	}

	/**
	 * Creates a fresh digest on each call instead of using the thread-local one, so nothing needs
	 * resetting and nothing is cached; returns null if the algorithm is unavailable.
	 */
	public static byte[] sha1(byte[] data) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.reset();
			messageDigest.update(data);
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
	
	/**
	 * Keyed only by path; on a hit, neither the file's contents nor its timestamp is checked.
	 */
	private static final LruCache cache = new LruCache(100);
	private static final LruCache sha1Cache = new LruCache(100);

	public static String getFileMd5(String filePath) {
		File file = new File(filePath);
		// Missing, unreadable or non-regular files give null before the cache is consulted.
		if (!file.exists() || !file.canRead() || !file.isFile())
			return null;

		// The lock is held only for the lookup, so two threads that miss at the same time may both
		// hash the file and both store the same digest.
		synchronized (cache) {
			String digest = (String) cache.get(filePath);
			if (digest != null) {
				return digest;
			}
		}

		// A thread's first call creates its MD5 digest. Later calls reset the stored one, which
		// discards any state left by an earlier call that failed mid-read.
		MessageDigest messageDigest = md5Digest.get();
		if (messageDigest == null) {
			try {
				messageDigest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				// do nothing
			}
			md5Digest.set(messageDigest);
		} else {
			messageDigest.reset();
		}
		
		// If MD5 is unavailable, null is stored for the thread, so each later call tries
		// getInstance again.
		if(messageDigest == null)
			return null;
		
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
			byte[] buff = new byte[4096];
			int n;
			// Reads in 4 KiB chunks until read returns -1 at end of file; a 10,000-byte file is
			// fed as 4096, 4096 and 1808 bytes.
			do {
				n = fileInputStream.read(buff);
				if (n > 0) {
					messageDigest.update(buff, 0, n);
				}
			} while (n > 0);
			String digest = HexUtils.toHexString(messageDigest.digest());
			if(digest != null){
                synchronized (cache) {
                	cache.put(filePath, digest);
        		}
			}
			return digest;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally{
			// Closes the stream whether the hash succeeded or an IOException was caught.
			CurrentProcessInfo.closeQuietly(fileInputStream);
		}
	}

	/**
	 * Returns 'a' followed by 40 hex digits of the SHA-1 of the string's UTF-16LE bytes, cached
	 * per string; null input gives null.
	 */
	public static String getStringSha1(String value) {
		if (value == null) {
			return null;
		}
		synchronized (sha1Cache) {
			String digest = (String) sha1Cache.get(value);
			if (digest != null) {
				return digest;
			}
		}
		MessageDigest messageDigest = sha1Digest.get();
		if (messageDigest == null) {
			try {
				messageDigest = MessageDigest.getInstance("SHA1");
			} catch (NoSuchAlgorithmException e) {
				// do nothing
			}
			sha1Digest.set(messageDigest);
		} else {
			messageDigest.reset();
		}
		String digest = null;
		if (messageDigest != null) {
			// digest(byte[]) hashes the whole input and leaves the digest reset for the next call.
			digest = toHex(DEFAULT_PREFIX, messageDigest.digest(toUtf16Bytes(value)));
			if(digest != null){
                synchronized (sha1Cache) {
                	sha1Cache.put(value, digest);
        		}
			}
		}
		return digest;
	}

	// Each char as two bytes, low byte first (UTF-16LE).
	private static byte[] toUtf16Bytes(String value) {
		char[] chars = value.toCharArray();
		byte[] bytes = new byte[chars.length * 2];
		for (int ii = 0, jj = 0; ii < chars.length; ++ii) {
			jj = ii + ii;
			// The cast keeps the low 8 bits; e.g. 'A' (0x0041) becomes bytes 0x41, 0x00. Surrogate
			// pairs are written as their two chars unchanged.
			bytes[jj] = (byte) chars[ii];
			bytes[jj + 1] = (byte) (chars[ii] >> 8);
		}
		return bytes;
	}
}
