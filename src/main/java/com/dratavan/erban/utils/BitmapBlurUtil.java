package com.dratavan.erban.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs the bitmap on the device with RenderScript; the result overwrites the pixels of the bitmap
 * passed in.
 */
public class BitmapBlurUtil {

    /**
     * 该方法不能在主线程中调用
     *
     * @param bitmap
     * @param radius 模糊半径，取值(0, 25]
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        // The blurred result is written back into the given bitmap
        Bitmap outBitmap = bitmap;
        // All four handles start null so the finally block releases only what was created; any
        // exception still reaches the caller after cleanup.
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;

        //Instantiate a new Renderscript
        try {
            rs = RenderScript.create(context);

            rs.setMessageHandler(new RenderScript.RSMessageHandler());

            // Allocate the input and output buffers
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // Output takes the input's type, so it has the same size and element layout that
            // copyTo needs.
            output = Allocation.createTyped(rs, input.getType());

            //Create an Intrinsic Blur Script using the Renderscript
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            /**
             * Set the radius of the blur
             * Supported range 0 < radius <= 25
             */
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output);

            // Copy the output to the blurred bitmap
            output.copyTo(outBitmap);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        // This is the same instance that was passed in.
        return outBitmap;
    }

}
