/*
 * Maps an int id to the file "<id>.png" in a fixed folder and decodes it afresh on every call,
 * with no in-memory copy.
 */
package imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Images kept as PNG files in a folder, each under its number. */
public class BitmapCacheBase {
    final File folder;

    public BitmapCacheBase(File folder) {
        this.folder = folder;
    }

    /** The image kept under the number; null when there is none. */
    public Bitmap getBitmap(int id) {
        File file = new File(folder, id + ".png");
        // For example, id 7 reads 7.png. A file that exists but cannot be decoded also yields
        // null, from decodeFile.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
