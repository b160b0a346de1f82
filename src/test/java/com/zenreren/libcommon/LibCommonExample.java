/*
 * Runs preferences, the event bus, QR code generation and image loading one after another in a
 * single Robolectric test, printing each result instead of asserting on it. Both image steps share
 * one local server from TestImages. Each waits on the main looper before printing, because Glide
 * delivers its results there.
 */
package com.zenreren.libcommon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zenreren.libcommon.image.JkImageLoader;
import com.zenreren.libcommon.utils.JkEventBus;
import com.zenreren.libcommon.utils.JkQRCodeUtil;
import com.zenreren.libcommon.utils.JkSharedPreUtils;
import com.zenreren.libcommon.widget.JkImageView;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library used as an app would use it, once per area, printing what comes back. Robolectric
 * plays the host app. Run it with: mvn -q test -Dtest=LibCommonExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibCommonExample {
  public static class Listener {
    @Subscribe
    public void onEvent(String event) {
      System.out.println("JkEventBus delivered: " + event);
    }
  }

  @Test
  public void run() throws Exception {
    JkSharedPreUtils.setPreferenceString("user", "jk");
    JkSharedPreUtils.setPreferenceInteger("launches", 3);
    System.out.println("JkSharedPreUtils read: user=" + JkSharedPreUtils.getPreferenceString("user",
      null) + ", launches=" + JkSharedPreUtils.getPreferenceInteger("launches", 0));

    Listener listener = new Listener();
    JkEventBus.get().registerEvent(listener);
    // The @Subscribe method uses the default posting mode, so it runs on this thread and prints
    // before the listener is unregistered.
    JkEventBus.get().postEvent("hello");
    JkEventBus.get().unRegisterEvent(listener);

    Bitmap code = JkQRCodeUtil.createQRCodeBitmap("https://example.com", 300, 300);
    System.out.println("JkQRCodeUtil made a " + code.getWidth() + "x" + code.getHeight()
      + " QR code");

    HttpServer server = TestImages.serve();
    String url = TestImages.url(server, "/image.png");
    JkImageView view = new JkImageView(AppGlobals.Companion.getApplication());
    // 150x150 is smaller than the 300x200 image, so the printed size shows how JkImageView fits
    // the image to the view.
    view.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
    view.setImageUrl(url);
    TestImages.waitFor(() -> view.getDrawable() != null);
    Drawable shown = view.getDrawable();
    System.out.println("JkImageView shows the 300x200 image at " + shown.getIntrinsicWidth() + "x"
      + shown.getIntrinsicHeight());

    AtomicReference<Bitmap> bitmap = new AtomicReference<>();
    JkImageLoader.getInstance().loadImageToBitmap(url, new JkImageLoader.IImageLoaderCallback() {
      @Override
      public void onResourceReady(Bitmap resource) {
        bitmap.set(resource);
      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
        System.out.println("loadImageToBitmap failed");
      }
    });
    // onLoadFailed only prints, so a failed load ends here in waitFor's assertion after about ten
    // seconds.
    TestImages.waitFor(() -> bitmap.get() != null);
    System.out.println("loadImageToBitmap gave a " + bitmap.get().getWidth() + "x"
      + bitmap.get().getHeight() + " bitmap");
    server.stop(0);
  }
}
