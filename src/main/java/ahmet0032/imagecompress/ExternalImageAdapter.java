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

public class ExternalImageAdapter extends BaseAdapter {

    // context of its launcher.
    private Context context;
    private LayoutInflater inflater;
    private List<ImageFile> items;
    // load image to its thumbnail.
    public ImageLoader imageLoader;

    /**
     * Keeps the given list itself, so selection flags set here land on the caller's ImageFile
     * objects.
     */
    public ExternalImageAdapter(Context context, List<ImageFile> items) {
        super();

        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        // image found at there is placed in external directory.
        imageLoader = new ImageLoader(this.context);
    }

    // mark all item checked.
    public void selectAll() {
        // The flags live on the ImageFile objects; notifyDataSetChanged redraws so the checkboxes
        // match them.
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).selected = true;
        }
        // reload list and mark all items check box.
        notifyDataSetChanged();
    }

    // removes selected items from list.
    public void removeItems(List<Integer> indices) {
        // Indices are positions in the current list. The filtered list is also stored in
        // MainActivity, so the removal outlives this adapter.
        items = ListFilter.excludeIndices(items, indices);
        // MainActivity stores only not selected one.
        MainActivity.externalImages = items;
        // reload list.
        notifyDataSetChanged();
    }

    // mark all items unChecked.
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = false;
        }
        // reload list and deselect all items check box.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the ImageFile; callers must index into the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        // holds element of item view.
        ViewHolder holder;

        // Rows are inflated once and then recycled; the holder keeps findViewById from running on
        // every bind.
        if (row == null) {
            holder = new ViewHolder();
            // converts xml layout to view.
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
        holder.folder.setText(items.get(position).folder);
        holder.size.setText(FileUtils.formatSizeDecimal(items.get(position).size));
        holder.date.setText(items.get(position).dateText);
        try {
            // loads the item's thumbnail.
            imageLoader.displayImage(items.get(position).path, holder.thumbnail);
        } catch (OutOfMemoryError e) {
            // Requests a collection and shows the stub, so one thumbnail that fails does not stop
            // the list from drawing.
            System.gc();
            holder.thumbnail.setImageResource(R.drawable.stub);
        }

        // for selecting items.
        holder.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView, boolean isChecked
                    ) {
                        // The listener is replaced before setChecked runs below, so a recycled row
                        // writes its check state to this item, not to the one it showed before.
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
                    // Overwrites the context field, so the details button later starts from this
                    // view's context as well.
                    context = view.getContext();

                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

                    // The extension is the text after the last dot; a path with no dot uses the
                    // whole path and the lookup returns null.
                    String[] pathParts = items.get(position).path.split("\\.");

                    // check type of selected file.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension
                            (pathParts[pathParts.length - 1]);

                    // to start Activity that can hold this file type.
                    intent.setDataAndType(fileContentUri, mimeType);
                    // Any failure to open the file, including no app for the type, falls through
                    // to the in-app viewer.
                    context.startActivity(intent);
                } catch (Exception e) {
                    // starts an image full screen activity.
                    Intent image = new Intent(context,
                            FullImageActivity.class);
                    // NEW_TASK lets the start succeed even when the context is not an Activity.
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

                // The key must match the one FileDetailsActivity reads.
                fileDetailsIntent.putExtra("fileContextDetails", items
                        .get(position));
                context.startActivity(fileDetailsIntent);

            }
        });

        // show user's previously action about selection.
        holder.checkBox.setChecked(items.get(position).selected);

        return row;
    }

    // holds elements of item view.
    static class ViewHolder {
        TextView title;
        TextView size;
        TextView date;
        TextView folder;
        CheckBox checkBox;
        ImageView thumbnail;
        ImageView detailsButton;
    }
}
