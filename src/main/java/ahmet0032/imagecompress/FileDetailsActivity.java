/*
 * Shows the details of one ImageFile, received as the serializable "fileContextDetails" extra, as
 * label-value rows in a list. Rows are built only when the file still exists at its path: name,
 * modified date, size and path. Pictures and videos also get a resolution row. Pictures are
 * measured by decoding bounds only, and videos by grabbing a frame. The finished rows go to a
 * FileDetailsAdapter.
 */
package ahmet0032.imagecompress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filedetails_list);

        // The extra key must match the one the image adapters put when their details button is
        // clicked.
        ImageFile fileInformation = (ImageFile) getIntent()
                .getExtras()
                .getSerializable("fileContextDetails");

        ListView detailsList = (ListView) findViewById(R.id.listView_file_details);

        List<DetailRow> detailsRows = new ArrayList<DetailRow>();

        File file = new File(fileInformation.path);
        // If the file is gone, no adapter is set and the list stays empty.
        if (file.exists()) {

            // The name is everything after the last slash; with no slash, lastIndexOf gives -1 and
            // substring(0) keeps the whole path, e.g. "a.jpg" stays "a.jpg".
            int index = fileInformation.path.lastIndexOf("/");
            String fileName = fileInformation.path.substring(index + 1);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // Date takes epoch milliseconds, so dateModified is read as milliseconds here.
            String lastModifiedDate = sdf.format(new Date(fileInformation.dateModified));
            String size = FileUtils.formatSizeDecimal(fileInformation.size);

            String filePath = fileInformation.path;

            detailsRows.add(new DetailRow("FileName: ", fileName));
            detailsRows.add(new DetailRow("Last Modify Date: ", lastModifiedDate));
            detailsRows.add(new DetailRow("Size: ", size));
            detailsRows.add(new DetailRow("File Path: ", filePath));

            // fileType carries the media kind; any value other than "picture" or "video" adds no
            // resolution row.
            if (fileInformation.fileType.equals("picture")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so
                // even large pictures are measured cheaply; an undecodable file leaves both at -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(fileInformation.path, options);
                String resolution = options.outWidth + "x" + options.outHeight;
                detailsRows.add(new DetailRow("Resolution: ", resolution));
            } else if (fileInformation.fileType.equals("video")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(fileInformation.path);
                Bitmap videoBitmap = retriever.getFrameAtTime();//Returns a Bitmap containing the default video frame, or null if the operation fails
                try {
                    // Released right after the frame is taken, since only the bitmap's size is
                    // needed afterwards.
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Without a frame the resolution is unknown and no row is added.
                if (videoBitmap != null) {
                    String resolution = videoBitmap.getWidth() + "x" + videoBitmap.getHeight();
                    detailsRows.add(new DetailRow("Resolution: ", resolution));
                }
            }

           FileDetailsAdapter adapter = new FileDetailsAdapter(this, detailsRows);
            detailsList.setAdapter(adapter);

        }


    }

}
