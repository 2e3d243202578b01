/*
 * Checks that FImageLoader fetches a picture over HTTP into an ImageView, and falls back to a
 * configured image when the URL answers 404. serve starts a JDK HttpServer on a free loopback port
 * that serves a generated 7 x 5 PNG. Each test points the loader at that server and polls until
 * the view's drawable changes, idling the main looper between checks so that posted work runs.
 * stop shuts the server down after each test.
 */
package com.alvirel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FImageLoaderTest {

	/**
	 * The activity is set up so that its context and main looper exist for the loader.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private HttpServer server;

	/** Serves a 7 x 5 PNG at /pic.png and a 404 elsewhere; returns the base URL. */
	private String serve() throws Exception {
		BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, and backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/pic.png");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
			exchange.close();
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		if (server != null) {
			// A delay of 0 closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	private void waitFor(ImageView view, Drawable before) throws Exception {
		// The loop runs at most 200 rounds of 20 ms, about 4 seconds. If the drawable never
		// changes it falls through, and the assertions then fail.
		for (int i = 0; i < 200 && view.getDrawable() == before; i++) {
			Thread.sleep(20);
			shadowOf(activity.getMainLooper()).idle();
		}
	}

	@Test
	public void displayPutsThePictureOfTheUrlIntoTheImageView() throws Exception {
		String base = serve();
		ImageView view = new ImageView(activity);
		new FImageLoader(activity).display(view, base + "/pic.png");
		waitFor(view, null);
		Drawable drawable = view.getDrawable();
		assertTrue(drawable instanceof BitmapDrawable);
		// The 7 x 5 size shows the view holds the decoded download, not some other image.
		assertEquals(7, ((BitmapDrawable) drawable).getBitmap().getWidth());
		assertEquals(5, ((BitmapDrawable) drawable).getBitmap().getHeight());
	}

	@Test
	public void aMissingPictureShowsTheLoadFailedImage() throws Exception {
		String base = serve();
		ImageView view = new ImageView(activity);
		FImageLoader loader = new FImageLoader(activity);
		loader.configDefaultLoadFailedImage(android.R.drawable.ic_delete);
		loader.display(view, base + "/none.png");
		waitFor(view, null);
		assertNotNull(view.getDrawable());
		// The test passes if the drawable is not a bitmap at all, or is a bitmap of a width other
		// than the served 7.
		assertTrue(!(view.getDrawable() instanceof BitmapDrawable)
				|| ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() != 7);
	}
}
