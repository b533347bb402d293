/*
 * Helpers let tests and a manual run host the wallpaper engine inside Robolectric. find() resolves
 * the wallpaper service, show() builds and displays an engine, and frame() captures one animation
 * step from the canvas shared by all frames. Frames run only when frame() advances the paused main
 * looper.
 */
package com.zenlatix.allahmuhammadlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Stand-in for the wallpaper's host, Android's wallpaper picker and manager (see README). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreview {
    static WallpaperInfo find() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first service answering the wallpaper intent is wrapped with its metadata; an empty
        // query makes get(0) throw.
        return new WallpaperInfo(context, context.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
    }

    /** Creates the engine, attaches it to a surface of this size and shows it. */
    static WallpaperService.Engine show(int width, int height) throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true); // as attaching it to a window does
        // The surface gets its size before the engine becomes visible.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Runs the next frame and returns what it drew (the surface keeps one Canvas for all frames). */
    static String frame(WallpaperService.Engine engine) {
        SurfaceHolder holder = engine.getSurfaceHolder();
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        // Clearing the history makes the description hold only what the next task draws.
        shadowOf(canvas).resetCanvasHistory();
        // This runs just the next queued main-looper task, normally the engine's frame.
        shadowOf(Looper.getMainLooper()).runToNextTask();
        return shadowOf(canvas).getDescription();
    }

    static boolean pending() {
        // A zero next-task time means nothing is scheduled.
        return !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    @Test
    public void run() throws Exception {
        System.out.println("wallpaper: " + find().getServiceName());
        // The size property is read as "WIDTHxHEIGHT", for example 320x480; a value without an "x"
        // fails when parsed.
        String[] size = System.getProperty("size", "480x800").split("x");
        WallpaperService.Engine engine = show(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        for (int i = 1; i <= Integer.getInteger("frames", 10); i++) {
            System.out.println("frame " + i + ":\n" + frame(engine));
        }
        // This shows whether hiding cancels the queued frame.
        engine.onVisibilityChanged(false);
        System.out.println("hidden, frame pending: " + pending());
    }
}
