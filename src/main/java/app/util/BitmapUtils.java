/*
 * The only shared state is a path-keyed map of soft references, which loadBitmap reads and fills
 * and clearCache empties. The other methods always decode from disk. decodeBitmap first reads only
 * the image bounds, then decodes with a power-of-two sample size. saveBitmap and scaleFile share
 * writeJpeg, which writes the file and closes the stream on every path.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Image files for chat and crop: decoding to a size, a cache of loaded bitmaps by path, and
 * saving as JPEG.
 */
public class BitmapUtils {
	/**
	 * Soft references let the system reclaim bitmaps when memory runs short, and an entry whose
	 * bitmap was cleared stays until it is overwritten or clearCache runs. Every access locks the
	 * map itself.
	 */
	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Decodes the file at path, or gives the cached bitmap of that path; null when it cannot be
	 * decoded.
	 */
	public static Bitmap loadBitmap(String path) {
		if (path == null) {
			return null;
		}
		// The lock is released before decoding, so two threads may decode the same path at once;
		// the later put replaces the earlier entry.
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(path);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(path, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	public static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * Decodes the file at path sampled down by powers of two until it fits width x height; null
	 * when it cannot be decoded.
	 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
		// outHeight. An unreadable file leaves them at -1, so sampleSize stays 1 and the final
		// decode returns null.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 4000x3000 image for 1000x1000 tries 1 (4000 wide), then 2 (2000), then 4
		// (1000x750), and stops at 4. A width or height of 0 or less skips sampling.
		while (width > 0 && height > 0
				&& (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// A sample size of 4 decodes about a quarter of each side, a sixteenth of the pixels.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the bitmap as a JPEG file in the app's cache folder and returns its path, or null when
	 * it cannot be written.
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Named by the current time in milliseconds, in the app's cache folder.
		File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
		return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
	}

	/**
	 * Scales the image at path down to maxWidth / ratio wide (never up), writes it back over the
	 * file and returns the file; null when it cannot be decoded or written.
	 */
	public static File scaleFile(int maxWidth, String path, int ratio) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		// Example: maxWidth 1080 and ratio 2 give width 540, and a 2160x1440 image becomes 540x360
		// (1440*540/2160). A ratio of 0 throws ArithmeticException.
		int width = maxWidth / ratio;
		if (width > 0 && bitmap.getWidth() > width) {
			int height = bitmap.getHeight() * width / bitmap.getWidth();
			// Math.max keeps the height at 1 or more when a very wide image rounds to 0, a size
			// that createScaledBitmap rejects.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
		}
		// The source file is overwritten; when no scaling was needed, the image is still
		// recompressed as JPEG.
		File file = new File(path);
		return writeJpeg(bitmap, file) ? file : null;
	}

	/** Writes the bitmap over the file as a JPEG of quality 90; false when it cannot be written. */
	private static boolean writeJpeg(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// True is returned once the stream opens and compress returns without an IOException.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on success and failure alike; out is still null here when opening the file
			// failed.
			StreamUtils.closeOutputQuietly(out);
		}
	}

	public static boolean isFileEmpty(File file) {
		// Null, a missing file and a zero-length file all count as empty.
		return file == null || !file.exists() || file.length() == 0;
	}

	public static File toFile(String path) {
		return path == null ? null : new File(path);
	}

	public static String toPath(File file) {
		return file == null ? null : file.getAbsolutePath();
	}
}
