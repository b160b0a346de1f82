/*
 * Renders text as a QR code Bitmap with ZXing. The encoding hints (character set, error-correction
 * level, margin) are collected into a table, and QRCodeWriter produces a bit matrix of the
 * requested size. Each cell is then copied into an ARGB pixel array using the chosen foreground or
 * background colour. The logo variant paints a scaled logo over the centre square instead of the
 * matrix there. Both return null for empty text, non-positive sizes or an encoding error.
 */
package com.zenreren.libcommon.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class JkQRCodeUtil {
  @Nullable
  public static Bitmap createQRCodeBitmap(String uri, int width, int height) {
    // Defaults are UTF-8 text, the lowest error-correction level L, no quiet-zone margin, and
    // black on white.
    return createQRCodeBitmap(uri, width, height, "UTF-8", "L", "0", Color.BLACK, Color.WHITE);
  }

  @Nullable
  public static Bitmap createQRCodeBitmapWithLogo(String uri, int width, int height, Bitmap logoBitmap) {
    // Uses the highest correction level H so the code can still be read with its centre covered by
    // the logo, plus a margin of 2 modules.
    return createQRCodeBitmapWithLogo(uri, width, height, logoBitmap, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
  }

  @Nullable
  public static Bitmap createQRCodeBitmap(String uri, int width, int height,
    @Nullable String character_set, @Nullable String errorCorrection, @Nullable String margin, @ColorInt int foregroundColor, @ColorInt int backgroundColor) {
    // An empty or null uri and a size below one both yield null rather than throwing.
    if (TextUtils.isEmpty(uri)) {
      return null;
    }
    if (width <= 0 || height <= 0) {
      return null;
    }
    try {
      Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
      // Each hint is added only when non-empty, so passing null leaves ZXing's own default for
      // that hint.
      if (!TextUtils.isEmpty(character_set)) {
        hashtable.put(EncodeHintType.CHARACTER_SET, character_set);
      }
      if (!TextUtils.isEmpty(errorCorrection)) {
        hashtable.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
      }
      if (!TextUtils.isEmpty(margin)) {
        hashtable.put(EncodeHintType.MARGIN, margin);
      }
      BitMatrix matrix =
        new QRCodeWriter().encode(uri, BarcodeFormat.QR_CODE, width, height, hashtable);

      // Pixels are row-major: with width 200, point x=3, y=2 lands at index 2*200+3 = 403,
      // matching the stride passed to setPixels.
      int[] pixels = new int[width * height];

      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          if (matrix.get(x, y)) {
            pixels[y * width + x] = foregroundColor;
          } else {
            pixels[y * width + x] = backgroundColor;
          }
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      return bitmap;
    } catch (WriterException e) {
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
    if (width <= 0 || height <= 0) {
      return null;
    }
    try {
      Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
      if (!TextUtils.isEmpty(character_set)) {
        hashtable.put(EncodeHintType.CHARACTER_SET, character_set);
      }
      if (!TextUtils.isEmpty(errorCorrection)) {
        hashtable.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
      }
      if (!TextUtils.isEmpty(margin)) {
        hashtable.put(EncodeHintType.MARGIN, margin);
      }
      BitMatrix matrix =
        new QRCodeWriter().encode(uri, BarcodeFormat.QR_CODE, width, height, hashtable);
      int matrixWidth = matrix.getWidth();
      int matrixHeight = matrix.getHeight();
      int halfMatrixWidth = matrixWidth / 2;
      int halfMatrixHeight = matrixHeight / 2;
      // The logo box is sized from the width: width 500 gives logoWH 100, so the logo is scaled to
      // 200 by 200 pixels, stretched independently in x and y.
      int logoWH = width / 5;

      Matrix m = new Matrix();
      float sx = (float) 2 * logoWH / logoBitmap.getWidth();
      float sy = (float) 2 * logoWH / logoBitmap.getHeight();
      m.setScale(sx, sy);
      Bitmap scaledLogo =
        Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m,
          false);
      int[] pixels = new int[width * height];

      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          // Strict bounds select the centre square. With a 500-wide matrix, halfMatrixWidth is 250
          // and logoWH is 100, so x runs from 151 to 349. The lookup x - 250 + 100 then spans 1 to
          // 199, inside the 200-pixel scaled logo.
          if (x > (halfMatrixWidth - logoWH)
            && x < (halfMatrixWidth + logoWH)
            && y > (halfMatrixHeight - logoWH)
            && y < (halfMatrixHeight + logoWH)) {
            pixels[y * width + x] =
              scaledLogo.getPixel(x - halfMatrixWidth + logoWH, y - halfMatrixHeight + logoWH);
          } else {
            if (matrix.get(x, y)) {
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
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return null;
  }
}
