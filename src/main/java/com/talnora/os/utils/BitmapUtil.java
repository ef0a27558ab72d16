package com.talnora.os.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

/**
 * Decodes drawable resources by name into drawables, sampled and stored as ALPHA_8 bitmaps.
 */
public class BitmapUtil {

    public static BitmapDrawable createDrawable(
            Context context, String drawableName, int reqWidth, int reqHeight) {
        SoftReference<Bitmap> bitmapSoftReference = getBitmapById(context, drawableName, reqWidth, reqHeight);
        // No bitmap at all (every decode ran out of memory) gives an empty drawable.
        SoftReference<BitmapDrawable> bitmapDrawableSoftReference = new SoftReference<>(new BitmapDrawable(
                bitmapSoftReference == null ? null : bitmapSoftReference.get()));
        return bitmapDrawableSoftReference.get();
    }

    /**
     * Returns null if all three decode attempts run out of memory. The reference may also hold
     * null when the stream cannot be decoded.
     */
    private static SoftReference<Bitmap> getBitmapById(Context context, String drawableName, int reqWidth, int reqHeight) {
        SoftReference<Bitmap> bmpSoftReference = null;//bitmap的软引用对象
        InputStream is = null;//创建输入流对象
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        int resId = EfunResourceUtil.findDrawableIdByName(context, drawableName);
        try {
            //only decode bounds
            bitmapOptions.inJustDecodeBounds = true;
            decodeResource(context, resId, bitmapOptions);
            //compute sample size
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, reqWidth, reqHeight);
            //config bitmap
            bitmapOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
            //load bitmap to memory
            bitmapOptions.inJustDecodeBounds = false;

            //creat Bitmap use the resource input stream
            is = context.getResources().openRawResource(resId);
            //构建软引用对象
            bmpSoftReference = new SoftReference<>(BitmapFactory.decodeStream(is, null, bitmapOptions));
        } catch (OutOfMemoryError om) {
            // On OutOfMemoryError, requests a collection and retries the decode from a new stream,
            // at most twice, before giving up.
            try {
                //未加载成功，尝试重新勾回收器回收内存
                System.gc();
                //重新读取图片
                bmpSoftReference = new SoftReference<>(decodeResource(context, resId, bitmapOptions));
            } catch (OutOfMemoryError e) {
                try {
                    //second retry after another collection
                    System.gc();
                    bmpSoftReference = new SoftReference<>(decodeResource(context, resId, bitmapOptions));
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
            }
        } finally {
            //close Stream
            if (null != is) {
                // Runs in finally, so the raw resource stream is closed whether decoding succeeded
                // or failed.
                try {
                    is.close();
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        return bmpSoftReference;
    }

    /** Decodes the resource from a stream of its own, closed once read. */
    private static Bitmap decodeResource(Context context, int resId, BitmapFactory.Options options) {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }

    /**
     * compute sample size
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 (no sampling) when the image fits within both requested sides.
        if (height > reqHeight || width > reqWidth) {

            // Divides the shorter side by its requested size. Example: 1000x500 with 100x100
            // requested gives round(500/100) = 5.
            if (width > height) {
                inSampleSize = Math.round((float) height / reqHeight);
            } else {
                inSampleSize = Math.round((float) width / reqWidth);
            }
        }
        Log.i("efun", "calculateInSampleSize: " + inSampleSize);
        return inSampleSize;
    }

}
