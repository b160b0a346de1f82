/*
 * Wraps Glide behind a single shared instance. Callers use it to load network URLs, bitmaps or
 * drawable resources into an ImageView, to fetch a URL as a Bitmap through a callback, and to
 * clear Glide's caches. Every request starts from the application context obtained from
 * AppGlobals, so each load is tied to the application lifecycle rather than to an activity or
 * fragment.
 */
package com.zenreren.libcommon.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenreren.libcommon.AppGlobals;

public class JkImageLoader {

  /**
   * The holder class is initialised on first access, so the JVM's class initialisation creates the
   * single instance lazily and thread-safely.
   */
  public static JkImageLoader getInstance() {
    return JkImageLoaderHolder.holder;
  }

  public static final class JkImageLoaderHolder {
    public static final JkImageLoader holder = new JkImageLoader();
  }

  public  static  JkImageLoader  mJkImageLoader;

  private JkImageLoader() {
  }

  public void loadImageBitmap(ImageView imageView, Bitmap bitmap) {
    Glide.with(AppGlobals.Companion.getApplication()).load(bitmap).into(imageView);
  }

  public void loadImageNet(ImageView imageView, String url) {
    Glide.with(AppGlobals.Companion.getApplication()).load(url).into(imageView);
  }

  public void loadImageRes(ImageView imageView, @DrawableRes int res) {
    Glide.with(AppGlobals.Companion.getApplication()).load(res).into(imageView);
  }

  /**
   * Clears Glide's memory cache; Glide expects this call on the main thread.
   */
  public void clearMemory() {
    Glide.get(AppGlobals.Companion.getApplication()).clearMemory();
  }

  /**
   * Glide requires disk-cache clearing to run off the main thread, so callers must invoke this
   * from a background thread.
   */
  public void clearDiskCache() {
    Glide.get(AppGlobals.Companion.getApplication()).clearDiskCache();
  }

  /**
   * Hands the decoded Bitmap or the failure drawable to the callback. With a null callback the
   * load still runs, but its result is ignored.
   */
  public void loadImageToBitmap(String url, IImageLoaderCallback iImageLoaderCallback) {
    Glide.with(AppGlobals.Companion.getApplication())
      .asBitmap()
      .load(url)
      .into(new CustomTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap bitmap,
          @Nullable Transition<? super Bitmap> transition) {
          if (iImageLoaderCallback != null) {
            iImageLoaderCallback.onResourceReady(bitmap);
          }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
          if (iImageLoaderCallback != null) {
            iImageLoaderCallback.onLoadFailed(errorDrawable);
          }
        }

        // Nothing is released or reported here, so the callback is never told when Glide reclaims
        // the bitmap it was given.
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
      });
  }

  /**
   * asBitmap forces a static decode, so an animated image shows only its first frame.
   * loadImageNetBitmapDefault instead lets Glide pick the resource type.
   */
  public void loadImageNetBitmap(ImageView view, String url) {
    Glide.with(AppGlobals.Companion.getApplication()).asBitmap().load(url).into(view);
  }

  public void loadImageNetBitmapDefault(ImageView view, String url) {
    Glide.with(AppGlobals.Companion.getApplication()).load(url).into(view);
  }

  public void loadImageWithFitXY(ImageView view, String url,
    int targetWidth,
    int targetHeight) {
    // overrideOf makes Glide decode at targetWidth by targetHeight pixels instead of the view's
    // measured size.
    RequestOptions requestOptions = RequestOptions.overrideOf(targetWidth, targetHeight);
    Glide.with(AppGlobals.Companion.getApplication()).load(url).apply(requestOptions).into(view);
  }

  public void loadCircleImageNet(ImageView imageView, String url) {
    Glide.with(AppGlobals.Companion.getApplication()).load(url).circleCrop().into(imageView);
  }

  /**
   * Results arrive from Glide's target callbacks in loadImageToBitmap; errorDrawable may be null
   * when no error image is set.
   */
  public interface IImageLoaderCallback {
     void onResourceReady(Bitmap resource) ;

    void onLoadFailed(Drawable errorDrawable) ;
  }

  public interface IImageLoadDrawableCallback{
  }
}
