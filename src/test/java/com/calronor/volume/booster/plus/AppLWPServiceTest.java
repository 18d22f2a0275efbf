/*
 * Checks that the live wallpaper engine paints the drawable/background bitmap over the whole
 * surface. It paints when the surface changes and again when the wallpaper becomes visible, and
 * paints nothing while drawing is not allowed. Each check reads the canvas that the surface last
 * handed out, through the surface's shadow.
 */
package com.calronor.volume.booster.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AppLWPServiceTest {
	/**
	 * A fresh engine for each test, created by the service that Robolectric has started.
	 */
	private final WallpaperService.Engine engine = Robolectric.setupService(AppLWPService.class).onCreateEngine();
	private final SurfaceHolder holder = engine.getSurfaceHolder();

	private Canvas drawn() {
		return ReflectionHelpers.getField(Shadow.extract(holder.getSurface()), "canvas");
	}

	@Test
	public void drawsBackgroundOverSurfaceAndAgainWhenVisible() {
		// Without this hidden Engine flag the holder cannot be drawn on, which is exactly the case
		// the second test checks.
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 320, 480);
		String background = "Bitmap for resource:com.calronor.volume.booster.plus:drawable/background"
				+ " at (0,0) with height=480 and width=320";
		assertEquals(background, shadowOf(drawn()).getDescription());

		// Clearing the recorded canvas makes the next assertion prove a second draw rather than
		// re-reading the first.
		ReflectionHelpers.setField(Shadow.extract(holder.getSurface()), "canvas", null);
		engine.onVisibilityChanged(true);
		assertEquals(background, shadowOf(drawn()).getDescription());
	}

	@Test
	public void surfaceNotReadyDrawsNothing() {
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 320, 480);
		assertNull(drawn());
	}
}
