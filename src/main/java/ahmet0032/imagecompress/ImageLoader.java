/*
 * Loads downsampled image thumbnails into ImageViews off the UI thread. displayImage records which
 * path each view currently wants, then either shows a cached bitmap or shows a stub and queues a
 * PhotosLoader on the thread pool. The worker decodes a bitmap sampled toward 70x70, caches it,
 * and posts a BitmapDisplayer through the handler so the view is set on the handler's thread. Both
 * the worker and the displayer re-check isImageViewReused, so a recycled view that has since asked
 * for another path never receives a stale bitmap.
 */
package ahmet0032.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {


    MemoryCache memoryCache=new MemoryCache();
    /**
     * Weak keys let ImageViews be collected along with their rows. The value is the latest path
     * requested for each view, and the map is synchronized because pool threads read it.
     */
    private Map<ImageView, String> imageViews= Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    ExecutorService executor;

    /**
     * new Handler() binds to the constructing thread's looper, so the loader must be built on the
     * UI thread for the posts to run there.
     */
    Handler handler=new Handler();//handler to display images in UI thread
    final int stubResource; //image resource to represent loading image
    CacheDirectory fileCache;

    public ImageLoader(Context context){
        stubResource = R.drawable.stub;
        fileCache=new CacheDirectory(context);
        // At most five decodes run at once; further tasks wait in the executor's queue.
        executor= Executors.newFixedThreadPool(5);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // The smaller ratio is used so neither side drops below the request. For example, a
            // 4000x3000 image at 70x70 gives round(42.9)=43 and round(57.1)=57, so 43 is chosen,
            // and a 60x60 image stays at 1.
            inSampleSize = (heightRatio < widthRatio)? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * Decodes a 70x70 downsampled bitmap from the file at the given path.
     *
     * @param url  path of the image file
     * @return  the decoded bitmap, or null if it could not be decoded
     */
    private Bitmap getBitmap(String url) {
        File f=new File(url);

        Log.d("url: ", url);

        //decode with inSampleSize
        return decodeSampledBitmap(f, 70, 70);
    }

    //Task for the queue
    private class PhotoToLoad {
        public String url;
        public ImageView imageView;

        public PhotoToLoad(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }
    }

    private void queuePhoto(String url, ImageView imageView) {
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        executor.submit(new PhotosLoader(p));
    }

    public Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight without allocating pixels; those
            // sizes feed calculateInSampleSize.
            options.inJustDecodeBounds = true;
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        } catch (final OutOfMemoryError e) {
        } catch (final Throwable t) {
        }
        // Null when the file cannot be decoded or decoding throws, including OutOfMemoryError.
        return bitmap;
    }

    public void displayImage(String url, ImageView imageView){

        Bitmap b = null;

        try{

            // Recorded before the cache lookup so any worker already running for this view sees
            // the new path as the current one.
            imageViews.put(imageView, url);
            b = memoryCache.get(url);
            if(b!=null){
                imageView.setImageBitmap(b);
            }
            else{
                queuePhoto(url, imageView);
                // The stub stays visible until BitmapDisplayer replaces it, or it stays if
                // decoding returns null.
                imageView.setImageResource(stubResource);
            }
        } catch (OutOfMemoryError e){
            if (b != null && !b.isRecycled()){
                b.recycle();
            }
            System.gc();
            imageView.setImageResource(stubResource);
        }

    }

    //Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;
        public BitmapDisplayer(Bitmap b, PhotoToLoad p){bitmap=b;photoToLoad=p;}
        public void run()
        {
            // The view may have been rebound between the post and this run, so it is checked again
            // on the display thread.
            if(isImageViewReused(photoToLoad))
                return;
            if(bitmap!=null)
                photoToLoad.imageView.setImageBitmap(bitmap);
            else
                photoToLoad.imageView.setImageResource(stubResource);
        }
    }

    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;
        PhotosLoader(PhotoToLoad photoToLoad){
            this.photoToLoad=photoToLoad;
        }

        @Override
        public void run() {
            try{
                // Checking before decoding skips work for views already rebound. The second check
                // after decoding catches rebinding during the decode, while the bitmap is still
                // cached.
                if(isImageViewReused(photoToLoad))
                    return;
                Bitmap bmp=getBitmap(photoToLoad.url);
                memoryCache.put(photoToLoad.url, bmp);
                if(isImageViewReused(photoToLoad))
                    return;


                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                handler.post(bd);
            }catch(Throwable th){
                th.printStackTrace();
            }
        }
    }

    /**
     * True when the view has no recorded path or its recorded path differs from this task's path.
     */
    boolean isImageViewReused(PhotoToLoad photoToLoad){
        String tag = imageViews.get(photoToLoad.imageView);
        if(tag == null || !tag.equals(photoToLoad.url)) {
            return true;
        }

        return false;
    }

}
