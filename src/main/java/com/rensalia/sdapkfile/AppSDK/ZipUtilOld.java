/*
 * Packs a list of files into one flat ZIP file and reports the outcome through a callback, on the
 * calling thread, before the method returns.
 */
package com.rensalia.sdapkfile.AppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilOld {
    public interface ZipListener {
        void result(boolean isSuccess);
    }

    /**
     * Writes each file into zipFile under its own name; the listener hears false when writing fails.
     */
    public static void zipFiles(List<File> files, File zipFile, ZipListener listener) {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Entries carry only the file name, without folders. Two files with the same name
                // make putNextEntry throw a ZipException, which is an IOException, so the listener
                // hears false.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                out.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.result(false);
            return;
        }
        // Runs only after try-with-resources has closed the stream, so a failure while closing
        // also reports false.
        listener.result(true);
    }
}
