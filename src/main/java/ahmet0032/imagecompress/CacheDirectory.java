/*
 * Chooses the folder for cached images: a LazyList folder on mounted external storage, otherwise
 * the app's internal cache folder, creating it if it is missing.
 */
package ahmet0032.imagecompress;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirectory {
    private File cacheDir;

    public CacheDirectory(Context context){
        //Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir=new File(Environment.getExternalStorageDirectory(),"LazyList");
        else
            cacheDir=context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }
}
