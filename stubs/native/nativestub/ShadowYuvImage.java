// Stand-in for the device's YUV-to-JPEG encoder, which Robolectric's graphics lack: converts the
// NV21 frame to colours (BT.601) and compresses them as a JPEG bitmap.
package nativestub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage realYuvImage;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (realYuvImage.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] data = realYuvImage.getYuvData();
        int[] strides = realYuvImage.getStrides();
        int chromaStart = strides[0] * realYuvImage.getHeight();
        int[] colours = new int[rectangle.width() * rectangle.height()];
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                int chroma = chromaStart + (y / 2) * strides[1] + (x & ~1);
                float luma = data[y * strides[0] + x] & 0xFF;
                float v = (data[chroma] & 0xFF) - 128;
                // Frames may end one byte early, without the last U (ImageUtil pads to that length).
                float u = chroma + 1 < data.length ? (data[chroma + 1] & 0xFF) - 128 : 0;
                colours[(y - rectangle.top) * rectangle.width() + x - rectangle.left] = Color.rgb(
                        clamp(luma + 1.402f * v), clamp(luma - 0.344f * u - 0.714f * v), clamp(luma + 1.772f * u));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colours, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
