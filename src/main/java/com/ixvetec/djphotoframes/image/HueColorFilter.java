/*
 * Builds a ColorFilter that rotates hue by a number of degrees, clamped to ±180. createHueFilter
 * starts from an identity ColorMatrix and post-concatenates the rotation matrix built in
 * setHueRotation.
 */
package com.ixvetec.djphotoframes.image;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class HueColorFilter
{
    /**
     * Limits value to the range from -limit to limit, e.g. 250 with limit 180 gives 180.
     */
    private static float clamp(float value, float limit)
    {
        return Math.min(limit, Math.max(-limit, value));
    }

    public static ColorFilter createHueFilter(float value)
    {
        ColorMatrix cm = new ColorMatrix();
        setHueRotation(cm, value);
        return new ColorMatrixColorFilter(cm);
    }

    private static void setHueRotation(ColorMatrix mat, float h)
    {
        // Converts the clamped degrees to radians, e.g. 90 gives π/2. Zero leaves the identity
        // matrix, so the filter changes nothing.
        float angle = clamp(h, 180.0F) / 180.0F * (float) Math.PI;
        if (angle == 0.0F) return;
        float cosVal = (float)Math.cos(angle);
        float sinVal = (float)Math.sin(angle);
        // ColorMatrix reads only the first 20 entries as a 4x5 row-major matrix. The red, green
        // and blue rows mix luminance weights with cos and sin terms, and the row from index 15
        // keeps alpha unchanged with zero offsets.
        float[] values = new float[25];
        values[0] = .213f + cosVal*0.787f + sinVal*-0.213f;
        values[1] = .715f + cosVal*-0.715f +sinVal*-0.715f ;
        values[2] = .072f + cosVal*-0.072f + sinVal*0.928f;
        values[3] = 0;
        values[4] = 0;
        values[5] = .213f + cosVal*-0.213f + sinVal*0.143f;
        values[6] = .715f + cosVal*0.28500003f + sinVal*0.140f;
        values[7] = .072f + cosVal*-0.072f + sinVal*-0.283f;
        values[8] = 0;
        values[9] = 0;
        values[10] = .213f + cosVal*-0.213f + sinVal*-0.787f ;
        values[11] = .715f + cosVal*-0.715f + sinVal*0.715f;
        values[12] = .072f + cosVal*0.928f + sinVal*0.072f;
        values[13] = 0;
        values[14] = 0;
        values[15] = 0;
        values[16] = 0;
        values[17] = 0;
        values[18] = 1;
        values[19] = 0;
        values[20] = 0;
        values[21] = 0;
        values[22] = 0;
        values[23] = 0;
        values[24] = 1;
        mat.postConcat(new ColorMatrix(values));
    }

}
