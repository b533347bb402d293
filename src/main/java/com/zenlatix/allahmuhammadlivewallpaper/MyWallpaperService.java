package com.zenlatix.allahmuhammadlivewallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class MyWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    private class MyWallpaperEngine extends Engine {
        private final Handler handler = new Handler();

        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        private int width;
        int height;
        private boolean visible = true;
        private boolean touchEnabled;

        /**
         * Both bitmaps are decoded once per engine; only the first bubble's size is measured, and
         * those bounds are used for both bubbles.
         */
        Bitmap ball = BitmapFactory.decodeResource(getResources(), R.drawable.bubble1);
        Bitmap ball2 = BitmapFactory.decodeResource(getResources(), R.drawable.bubble2);
        int ballW = ball.getWidth();
        int ballH = ball.getHeight();
        int X, Y;
        int X2, Y2;

        float acc = 10;
        float dX = acc, dY = acc, dX2 = acc, dY2 = acc;
        int initialX;
        int initialX2;
        int initialY2;
        int initialY;

        {
            initialX = 0;
            // This block runs before the constructor body while width is still 0, so this yields
            // the negative value -ballW.
            initialX2 = width - ballW;
            initialY2 = initialY = 100;
            angle = angle2 = 0;
        }

        int angle, angle2;

        public MyWallpaperEngine() {
            super();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyWallpaperService.this);
            // The touch preference is read only once, so a later change affects only engines
            // created afterwards.
            touchEnabled = prefs.getBoolean("touch", false);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Posting drawRunner starts the frame loop, which drawFrame keeps alive by
            // rescheduling itself; removing it stops the loop.
            if (visible) handler.post(drawRunner);
            else handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            this.visible = false;
            // Clearing visible as well keeps a drawFrame that is already running from posting
            // another frame onto a destroyed surface.
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            this.width = width;
            this.height = height;
            // Places the second bubble so its top-left corner sits one bubble-size in from the
            // bottom-right corner.
            X2 = width - ballW;
            Y2 = height - ballH;

            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            // Touches reach the default engine handling only when the preference allows it;
            // otherwise they are ignored.
            if (touchEnabled) {
                super.onTouchEvent(event);
            }
        }

        private void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                    // A bubble is re-centred only when both of its coordinates are negative; one
                    // negative coordinate alone just bounces.
                    if (X < 0 && Y < 0) {
                        X = width / 2;
                        Y = height / 2;
                    }else {
                        X = (int) (X + dX);
                        Y = (int) (Y + dY);
                        // Direction flips only after the edge has been passed, so a bubble can
                        // overshoot by up to acc pixels. With width 1080 and ballW 100, X steps
                        // 970, 980, 990, then flips and returns to 980.
                        if (X > width - ballW || X < 0) {
                            dX = dX * -1;
                        }
                        if (Y > height - ballH || Y < 0) {
                            dY = dY * -1;
                        }
                    }

                    if (X2 < 0 && Y2 < 0) {
                        X2 = width / 2;
                        Y2 = height / 2;
                    }else {
                        X2 = (int) (X2 + dX2);
                        Y2 = (int) (Y2 + dY2);
                        if (X2 > width - ballW || X2 < 0) {
                            dX2 = dX2 * -1;
                        }

                        if (Y2 > height - ballH || Y2 < 0) {
                            dY2 = dY2 * -1;
                        }
                    }

                    // A bubble left the surface: reset both to opposite corners
                    if (X > width || Y > height || X2 > width || Y2 > height) {
                        X2 = width - ballW;
                        Y2 = height - ballH;
                        X = 0;
                        Y = 0;
                        dX2 = dY2 = dX = dY = acc;
                    }

                    // The post-increment compares the old value, so angle2 runs from 0 up to 361
                    // and then goes back to 0.
                    if (angle2++ > 360) angle2 = 0;
                    canvas.save();
                    // The second bitmap is drawn at the first position pair, and the first bitmap
                    // at the second pair.
                    canvas.drawBitmap(ball2, X, Y, null);
                    canvas.drawBitmap(ball, X2, Y2, null);
                }
            } finally {
                // The canvas is posted even if drawing throws, but only when the lock succeeded.
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }
            // Removing any pending run first leaves at most one queued frame, even if
            // onVisibilityChanged posted one meanwhile.
            handler.removeCallbacks(drawRunner);
            if (this.visible) {
                // Frames are drawn about every 200 ms, so each bubble moves about 10 pixels per
                // frame, roughly 50 per second.
                handler.postDelayed(drawRunner, 200);
            }
        }
    }
}
