/*
 * Provides an AppCompat image view whose image can be set from a URL, either in code or through
 * the jk_image_url layout attribute. Both paths hand the URL to the shared JkImageLoader's default
 * network load.
 */
package com.zenreren.libcommon.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.BindingAdapter;

import com.zenreren.libcommon.image.JkImageLoader;

public class JkImageView extends AppCompatImageView {
  public JkImageView(Context context) {
    super(context);
  }

  public JkImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public JkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Data binding calls this static adapter whenever the bound jk_image_url value changes.
   */
  @BindingAdapter(value = "jk_image_url")
  public static void setImageUrl(JkImageView view, String url) {
    JkImageLoader.getInstance().loadImageNetBitmapDefault(view, url);
  }

  public void setImageUrl(String url) {
    setImageUrl(this, url);
  }
}
