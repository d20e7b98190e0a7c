package com.ixrotra.camera45.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Bitmap helpers of the image tools.
 */
public class BitmapUtils {

    /**
     * Draws the view as it is on screen, at its laid-out size, over white (JPEG keeps no
     * transparency); null for a view that has no size yet.
     */
    public static Bitmap createBitmapFromView(View view) {
        // Bitmap.createBitmap throws for a width or height of 0, so an unmeasured view gets null
        // instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The canvas is shifted by the scroll offset so the part scrolled into sight is what lands
        // at 0,0.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }
}
