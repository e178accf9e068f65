package app.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    public static byte[] readBytes(InputStream is) throws IOException {

        int length = is.available();
        byte[] buffer = new byte[length];
        is.read(buffer);
        return buffer;
    }

    public static String readString(InputStream is) throws IOException {

        return new String(readBytes(is));
    }

    public static void writeToFile(InputStream is, File file) throws IOException {

        FileOutputStream fos = new FileOutputStream(file);
        fos.write(readBytes(is));
        fos.flush();
        fos.close();
    }
}
