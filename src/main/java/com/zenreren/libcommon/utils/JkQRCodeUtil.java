package com.zenreren.libcommon.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import f.e.a.a;
import f.e.a.b;
import f.e.a.f_2;

import java.util.Hashtable;

public class JkQRCodeUtil {
  @Nullable
  public static Bitmap createQRCodeBitmap(String uri, int width, int height) {
    return createQRCodeBitmap(uri, width, height, "UTF-8", "L", "0", Color.BLACK, Color.WHITE);
  }

  @Nullable
  public static Bitmap createQRCodeBitmapWithLogo(String uri, int width, int height, Bitmap logoBitmap) {
    return createQRCodeBitmapWithLogo(uri, width, height, logoBitmap, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
  }

  @Nullable
  public static Bitmap createQRCodeBitmap(String uri, int width, int height,
    @Nullable String character_set, @Nullable String errorCorrection, @Nullable String margin, @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
    // An empty or null uri and a negative size both yield null rather than throwing.
    if (TextUtils.isEmpty(uri)) {
      return null;
    }
    if (width < 0 || height < 0) {
      return null;
    }
    try {
      Hashtable<b, String> hashtable = new Hashtable<>();
      // Only non-empty settings are put in the table; a null or empty one leaves that option out.
      if (!TextUtils.isEmpty(character_set)) {
        hashtable.put(b.CHARACTER_SET, character_set);
      }
      if (!TextUtils.isEmpty(errorCorrection)) {
        hashtable.put(b.ERROR_CORRECTION, errorCorrection);
      }
      if (!TextUtils.isEmpty(margin)) {
        hashtable.put(b.MARGIN, margin);
      }
      f.e.a.g.b matrix = new f.e.a.h.a().a(uri, a.QR_CODE, width, height, hashtable);

      // Row-major ARGB buffer; pixel (x, y) is at index y * width + x.
      int[] pixels = new int[width * height];

      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          if (matrix.a(x, y)) {
            pixels[y * width + x] = foregroundColor;
          } else {
            pixels[y * width + x] = backgroundColor;
          }
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    } catch (f_2 e) {
      e.printStackTrace();
    }
    return null;
  }

  @Nullable
  public static Bitmap createQRCodeBitmapWithLogo(String uri, int width, int height, Bitmap logoBitmap,
    @Nullable String character_set, @Nullable String errorCorrection,
    @Nullable String margin, @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
    if (TextUtils.isEmpty(uri)) {
      return null;
    }
    if (width < 0 || height < 0) {
      return null;
    }
    try {
      Hashtable<b, String> hashtable = new Hashtable<>();
      if (!TextUtils.isEmpty(character_set)) {
        hashtable.put(b.CHARACTER_SET, character_set);
      }
      if (!TextUtils.isEmpty(errorCorrection)) {
        hashtable.put(b.ERROR_CORRECTION, errorCorrection);
      }
      if (!TextUtils.isEmpty(margin)) {
        hashtable.put(b.MARGIN, margin);
      }
      f.e.a.g.b matrix = new f.e.a.h.a().a(uri, a.QR_CODE, width, height, hashtable);
      int matrixWidth = matrix.b();
      int matrixHeight = matrix.a();
      int halfMatrixWidth = matrixWidth / 2;
      int halfMatrixHeight = matrixHeight / 2;
      // Worked example: width 500 gives logoWH 100, and the logo is scaled to 2 * logoWH = 200
      // pixels on each side.
      int logoWH = width / 5;

      Matrix m = new Matrix();
      float sx = (float) 2 * logoWH / logoBitmap.getWidth();
      float sy = (float) 2 * logoWH / logoBitmap.getHeight();
      m.setScale(sx, sy);
      Bitmap mNewLogoBitmap =
        Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m,
          false);
      int[] pixels = new int[width * height];

      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          // The bounds are strict, so x - halfMatrixWidth + logoWH stays between 1 and 2 * logoWH
          // - 1. It always lands inside the scaled logo, and getPixel cannot go out of range.
          if (x > (halfMatrixWidth - logoWH)
            && x < (halfMatrixWidth + logoWH)
            && y > (halfMatrixHeight - logoWH)
            && y < (halfMatrixHeight + logoWH)) {
            pixels[y * width + x] =
              mNewLogoBitmap.getPixel(x - halfMatrixWidth + logoWH, y - halfMatrixHeight + logoWH);
          } else {
            if (matrix.a(x, y)) {
              pixels[y * width + x] = foregroundColor;
            } else {
              pixels[y * width + x] = backgroundColor;
            }
          }
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    } catch (f_2 e) {
      e.printStackTrace();
    }
    return null;
  }
}
