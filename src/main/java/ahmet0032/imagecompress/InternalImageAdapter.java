/*
 * Feeds a ListView with rows for a list of ImageFile items, each showing name, folder, size, date
 * text, a thumbnail, a selection check box and a details button. Selection lives in each item's
 * selected flag: select-all, deselect-all and check-box changes write it, and getView re-applies
 * it whenever a row is shown. Removing items builds a filtered list through ListFilter and also
 * publishes it to MainActivity.internalImages, so both hold the same list. Thumbnail taps try an
 * external viewer and fall back to FullImageActivity, while details taps open FileDetailsActivity.
 */
package ahmet0032.imagecompress;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class InternalImageAdapter extends BaseAdapter {
    // context of its launcher.
    private Context context;
    private LayoutInflater inflater;
    /**
     * The backing list; it is the caller's list object until removeItems swaps in a new filtered
     * one.
     */
    private List<ImageFile> items;
    // load image to its thumbnail.
    public ImageLoader imageLoader;

    public InternalImageAdapter(Context context, List<ImageFile> items) {
        super();

        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        // image found are placed in internal directory.
        imageLoader = new ImageLoader(this.context.getApplicationContext());
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).selected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * The indices are positions in the current list, and duplicate or out-of-range values match
     * nothing extra. Kept items keep their selected flags because the same objects are reused.
     */
    public void removeItems(List<Integer> indices) {
        items = ListFilter.excludeIndices(items, indices);

        // MainActivity stores only not selected one.
        MainActivity.internalImages = items;
        // reload list.
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).selected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position, not the ImageFile at that position.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View row, ViewGroup parent) {
        // holds elements of item view.
        ViewHolder holder;

        // Rows are recycled: a new row is inflated and its views are looked up once, then cached
        // in a ViewHolder tag so that a reused row skips findViewById.
        if (row == null) {
            holder = new ViewHolder();
            // converts xml layout to its view.
            row = inflater.inflate(R.layout.installed_app_list, parent, false);

            holder.title = (TextView) row.findViewById(R.id.list_app_name2);
            holder.size = (TextView) row.findViewById(R.id.textView_size2);
            holder.date = (TextView) row.findViewById(R.id.textView_lastmodify2);
            holder.folder = (TextView) row.findViewById(R.id.textViewApplicationName);
            holder.thumbnail = (ImageView) row.findViewById(R.id.imageView2);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkbox_selected2);
            holder.detailsButton = (ImageView) row.findViewById(R.id.imagePictureDetailsButton);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.title.setText(items.get(position).name);
        holder.size.setText(FileUtils.formatSizeDecimal(items.get(position).size));
        holder.date.setText(items.get(position).dateText);
        holder.folder.setText(items.get(position).folder);

        // If displayImage throws OutOfMemoryError, a garbage collection is requested and the stub
        // drawable is shown instead.
        try {
            // loads the item's thumbnail.
            imageLoader.displayImage(items.get(position).path, holder.thumbnail);
        } catch (OutOfMemoryError e) {
            System.gc();
            holder.thumbnail.setImageResource(R.drawable.stub);
        }

        // for selecting items.
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // The listener is replaced before setChecked runs at the end of getView;
                    // otherwise a recycled row's old listener would write the new state into the
                    // previously shown item.
                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked
                    ) {
                        if (isChecked) {
                            // mark item as selected.
                            items.get(position).selected = true;

                        } else {
                            // mark item as not selected.
                            items.get(position).selected = false;
                        }
                    }
                });

        // opens the file in a viewer, or in full screen activity as fallback.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // get content path of chosen file.
                    Uri fileContentUri = Uri.parse("file://" + items.get(position).path);
                    // The context is taken from the clicked view and stored in the field, so the
                    // fallback below and the details button also use it.
                    context = view.getContext();

                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

                    // The MIME type comes from the text after the last dot, e.g. "/a/b.photo.jpg"
                    // gives "jpg"; a path with no dot yields the whole path, and the lookup
                    // returns null for it.
                    String[] pathParts = items.get(position).path.split("\\.");

                    // check type of selected file.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                            (pathParts[pathParts.length - 1]);

                    // to start Activity that can hold this file type.
                    intent.setDataAndType(fileContentUri, mimeType);
                    // If no activity can handle the view intent, startActivity throws and the
                    // catch opens the image in FullImageActivity instead.
                    context.startActivity(intent);
                } catch (Exception e) {
                    // starts an image full screen activity.
                    Intent image = new Intent(context,
                            FullImageActivity.class);
                    // NEW_TASK lets the fallback start even when the context is not an activity
                    // context.
                    image.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    image.putExtra("filePath",
                            items.get(position).path);
                    context.startActivity(image);
                }
            }
        });

        holder.detailsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // start fileDetailsActivity.
                Intent fileDetailsIntent = new Intent(
                        context, FileDetailsActivity.class
                );

                // ImageFile is passed as a Serializable extra, which FileDetailsActivity reads
                // back under the same key.
                fileDetailsIntent.putExtra("fileContextDetails", items
                        .get(position));
                context.startActivity(fileDetailsIntent);

            }
        });

        // show user's previously action about selection, on its item.
        holder.checkBox.setChecked(items.get(position).selected);

        return row;
    }

    // holds elements of item view.
    static class ViewHolder {
        TextView title;
        TextView size;
        TextView date;
        CheckBox checkBox;
        ImageView thumbnail;
        TextView folder;
        ImageView detailsButton;
    }
}
