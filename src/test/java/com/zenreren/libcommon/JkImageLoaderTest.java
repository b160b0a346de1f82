/*
 * Robolectric tests that load a red 300x200 PNG through each JkImageLoader entry point and check
 * what Glide puts on screen. TestImages serves the PNG on the loopback address, and setUp starts a
 * fresh server for every test. tearDown stops that server and resets Glide, so caches built in one
 * test do not reach the next. The show helper sizes a view, starts the load and pumps the main
 * looper until a drawable appears. assertSize then compares the drawable's intrinsic size with the
 * expected one.
 */
package com.zenreren.libcommon;

import static com.zenreren.libcommon.TestImages.HEIGHT;
import static com.zenreren.libcommon.TestImages.WIDTH;
import static com.zenreren.libcommon.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.zenreren.libcommon.image.JkImageLoader;
import com.zenreren.libcommon.widget.JkImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class JkImageLoaderTest {
  private final JkImageLoader loader = JkImageLoader.getInstance();
  private final Application app = AppGlobals.Companion.getApplication();
  private HttpServer server;
  private String url;

  @Before
  public void setUp() throws Exception {
    server = TestImages.serve();
    url = TestImages.url(server, "/image.png");
  }

  @After
  public void tearDown() {
    server.stop(0);
    // Glide is a process-wide singleton, so tearing it down makes the next test build a new one
    // with empty caches.
    Glide.tearDown();
  }

  /** Lets Glide load into a 500x500 view that never scales up, and returns what it shows. */
  private static <V extends ImageView> Drawable show(V view, Consumer<V> load)
    throws InterruptedException {
    view.setLayoutParams(new ViewGroup.LayoutParams(500, 500));
    // The 500x500 box is larger than every test image, so with CENTER_INSIDE the drawable keeps
    // the source size: 300x200 stays 300x200.
    view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    load.accept(view);
    waitFor(() -> view.getDrawable() != null);
    return view.getDrawable();
  }

  private static void assertSize(int width, int height, Drawable drawable) {
    // Comparing "WxH" strings reports both dimensions in a single failure message.
    assertEquals(width + "x" + height,
      drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());
  }

  @Test
  public void loadsIntoImageViews() throws Exception {
    File file = new File(app.getCacheDir(), "image.png");
    // A real file lets loadImageNetBitmapDefault be tried with a local path rather than a URL.
    Files.write(file.toPath(), TestImages.png());
    Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
    assertSize(30, 20, show(new ImageView(app), v -> loader.loadImageBitmap(v, bitmap)));
    assertSize(WIDTH, HEIGHT, show(new ImageView(app), v -> loader.loadImageNet(v, url)));
    assertSize(WIDTH, HEIGHT, show(new ImageView(app), v -> loader.loadImageNetBitmap(v, url)));
    assertSize(WIDTH, HEIGHT,
      show(new ImageView(app), v -> loader.loadImageNetBitmapDefault(v, file.getPath())));
    // The expected star size is read from the same resources, so the check does not depend on the
    // density Robolectric uses.
    Drawable star = app.getDrawable(android.R.drawable.star_big_on);
    assertSize(star.getIntrinsicWidth(), star.getIntrinsicHeight(),
      show(new ImageView(app), v -> loader.loadImageRes(v, android.R.drawable.star_big_on)));
  }

  @Test
  public void loadImageWithFitXYDecodesAtTheAskedSize() throws Exception {
    // Asked for 120x30, the 300x200 image is expected to shrink by min(120/300, 30/200) = 0.15,
    // which gives 45x30 with its aspect ratio kept.
    assertSize(45, 30,
      show(new ImageView(app), v -> loader.loadImageWithFitXY(v, url, 120, 30)));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void loadCircleImageNetCropsToACircle() throws Exception {
    Bitmap circle = ((BitmapDrawable) show(new ImageView(app),
      v -> loader.loadCircleImageNet(v, url))).getBitmap();
    // The corner lies outside the circle, so it must be fully transparent, while the centre keeps
    // the opaque red of the source.
    assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
    assertEquals(Color.RED, circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2));
  }

  @Test
  public void loadImageToBitmapHandsOnTheBitmapOrTheFailure() throws Exception {
    AtomicReference<Bitmap> loaded = new AtomicReference<>();
    AtomicReference<String> failed = new AtomicReference<>();
    JkImageLoader.IImageLoaderCallback callback = new JkImageLoader.IImageLoaderCallback() {
      @Override
      public void onResourceReady(Bitmap resource) {
        loaded.set(resource);
      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
        failed.set("failed");
      }
    };
    // The test fails if a null callback makes this call throw.
    loader.loadImageToBitmap(url, null);
    loader.loadImageToBitmap(url, callback);
    // Any path other than /image.png answers 404, so this load reaches onLoadFailed on the same
    // callback.
    loader.loadImageToBitmap(TestImages.url(server, "/missing.png"), callback);
    waitFor(() -> loaded.get() != null && failed.get() != null);
    assertEquals(WIDTH, loaded.get().getWidth());
    assertEquals(HEIGHT, loaded.get().getHeight());
  }

  @Test
  public void clearDiskCacheEmptiesGlidesDiskCache() throws Exception {
    show(new ImageView(app), v -> loader.loadImageNet(v, url));
    loader.clearMemory();
    // image_manager_disk_cache is Glide's default disk cache folder under the app cache directory.
    File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
    assertTrue(cache.list().length > 1);
    // Clearing runs on its own thread because Glide refuses to clear the disk cache on the main
    // thread. join waits for it before the folder is listed again.
    Thread thread = new Thread(loader::clearDiskCache);
    thread.start();
    thread.join();
    assertEquals(0, cache.list().length);
  }

  @Test
  public void jkImageViewSetImageUrlShowsTheImage() throws Exception {
    assertSize(WIDTH, HEIGHT, show(new JkImageView(app), v -> v.setImageUrl(url)));
  }
}
