// Stand-in for the utility native library's directory fetcher: lists the matching files of a
// directory and hands out each one decoded, tagged with a FileImageTag.
package nativestub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talreren.core.basic_structures.EnumErrorCode;
import com.talreren.core.basic_structures.FileImageTag;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.PDFReadingParameter;
import com.talreren.utility.DirectoryFetcher;
import com.talreren.utility.UtilityException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

@Implements(DirectoryFetcher.class)
public class ShadowDirectoryFetcher extends ShadowImageSourceAdapter {
    public int[] pages;
    public PDFReadingParameter pdfReadingParameter;

    /** The files still to hand out; its buffer is not used. */
    public static class Directory extends ImageBuffer {
        private final Deque<File> files = new ArrayDeque<>();
        private int nextImageId;

        synchronized boolean hasNext() {
            return !files.isEmpty();
        }

        @Override
        public synchronized ImageData take() {
            File file = files.pollFirst();
            if (file == null) {
                return null;
            }
            Bitmap bitmap;
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                return null;
            }
            ImageData image = ImageData.fromBitmap(bitmap);
            if (image != null) {
                FileImageTag tag = new FileImageTag(file.getPath(), 0, 1);
                tag.setImageId(nextImageId++);
                image.imageTag = tag;
            }
            return image;
        }

        @Override
        public synchronized int count() {
            return files.size();
        }
    }

    @Implementation
    protected long nativeCreateInstance() {
        return NativeStandIn.create(new Directory());
    }

    @Implementation
    protected long nativeDestroyInstance(long isa) {
        return NativeStandIn.destroy(isa);
    }

    @Implementation
    protected boolean nativeHasNextImageToFetch(long isa) {
        Directory directory = NativeStandIn.get(isa);
        return directory != null && directory.hasNext();
    }

    /**
     * filter holds glob patterns of file names separated by ';' or ',' ("*.png;*.jpg"); an empty
     * filter matches every file.
     */
    @Implementation
    protected void nativeSetDirectory(long isa, String directoryPath, String filter, boolean includeSubDirectory) throws UtilityException {
        File root = new File(directoryPath);
        if (!root.isDirectory()) {
            throw new UtilityException(EnumErrorCode.EC_READ_DIRECTORY_FAILED, "Failed to read the directory " + directoryPath + ".");
        }
        List<PathMatcher> matchers = new ArrayList<>();
        for (String pattern : (filter == null ? "" : filter).split("[;,]")) {
            if (!pattern.trim().isEmpty()) {
                matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + pattern.trim().toLowerCase()));
            }
        }
        List<File> found = new ArrayList<>();
        collect(root, includeSubDirectory, matchers, found);
        Directory directory = NativeStandIn.get(isa);
        synchronized (directory) {
            directory.files.clear();
            directory.files.addAll(found);
        }
    }

    private static void collect(File folder, boolean recursive, List<PathMatcher> matchers, List<File> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                if (recursive) {
                    collect(child, true, matchers, found);
                }
                continue;
            }
            Path name = Path.of(child.getName().toLowerCase());
            if (matchers.isEmpty() || matchers.stream().anyMatch(m -> m.matches(name))) {
                found.add(child);
            }
        }
    }

    @Implementation
    protected void nativeSetPDFReadingParameter(long isa, PDFReadingParameter pdfReadingParameter) {
        this.pdfReadingParameter = pdfReadingParameter;
    }

    @Implementation
    protected void nativeSetPages(long isa, int[] pages) {
        this.pages = pages;
    }
}
