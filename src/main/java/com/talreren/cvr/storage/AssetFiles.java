package com.talreren.cvr.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A helper class that read from asset files
 */
public final class AssetFiles {
    /**
     * Reads the content of the specific file as binary data.
     *
     * @param context  the context
     * @param filename the filename include the path
     * @return the binary content, or null if the file cannot be read
     */
    public static byte[] readBytes(Context context, String filename) {
        // FileNotFoundException returns null silently; any other IOException prints a stack trace
        // and also returns null, so callers cannot tell a missing asset from a failed read.
        try {
            try (InputStream inputStream = context.getAssets().open(filename)) {
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                // Only the chunk size; the result grows to fit the whole asset, and an empty asset
                // gives a zero-length array, not null.
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int dataLength;
                while ((dataLength = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, dataLength);
                }
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                byteBuffer.close();
                return byteBuffer.toByteArray();
            }
        } catch (FileNotFoundException ignored) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the content of the specific file as text.
     *
     * @param context  the context
     * @param filename the filename include the path
     * @return the text, or null if the file cannot be read
     */
    public static String readText(Context context, String filename) {
        // A missing asset returns null silently; any other IOException prints a stack trace and
        // also returns null.
        try {
            try (InputStream inputStream = context.getAssets().open(filename)) {
                StringBuilder buf = new StringBuilder();
                // InputStreamReader without a charset decodes with the platform default.
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                String str;
                while ((str = in.readLine()) != null) {
                    // Every line gets "\n", including the last. So "a\r\nb" becomes "a\nb\n", and
                    // an empty asset gives "".
                    buf.append(str).append("\n");
                }
                in.close();
                return buf.toString();
            }
        } catch (FileNotFoundException ignored) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
