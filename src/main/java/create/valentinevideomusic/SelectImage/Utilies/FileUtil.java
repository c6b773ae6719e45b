/*
 * Thin wrappers over File.exists and File.delete; deleteFile returns false when nothing was
 * deleted.
 */
package create.valentinevideomusic.SelectImage.Utilies;

import java.io.File;

/** File checks used by CameraActivity. */
public class FileUtil {

    public static boolean exists(File file) {
        return file.exists();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
