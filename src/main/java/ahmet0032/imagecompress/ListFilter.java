/*
 * Returns a new list holding only the items whose positions are not in the index list, in their
 * original order; the input list is left unchanged.
 */
package ahmet0032.imagecompress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ListFilter {

    public static List<ImageFile> excludeIndices(
            List<ImageFile> items,
            List<Integer> indices
    ) {

        List<ImageFile> filtered = new ArrayList<ImageFile>();
        // A HashSet makes each position check constant time and absorbs duplicate indices.
        HashSet<Integer> excludeSet = new HashSet<Integer>();
        for(int i = 0; i < indices.size(); ++i) {
            excludeSet.add(indices.get(i));
        }

        for(int i = 0; i < items.size(); ++i) {
            if(excludeSet.contains(i)) {
                // do not include.
            } else {
                filtered.add(items.get(i));
            }
        }
        return filtered;
    }

}
