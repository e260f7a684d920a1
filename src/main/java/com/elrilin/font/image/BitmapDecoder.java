/*
 * Decodes an image file to an ARGB_8888 bitmap in two passes. A bounds-only pass measures the
 * image, then a power-of-two sample size keeps the decoded pixels within getMaxBitmapBytes, which
 * is an eighth of the heap limit and at most 1 << 24 bytes.
 */
package com.elrilin.font.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder
{
	private BitmapDecoder() {}


	public static 
	int getMaxBitmapBytes()
	{
		long maxMemory = Runtime.getRuntime().maxMemory();
		maxMemory >>>= 3; // divide it by 8.
		return Math.min((int)maxMemory, 1 << 24);
	}

	
    public static
    Bitmap decodeSampled(String filename) 
    {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
	
		final int maxBytes = getMaxBitmapBytes();
		int bytes = 4 * options.outWidth * options.outHeight;
	
		int exp = 0;
		// Each doubling of inSampleSize quarters the pixels, so bytes shifts right by 2. For
		// example, 4000x3000 is 48,000,000 bytes, which is above a 16,777,216 cap; one step gives
		// 12,000,000 and a sample size of 2.
		while(bytes > maxBytes)
		{
			exp++;
			bytes >>= 2;
		}
	
		options.inSampleSize = 1 << exp;
		options.inJustDecodeBounds = false;
		options.inPreferQualityOverSpeed = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	
		Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
		return bitmap;
    }
}
