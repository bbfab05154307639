/*
 * Reads and writes whole files on disk, reading text or bytes back through 1024-byte buffered
 * loops. Failures print a stack trace instead of throwing, so callers see them as an empty string
 * or null result.
 */
package com.talreren.cvr.storage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileHelper {
    public static void writeBytes(byte[] bytes, File file) {
        // Missing parent directories are created first; if mkdirs fails, the failure shows up as
        // an IOException when the stream opens, which is only printed.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readText(File filePath) {
        // A missing file yields an empty string rather than null, unlike readBytes.
        if (!filePath.exists()) {
            return "";
        }
        String text = "";
        InputStreamReader inputStreamReader = null;
        try {
            try (FileInputStream inputStream = new FileInputStream(filePath)) {
                inputStreamReader = new InputStreamReader(inputStream);
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Every line gets "\n", as AssetFiles.readText does: "a\nb" reads as "a\nb\n".
                        stringBuilder.append(line).append("\n");
                    }
                    text = stringBuilder.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    public static byte[] readBytes(File filePath) {
        // A missing file returns null, and a read error also leaves data null.
        if (!filePath.exists()) {
            return null;
        }
        byte[] data = null;
        try {
            try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] bytes = new byte[1024];
                int length;
                // read returns how many bytes it filled, so only that many are copied; a 2500-byte
                // file takes reads of 1024, 1024 and 452.
                while ((length = fileInputStream.read(bytes)) != -1) {
                    byteArrayOutputStream.write(bytes, 0, length);
                }
                data = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }
}
