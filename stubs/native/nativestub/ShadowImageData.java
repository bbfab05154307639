// Stand-in for the core native library's ImageData.nativeToBitmap: converts through ImageUtil.
package nativestub;

import android.graphics.Bitmap;

import com.talreren.core.basic_structures.CoreException;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.util.ImageUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(ImageData.class)
public class ShadowImageData {
    @RealObject
    private ImageData realImageData;

    @Implementation
    protected Bitmap nativeToBitmap() throws CoreException {
        return ImageUtil.ImgToBitmap(realImageData);
    }
}
