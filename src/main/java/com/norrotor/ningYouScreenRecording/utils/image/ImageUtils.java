/*
 * Loads images and video frames into ImageView targets through Glide, mostly center-cropped with
 * 16-pixel rounded corners, and sets ImageView size, padding and margins. Other helpers fetch a
 * Bitmap synchronously, resolve a content Uri to a file path through MediaStore, and grab a video
 * frame with MediaMetadataRetriever. One helper also judges whether a Bitmap is light by its
 * average weighted gray. All methods are static and share no state, and each Glide call is bound
 * to the Activity or Context passed in.
 */
package com.norrotor.ningYouScreenRecording.utils.image;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norrotor.ningYouScreenRecording.glide.CircleBorderTransform;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ImageUtils {

    /**
     * 方法：图片bitmap
     * 功能：获取图片的Bitmap对象（Glide）
     */
    public static Bitmap getImageBitmap(Context context, String imgPath) throws ExecutionException, InterruptedException {
        // submit().get() blocks until decoding finishes, so this must run off the main thread,
        // where Glide rejects a blocking get; load failures surface as ExecutionException.
        return Glide.with(context)
                .asBitmap()
                .load(imgPath)
                .submit()
                .get();
    }

    /**
     * Does the same rounded, center-cropped load as setGlideImage but skips the disk and memory
     * caches, so a file replaced under the same path is decoded again rather than served from
     * cache.
     */
    public static void setGlideLocalImage(Activity activity, String value, ImageView imageView) {
        Glide.with(activity)
                .load(value)
                // 添加圆角效果
                .apply(
                        new RequestOptions().transform(
                                new CenterCrop(),
                                new RoundedCorners(16)
                        )
                )
                // 加这两个方法：去掉硬盘与内存的缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }



    public static void setGlideImage(Activity activity, String value, ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the final cropped
        // shape; reversing the order would let the crop trim the rounded corners away.
        Glide.with(activity)
                .load(value)
                .apply(
                        new RequestOptions().transform(
                                new CenterCrop(),
                                new RoundedCorners(16)
                        )
                )
                .into(imageView);
    }

    /**
     * 方法：设置图片的参数
     * 功能：设置图片的参数对ImageView的适配
     */
    public static void setImageViewParams(ImageView imageView){
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public static void setImageViewParams(ImageView imageView, int width, int height) {
        // Replaces the layout params with a plain ViewGroup.LayoutParams, so margins or
        // parent-specific fields from earlier params are dropped.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public static void setImageViewParams(ImageView imageView, int width, int height, int pl, int pt, int pr, int pb) {
        // The pl, pt, pr and pb values become margins, not padding, and padding is left as it was;
        // they take effect in parents that read MarginLayoutParams, which
        // LinearLayout.LayoutParams extends.
        LinearLayout.LayoutParams goodsImgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        goodsImgLp.height = height;
        goodsImgLp.width = width;
        goodsImgLp.setMargins(pl, pt, pr, pb);
        imageView.setLayoutParams(goodsImgLp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public static void setImageViewParams(ImageView imageView, int side) {
        // Edits the view's existing params in place, keeping their parent-specific type and
        // margins; the view must already have layout params, as it does once added to a parent.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = side;
        lp.width = side;
        imageView.setLayoutParams(lp);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Sets the transform on the builder directly instead of through RequestOptions, with the same
     * crop-then-round order as the other loaders.
     */
    public static void setGlideImage(Activity activity, String value, ImageView imageView, int placeholder, int error) {
        Glide.with(activity)
                .load(value)
                // 图片加载出来前显示的图片
                .placeholder(placeholder)
                // 图片加载失败后显示的图片
                .error(error)
                // 添加圆角效果
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(16)
                )
                .into(imageView);
    }

    public static void setImageViewParams(ImageView imageView, int l, int t, int r, int b){
        // Changes only padding and scale type; layout params are untouched, so the view keeps its
        // current size.
        imageView.setPadding(l, t, r, b);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 方法：uri 转路径
     * 功能：从uri查询文件的真实路径
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Projects only the DATA column, which holds the file path of a MediaStore row.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads the first row only, so a Uri matching several rows yields the first one's
            // path.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 方法：视频地址转化为视频第一帧 并赋值 (Glide)
     * 功能：加载并显示视频第一帧
     */
    public static void setVideoFirstFrame(Activity activity, String videoUri, ImageView imageView, int placeholder, int error) {
        // These options apply to this request only; frame(0) is in microseconds, meaning the start
        // of the video.
        Glide.with(activity)
                .load(videoUri)
                .apply(
                        new RequestOptions()
                                .error(error)
                                .placeholder(placeholder)
                                .frame(0)
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(16)
                                )
                )
                .into(imageView);
    }

    /**
     * 方法：获取视频第一帧图 (MediaMetadataRetriever)
     * 功能：获取视频第一帧图（Bitmap）
     */
    public static Bitmap getVideoFirstFrame(String videoUri) {
        // getFrameAtTime with no arguments lets the retriever pick the frame position; release in
        // finally frees the retriever even when setDataSource throws on an unreadable source.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoUri);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * 方法：圆形图片
     * 功能：加载带边框的圆形图片
     */
    public static void setImgRoundShape(int strokeWidth, int color, Activity activity, Drawable value, ImageView imageView) {
        // Passes the caller's stroke width and color to CircleBorderTransform; this overload loads
        // a Drawable and the one below a String, with identical options.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new CircleBorderTransform(strokeWidth, color));
        Glide.with(activity)
                .load(value)
                .apply(requestOptions).into(imageView);
    }
    public static void setImgRoundShape(int strokeWidth, int color, Activity activity, String value, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .transform(new CircleBorderTransform(strokeWidth, color));
        Glide.with(activity)
                .load(value)
                .apply(requestOptions).into(imageView);
    }
    public static void loadCover(ImageView imageView,
                                 String url,
                                 Context context,
                                 int placeholder,
                                 int error) {

        // Sets the scale type on the view as well, so placeholder and error drawables, which Glide
        // shows untransformed, are also shown cropped to fill the view.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // frame takes microseconds, so 1000 * 1000 = 1,000,000 picks the frame one second in,
        // unlike setVideoFirstFrame, which uses 0.
        Glide.with(context)
                .load(url)
                .apply(
                        new RequestOptions()
                                .frame(1000 * 1000)  //这里是取视频在哪一秒的缩略图
                                .centerCrop()
                                .error(error)
                                .placeholder(placeholder)
                )
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(16)
                )
                .into(imageView);
    }

    /**
     * 方法：获取图片的色彩指数
     * 功能：用于判断图片的色彩明度
     */
    public static boolean getBitmapPixColor(Bitmap bitmap) {
        boolean isLightBackGroung = false;
        // A null bitmap counts as not light.
        if (bitmap == null) {
            return false;
        }
        // 获取图片的高、宽
        int picH = bitmap.getHeight();
        int picW = bitmap.getWidth();
        // 用于记录
        long R = 0;
        // The sums are long because an int would overflow: a 4000 x 3000 all-white image sums 255
        // x 12,000,000 = 3,060,000,000 per channel, above Integer.MAX_VALUE.
        long G = 0;
        long B = 0;

        // Visits every pixel, x = j across the width and y = i down the height, adding each
        // channel's 0..255 value.
        for (int i = 0; i < picH; i ++) {
            for (int j = 0; j < picW; j ++) {
                // 获取单个位置的颜色
                int color = bitmap.getPixel(j, i);
                // 像素色彩表达
                R += Color.red(color);
                G += Color.green(color);
                B += Color.blue(color);
            }
        }
        // The sums over all pixels are averaged. The weights sum to 1, so gray stays within
        // 0..255; for example, an image all (200, 200, 200) gives 200, which is light.
        int gray = (int) ((R * 0.299 + G * 0.587 + B * 0.114) / ((long) picW * picH));
        // Only a gray strictly above 192 counts as light: an all-(192, 192, 192) image averages
        // exactly 192 and returns false, while an all-(193, 193, 193) image returns true.
        if (gray > 192){
            isLightBackGroung = true;
        }
        return isLightBackGroung;
    }



}
