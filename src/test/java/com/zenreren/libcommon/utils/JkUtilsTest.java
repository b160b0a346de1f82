/*
 * Robolectric tests for the JkEventBus, JkQRCodeUtil and JkSharedPreUtils helpers. Event delivery
 * is checked by recording, in order, what a subscriber receives. QR codes are checked by reading
 * their pixels back and decoding them with ZXing's QRCodeReader. Preferences are checked by round
 * trips through the static setters and getters, and by moving values out of an old
 * SharedPreferences file.
 */
package com.zenreren.libcommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class JkUtilsTest {
  private static final String URI = "https://example.com/libcommon?id=42";

  public static class Subscriber {
    final List<Object> received = new ArrayList<>();

    @Subscribe
    public void onEvent(String event) {
      received.add(event);
    }

    @Subscribe(sticky = true)
    public void onStickyEvent(Integer event) {
      received.add(event);
    }
  }

  @Test
  public void eventBusDeliversWhileRegisteredAndStickyEventsOnRegistering() {
    JkEventBus bus = JkEventBus.get();
    Subscriber subscriber = new Subscriber();
    // The test requires that unregistering a subscriber that was never registered does not throw.
    bus.unRegisterEvent(subscriber);
    // This is posted before anyone listens, and the sticky subscription delivers 7 when the
    // subscriber registers.
    bus.postStickyEvent(7);
    bus.registerEvent(subscriber);
    // The expected list holds each event once, so a second register must neither throw nor deliver
    // events twice.
    bus.registerEvent(subscriber);
    bus.postEvent("while registered");
    bus.unRegisterEvent(subscriber);
    bus.postEvent("after unregistering");
    assertEquals(Arrays.asList(7, "while registered"), subscriber.received);
  }

  private static int[] pixels(Bitmap bitmap) {
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    // A stride equal to the width gives row-major pixels, index = y * width + x, which the logo
    // test relies on.
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    return pixels;
  }

  private static String decode(Bitmap bitmap) throws Exception {
    // RGBLuminanceSource takes these ARGB ints, so the bitmap is decoded exactly as drawn.
    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
      new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap))))).getText();
  }

  @Test
  public void qrCodeDecodesBackToTheUriInTheGivenColours() throws Exception {
    assertEquals(URI, decode(JkQRCodeUtil.createQRCodeBitmap(URI, 200, 200)));
    Bitmap coloured =
      JkQRCodeUtil.createQRCodeBitmap(URI, 240, 200, "UTF-8", "H", "1", Color.BLUE, Color.YELLOW);
    assertEquals(240 + "x" + 200, coloured.getWidth() + "x" + coloured.getHeight());
    assertEquals(URI, decode(coloured));
    // Only the two given colours may appear, so there is no edge blending and no default black or
    // white.
    for (int pixel : pixels(coloured)) {
      assertTrue(pixel == Color.BLUE || pixel == Color.YELLOW);
    }
    // Empty or null content, and a width of zero or less, give null instead of an exception.
    assertNull(JkQRCodeUtil.createQRCodeBitmap("", 200, 200));
    assertNull(JkQRCodeUtil.createQRCodeBitmap(null, 200, 200));
    assertNull(JkQRCodeUtil.createQRCodeBitmap(URI, -1, 200));
    assertNull(JkQRCodeUtil.createQRCodeBitmap(URI, 0, 200));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void qrCodeWithLogoShowsTheScaledLogoInTheCentre() {
    // Left half red, right half blue: scaled to 2 * (200 / 5) = 80 pixels, of which the strict
    // bounds show columns and rows 1 to 79.
    Bitmap logo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
    logo.setPixel(0, 0, Color.RED);
    logo.setPixel(1, 0, Color.BLUE);
    Bitmap code = JkQRCodeUtil.createQRCodeBitmapWithLogo(URI, 200, 200, logo);
    int[] pixels = pixels(code);
    for (int i = 0; i < pixels.length; i++) {
      int x = i % 200;
      int y = i / 200;
      // The 80-pixel logo is centred at (200 - 80) / 2 = 60, so its inside runs from 61 to 139,
      // and its red half ends at x = 60 + 40 = 100.
      if (x > 60 && x < 140 && y > 60 && y < 140) {
        assertEquals(x < 100 ? Color.RED : Color.BLUE, pixels[i]);
      } else {
        // Outside the logo, only the default black and white of the code may show.
        assertTrue(pixels[i] == Color.BLACK || pixels[i] == Color.WHITE);
      }
    }
    assertNull(JkQRCodeUtil.createQRCodeBitmapWithLogo(URI, 0, 200, logo));
  }

  @Test
  public void preferencesKeepValuesUntilCleared() {
    JkSharedPreUtils.setPreferenceInteger("int", 1);
    JkSharedPreUtils.setPreferenceString("string", "one");
    // 1L << 40 is beyond int range, so a store that truncated to int would fail here.
    JkSharedPreUtils.setPreferenceLong("long", 1L << 40);
    JkSharedPreUtils.setPreferenceFloat("float", 1.5f);
    JkSharedPreUtils.setPreferenceBoolean("boolean", true);
    assertEquals(1, JkSharedPreUtils.getPreferenceInteger("int", 0));
    assertEquals("one", JkSharedPreUtils.getPreferenceString("string", null));
    assertEquals(1L << 40, JkSharedPreUtils.getPreferenceLong("long", 0));
    // 1.5f is exact in binary, so a delta of 0 is enough.
    assertEquals(1.5f, JkSharedPreUtils.getPreferenceFloat("float", 0), 0);
    assertTrue(JkSharedPreUtils.getPreferenceBoolean("boolean", false));
    assertEquals(-1, JkSharedPreUtils.getPreferenceInteger("unknown", -1));
    // After clearing, the earlier keys give back their defaults.
    JkSharedPreUtils.clearPreference();
    assertEquals(-1, JkSharedPreUtils.getPreferenceInteger("int", -1));
    assertEquals("none", JkSharedPreUtils.getPreferenceString("string", "none"));
  }

  @Test
  public void importDataFromSpFileMovesTheOldValues() {
    Context context = RuntimeEnvironment.getApplication();
    SharedPreferences old = context.getSharedPreferences("jk_sp", Context.MODE_PRIVATE);
    // commit writes synchronously, so the values are stored before the import reads them.
    old.edit().putInt("count", 3).putString("name", "old").commit();
    JkSharedPreUtils.importDataFromSpFile(context);
    assertEquals(3, JkSharedPreUtils.getPreferenceInteger("count", 0));
    assertEquals("old", JkSharedPreUtils.getPreferenceString("name", null));
    // The old file ends up empty, so the values are moved, not copied.
    assertTrue(old.getAll().isEmpty());
  }
}
