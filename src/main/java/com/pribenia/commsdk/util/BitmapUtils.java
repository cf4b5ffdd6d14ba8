/*
 * Decodes an image file downsampled toward a 480x800 target. loadBitmap reads only the bounds
 * first, derives inSampleSize from them, then decodes the pixels from a stream that is closed
 * whether or not decoding succeeds.
 */
package com.pribenia.commsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class BitmapUtils {

	public static Bitmap loadBitmap(String fileName) throws FileNotFoundException {

		File file = new File(fileName);
		// A missing file fails fast with FileNotFoundException before any stream is opened.
		if (!file.exists()) {
			throw new FileNotFoundException();
		}

		FileInputStream inputStream = new FileInputStream(file);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
		// pixels.
		BitmapFactory.decodeFile(fileName, options);

		Rect rect = new Rect(0, 0, 480, 800);
		int width = rect.width();
		int height = rect.height();
		// The longer side, 800, becomes the side limit, and 480 * 800 = 384000 becomes the pixel
		// limit.
		int scale = width > height ? width : height;
		options.inSampleSize = calculateInSampleSize(options, scale, width * height);
		options.inJustDecodeBounds = false;

		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// lowerBound is the smallest factor that keeps the pixel count within the limit, and
		// upperBound is the largest that keeps both sides at least minSideLength. For 1600x2400:
		// lowerBound = ceil(sqrt(3840000 / 384000)) = ceil(3.16) = 4, and upperBound = min(2, 3) =
		// 2.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

		int initialSize;
		// When there is no overlap the pixel limit wins, so the example gives 4.
		if (upperBound < lowerBound) {
			// take the larger one when there is no overlapping zone.
			initialSize = lowerBound;
		} else if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}

		// round up to a power of two, or to a multiple of 8 above 8
		int roundedSize;
		// Small factors round up to a power of two (3 becomes 4, 5 becomes 8), and larger ones to
		// a multiple of 8 (10 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

}
