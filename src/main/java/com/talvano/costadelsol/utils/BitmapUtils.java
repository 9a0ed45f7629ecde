/*
 * Recolors a bitmap by replacing pixels near one fixed gray with a caller-given tint. It works on
 * a copy, so the input bitmap is left unchanged.
 */
package com.talvano.costadelsol.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtils {

    private static final int THRESHOLD = 25;
    private static final int TARGET = Color.parseColor("#9d9d9d");


    // Replaces pixels whose raw color value lies within THRESHOLD of TARGET with the tint color.
    public static Bitmap colorizeBitmap(Bitmap bitmap, int tintColor) {
        // setPixel needs a mutable bitmap, which is why the copy is made mutable.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = out.getWidth();
        int height = out.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int pixel = out.getPixel(x, y);
                if (pixel > TARGET + THRESHOLD || pixel < TARGET - THRESHOLD)
                    continue;
                // Matches above TARGET get the tint minus THRESHOLD, taken on the packed int; the
                // rest, an exact match included, get the tint itself.
                if (pixel > TARGET)
                    out.setPixel(x, y, tintColor - THRESHOLD);
                else
                    out.setPixel(x, y, tintColor);
            }
        }

        return out;
    }
}
