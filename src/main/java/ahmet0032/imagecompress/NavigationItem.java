/*
 * Holds one navigation entry's title and icon drawable, which NavigationAdapter binds into each
 * drawer row.
 */
package ahmet0032.imagecompress;

import android.graphics.drawable.Drawable;

public class NavigationItem {

    private String title;
    Drawable icon;

    public NavigationItem(String title, Drawable icon) {
        this.title = title;
        this.icon=icon;
    }

    public String getTitle() {
        return title;
    }


    public Drawable getIcon() {
        return icon;
    }


}
