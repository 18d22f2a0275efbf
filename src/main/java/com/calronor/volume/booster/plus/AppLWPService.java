/*
 * Draws a static live wallpaper by stretching the background drawable over the whole surface.
 * onSurfaceChanged stores the surface size that draw() uses as its destination box, and then
 * draws, so each new size is drawn at once. Becoming visible draws again. Each draw produces a
 * single frame; the handler calls only clear any pending runs of the runnable.
 */
package com.calronor.volume.booster.plus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class AppLWPService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new LWPEngine();
	}

	private class LWPEngine extends Engine {
		private final Handler mHandler = new Handler();

		private int screenWidth, screenHeight;
		

		private final Runnable mUpdateDisplay = new Runnable() {
			public void run() {
				draw();
			}
		};

		private LWPEngine() {
		}

		/**
		 * Draws one frame. The canvas is null when the surface is not ready, and then nothing is
		 * drawn or posted. A null source rect scales the whole bitmap into the 0,0 to
		 * screenWidth,screenHeight box without keeping its aspect ratio; on a 1080x1920 surface it
		 * fills exactly 1080x1920. The post sits in finally, so the lock is released even if
		 * decoding or drawing throws.
		 */
		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();//get the canvas for drawing
				if (canvas != null) {

					// draw the background scaled to the whole surface
					final Paint paint = new Paint();
		            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  
		                    R.drawable.background);  
		            Rect rect = new Rect(0, 0, screenWidth, screenHeight);  

		             canvas.drawBitmap(bitmap, null, rect, paint);  
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas); // post the drawn frame
				}
			}

			mHandler.removeCallbacks(mUpdateDisplay);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				draw();
			} else {
				mHandler.removeCallbacks(mUpdateDisplay);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Stored before draw() so its rect matches the new size; a draw before the first size
			// callback would use a 0x0 box.
			screenWidth = width;
			screenHeight = height;

			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);

			mHandler.removeCallbacks(mUpdateDisplay);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();

			mHandler.removeCallbacks(mUpdateDisplay);
			
		}
	}
}
