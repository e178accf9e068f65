/*
 * Replaces ImageReader's getSurface and acquireLatestImage so that pixels drawn into the reader's
 * surface come back as images. getSurface creates one bitmap-backed surface per reader on its
 * first call. Drawing through that surface and posting sets posted. From then on, each
 * acquireLatestImage copies the current bitmap into a new single-plane image.
 */
package com.calmera.card.service;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.ByteBuffer;

/**
 * Stand-in for the device's screen buffer behind an ImageReader (tests and the start launcher use it
 * with @Config(shadows = ShadowFrameReader.class)). Robolectric 4.18.1 has none that carries pixels:
 * its native ImageReader hands out a new, empty image on every acquire, so acquireLatestImage never
 * returns, and its surface locks a 0x0 canvas; its legacy one keeps no pixels and gives no planes.
 * Here the reader's surface is a bitmap of the reader's size, as the screen: once something is drawn
 * into it and posted, every acquireLatestImage returns the screen as it stands, as one RGBA_8888
 * plane (the app paces and drops frames itself, as it does with a live screen).
 */
@Implements(ImageReader.class)
public class ShadowFrameReader {
    @RealObject
    private ImageReader reader;
    private FrameSurface surface;

    @Implementation
    protected synchronized Surface getSurface() {
        // Sized from the real reader on first use; both methods synchronize on the shadow, so
        // concurrent first calls create only one surface.
        if (surface == null) surface = new FrameSurface(reader.getWidth(), reader.getHeight());
        return surface;
    }

    @Implementation
    protected synchronized Image acquireLatestImage() {
        // Null until the first post; there is no queue, so every later call returns the same
        // picture until something is drawn again.
        if (surface == null || !surface.posted) return null;
        return new Frame(surface.screen);
    }

    private static final class FrameSurface extends Surface {
        final Bitmap screen;
        /**
         * volatile so a post on one thread is seen by a check on another.
         */
        volatile boolean posted;

        FrameSurface(int width, int height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rect is ignored: the canvas always covers the whole bitmap, and what was
            // drawn before stays underneath.
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            posted = true;
        }
    }

    private static final class Frame extends Image {
        final int width, height;
        final ByteBuffer pixels;

        Frame(Bitmap screen) {
            width = screen.getWidth();
            height = screen.getHeight();
            // ARGB_8888 bitmaps copy out as the bytes R, G, B, A, 4 per pixel, which matches the
            // RGBA_8888 format reported below; drawing done after the copy does not reach this
            // frame.
            pixels = ByteBuffer.allocate(screen.getByteCount());
            screen.copyPixelsToBuffer(pixels);
            // copyPixelsToBuffer leaves the position at the end; rewinding lets readers start at
            // byte 0.
            pixels.rewind();
        }

        @Override public int getFormat() { return PixelFormat.RGBA_8888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[]{new Plane() {
                // Rows are packed with no padding: a 100-pixel row is 400 bytes.
                @Override public int getRowStride() { return width * 4; }
                @Override public int getPixelStride() { return 4; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            }};
        }
    }
}
