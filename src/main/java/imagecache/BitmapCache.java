/*
 * Points the PNG cache at an "images" folder inside the app's files directory. It adds one lookup
 * that scales image -1 to a requested size with filtering.
 */
package imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** The app's image cache (folder "images" of its files); image -1 is the wallpaper's background image. */
public class BitmapCache extends BitmapCacheBase {

    public BitmapCache(Context context) {
        super(new File(context.getFilesDir(), "images"));
    }

    /** The background image scaled to the size; null when there is none. */
    public Bitmap getScaledBitmap(int width, int height) {
        Bitmap bitmap = getBitmap(-1);
        // A width or height of zero or less returns the image unscaled. For example, 0 x 600 gives
        // the decoded size.
        return bitmap == null || width <= 0 || height <= 0 ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
