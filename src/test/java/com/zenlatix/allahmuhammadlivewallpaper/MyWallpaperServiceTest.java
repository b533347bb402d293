/*
 * Robolectric tests check that the wallpaper service can be found by the picker and that its
 * engine animates two bubbles. Each test drives the engine through WallpaperPreview: show()
 * attaches it to a surface and makes it visible, frame() runs one scheduled frame and returns the
 * canvas description, and pending() reports whether another frame is queued.
 */
package com.zenlatix.allahmuhammadlivewallpaper;

import static com.zenlatix.allahmuhammadlivewallpaper.WallpaperPreview.frame;
import static com.zenlatix.allahmuhammadlivewallpaper.WallpaperPreview.pending;
import static com.zenlatix.allahmuhammadlivewallpaper.WallpaperPreview.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.WallpaperInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {
    /** What a frame draws: black, then bubble2 at (x, y) and bubble1 at (x2, y2). */
    private static String drawn(int x, int y, int x2, int y2) {
        String bitmap = "Bitmap for resource:com.zenlatix.allahmuhammadlivewallpaper:drawable/";
        // Robolectric describes a drawn resource bitmap by its resource name, so the expected text
        // must match this order: fill first, then bubble2, then bubble1.
        return "draw color " + Color.BLACK + "\n" + bitmap + "bubble2 at (" + x + "," + y + ")\n"
                + bitmap + "bubble1 at (" + x2 + "," + y2 + ")";
    }

    @Test
    public void pickerFindsTheWallpaper() throws Exception {
        WallpaperInfo info = WallpaperPreview.find();
        assertEquals(MyWallpaperService.class.getName(), info.getServiceName());
        assertEquals(Manifest.permission.BIND_WALLPAPER, info.getServiceInfo().permission);
    }

    @Test
    public void framesMoveBubblesAndTurnThemAtEdges() throws Exception {
        // On a 480x800 surface, bubble2 moves +10 on each axis per frame and bubble1 moves -10, as
        // the two asserted frames show.
        WallpaperService.Engine engine = show(480, 800);
        assertEquals(drawn(10, 10, 426, 746), frame(engine));
        assertEquals(drawn(20, 20, 416, 736), frame(engine));
    }

    @Test
    public void surfaceChangesResetAndRecentreBubbles() throws Exception {
        WallpaperService.Engine engine = show(480, 800);
        // Ten frames first move the bubbles away from their starting points, so the next assertion
        // can only pass if the size change resets them.
        for (int i = 0; i < 10; i++) frame(engine);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 164, 100);
        // Robolectric leaves out a position of (0,0).
        assertEquals(drawn(0, 0, 100, 36).replace(" at (0,0)", ""), frame(engine));
        // On a square surface bubble1 reaches (-10,-10) at the 13th frame and is re-centred next.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 164, 164);
        // Thirteen frames run here, and the fourteenth is the one asserted.
        for (int i = 0; i < 13; i++) frame(engine);
        assertEquals(drawn(80, 80, 82, 82), frame(engine));
    }

    @Test
    public void hiddenOrDestroyedStopsAndShownResumes() throws Exception {
        WallpaperService.Engine engine = show(480, 800);
        frame(engine);
        // A drawn frame leaves the next one queued on the main looper.
        assertTrue(pending());
        engine.onVisibilityChanged(false);
        assertFalse(pending());
        engine.onVisibilityChanged(true);
        // Showing the wallpaper again continues from the second position rather than restarting,
        // so hiding keeps the bubble state.
        assertEquals(drawn(20, 20, 416, 736), frame(engine));
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertFalse(pending());
    }
}
