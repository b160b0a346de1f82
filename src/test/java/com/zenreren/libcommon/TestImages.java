/*
 * png builds the image in memory and serve answers requests with it. url turns the server's bound
 * port into a request address, and waitFor is what every test calls to let Glide's posted results
 * arrive.
 */
package com.zenreren.libcommon;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** A red 300x200 PNG served on the loopback address, and a bounded wait for Glide's results. */
public final class TestImages {
  public static final int WIDTH = 300;
  public static final int HEIGHT = 200;

  public static byte[] png() throws IOException {
    // TYPE_INT_RGB has no alpha, so every pixel is opaque red.
    BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    Graphics graphics = image.getGraphics();
    graphics.setColor(Color.RED);
    graphics.fillRect(0, 0, WIDTH, HEIGHT);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }

  /** Serves the PNG at http://127.0.0.1:port/image.png; every other path answers 404. */
  public static HttpServer serve() throws IOException {
    byte[] png = png();
    // Port 0 lets the system pick a free port, which url reads back, and a backlog of 0 asks for
    // the default queue.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      boolean found = exchange.getRequestURI().getPath().equals("/image.png");
      // A length of -1 sends the 404 with no body, while for the PNG the exact length is declared.
      exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
      try (OutputStream body = exchange.getResponseBody()) {
        if (found) {
          body.write(png);
        }
      }
    });
    server.start();
    return server;
  }

  public static String url(HttpServer server, String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  /** Runs the main looper, where Glide posts its results, until done holds or ten seconds pass. */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    // The loop runs up to 1000 rounds of 10 ms, about ten seconds, and a condition that is already
    // true skips it.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }
}
