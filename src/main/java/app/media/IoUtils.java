/*
 * Reads an InputStream to its end in memory and returns bytes or a String, or writes them to a
 * file. No method closes the input stream, which stays with the caller.
 */
package app.media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    public static byte[] readBytes(InputStream is) throws IOException {

        // read to the end: available() only counts what can be read without blocking
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1.
        for (int n; (n = is.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream is) throws IOException {

        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(readBytes(is));
    }

    public static void writeToFile(InputStream is, File file) throws IOException {

        // The whole stream is held in memory before writing, and an existing file is overwritten.
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(readBytes(is));
        fos.flush();
        fos.close();
    }
}
