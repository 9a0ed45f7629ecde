/*
 * Checks that colorizeBitmap recolours only pixels near the marker grey, comparing whole packed
 * ARGB ints, and returns a new bitmap.
 */
package com.talvano.costadelsol.utils;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void tintsOnlyPixelsWithinThresholdOfTheMarkerGreyAsPackedInts() {
        int grey = 0xff9d9d9d;
        int tint = 0xff448aff;
        // exact grey, +25, -25, +26 and one step off in green (+0x100)
        int[] pixels = {grey, grey + 25, grey - 25, grey + 26, grey + 0x100};
        Bitmap source = Bitmap.createBitmap(5, 1, Bitmap.Config.ARGB_8888);
        source.setPixels(pixels, 0, 5, 0, 0, 5, 1);

        int[] out = new int[5];
        BitmapUtils.colorizeBitmap(source, tint).getPixels(out, 0, 5, 0, 0, 5, 1);
        // +25 becomes tint - 25, and -25 becomes the tint itself. +26 stays, and so does +0x100,
        // which is one step in green but 256 apart as an int, since both are past the threshold.
        assertArrayEquals(new int[]{tint, tint - 25, tint, grey + 26, grey + 0x100}, out);

        source.getPixels(out, 0, 5, 0, 0, 5, 1);
        assertArrayEquals("the source stays as it was", pixels, out);
    }
}
