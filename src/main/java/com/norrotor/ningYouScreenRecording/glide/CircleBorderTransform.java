/*
 * Glide bitmap transformation that crops an image into a circle framed by a filled ring of one
 * colour. transform first draws the circle mask, then paints the image into it with SRC_IN, then
 * fills a full-size circle behind everything with DST_OVER, so the colour shows only in the outer
 * band. equals, hashCode and the disk cache key all depend on the border width and colour, so
 * Glide's caches keep variants with different borders apart.
 */
package com.norrotor.ningYouScreenRecording.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 专门处理圆形带边框的图标
 */
public class CircleBorderTransform extends BitmapTransformation {
    private final String ID = getClass().getName();
    /**
     * 边框的宽度
     */
    private final float borderWidth;
    /**
     * 边框的颜色
     */
    private final int borderColor;

    /**
     * @param borderWidth 边框宽度 (px)
     * @param borderColor 边框颜色 (色值)
     */
    public CircleBorderTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    /**
     * The output is a min x min square. Example: outWidth 200, outHeight 100, borderWidth 5,
     * source 400x300 gives min 100 and scale max(90/400, 90/300) = 0.3. The image is drawn at
     * 120x90 with offsets -10 and 5, so it covers the inner circle spanning 5 to 95 on both axes,
     * and the overflow is clipped.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // 获取最小的一边
        int min = Math.min(outWidth, outHeight);
        // 最大的圆形半径
        float radius = min / 2f;
        // 原图的宽
        int w = toTransform.getWidth();
        // 原图的高
        int h = toTransform.getHeight();
        // 缩放比例
        float scaleWH = Math.max(((min - borderWidth * 2) / w), ((min - borderWidth * 2) / h));
        // Taking the larger of the two ratios makes the image fill the inner circle in both
        // directions, cropping the longer side as centre-crop does.
        float scaleWidth = w * scaleWH;
        float scaleHeight = h * scaleWH;
        // 裁剪时宽的偏差
        float translateXWidth = (min - scaleWidth) / 2f;
        // 裁剪时高的偏差
        float translateYHeight = (min - scaleHeight) / 2f;


        // ARGB_8888 keeps an alpha channel, which the SRC_IN compositing and the transparent
        // corners outside the circle depend on.
        Bitmap result = pool.get(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // 用于裁剪图形的区域
        RectF rectF = new RectF(translateXWidth, translateYHeight, translateXWidth + scaleWidth,
                translateYHeight + scaleHeight);
        // 确定圆形裁剪区域
        canvas.drawCircle((min / 2f), (min / 2f), (min / 2f) - borderWidth, paint);
        // 设置相交的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 开始裁剪
        canvas.drawBitmap(toTransform, null, rectF, paint);
        Paint paintBorder = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paintBorder.setColor(borderColor);
        paintBorder.setStyle(Paint.Style.FILL);
        // DST_OVER paints only beneath pixels already drawn, so the image stays on top and the
        // colour appears only in the ring of width borderWidth around it.
        paintBorder.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawCircle((min / 2f), (min / 2f), radius, paintBorder);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The class name prefix keeps these keys apart from those of other transformations.
        messageDigest.update(ID.getBytes(CHARSET));
        // The 8 bytes hold the 4-byte float width and the 4-byte int colour written next. The key
        // must change whenever equals would, or cached results get mixed between borders.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }

    /**
     * Two instances with the same width and colour count as equal, so Glide's memory cache can
     * reuse a result made by either one.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleBorderTransform) {
            CircleBorderTransform other = (CircleBorderTransform) o;
            return borderColor == other.borderColor && borderWidth == other.borderWidth;
        }
        return false;
    }

    /**
     * Combines width, colour and class name, so instances that equals treats as the same also hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = Util.hashCode(borderWidth);
        result = Util.hashCode(borderColor, result);
        return Util.hashCode(ID.hashCode(), result);
    }
}
