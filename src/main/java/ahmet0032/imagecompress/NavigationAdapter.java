/*
 * Binds NavigationItem titles and icons into drawer rows. It reuses convertView and keeps a
 * ViewHolder in the row's tag, so the findViewById lookups run only when a row is first inflated.
 */
package ahmet0032.imagecompress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NavigationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<NavigationItem> items;

    public NavigationAdapter(Context context, List<NavigationItem> items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the NavigationItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated against the parent for layout params, but with attachToRoot false, because
            // the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.navigation_drawer_list, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.list_navigation_app__name);
            holder.icon = (ImageView) convertView.findViewById(R.id.navigation_app__icon);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the title and icon views are reused
            // and only their contents change below.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).getTitle());
        holder.icon.setImageDrawable(items.get(position).getIcon());

        return convertView;
    }


    static class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
