package ahmet0032.imagecompress;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Thumbnails by path for ImageLoader, shared by its worker threads. The least recently used ones
 * are dropped past MAX_ENTRIES; a null bitmap is kept like any other.
 */
public class MemoryCache {
    private static final int MAX_ENTRIES = 100;

    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                    return size() > MAX_ENTRIES;
                }
            });

    public Bitmap get(String id) {
        return cache.get(id);
    }

    public void put(String id, Bitmap bitmap) {
        cache.put(id, bitmap);
    }
}
