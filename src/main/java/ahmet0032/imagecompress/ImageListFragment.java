/*
 * Builds the picture tab: a list over the shared static MainActivity.internalImages with a sort
 * spinner, file count, total size, select-all box and Delete, Share and Compress buttons, plus
 * banner and interstitial ads from the Google Mobile Ads library. Each button reads the current
 * selection from that shared list; with more than two items selected it only shows a dialog whose
 * positive button opens a link, and with one or two it acts. Compress reads
 * MainActivity.compressSettings, sizes each image through ImageSizeResolver, writes into a public
 * external folder, then asks CompressFragment to refresh. The controls are wired only if the list
 * is non-empty when the view is created.
 */
package ahmet0032.imagecompress;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Random;

public class ImageListFragment extends Fragment {
    /**
     * Name of the public external-storage directory that compressed files go to, resolved through
     * Environment.getExternalStoragePublicDirectory.
     */
    private String outputDirName = "ImageCompressor";
    /**
     * Adapter over MainActivity.internalImages; package-private and assigned only when that list
     * is non-empty, so it stays null otherwise.
     */
    InternalImageAdapter adapter;
    private AdView topAdView;
    private AdView bottomAdView;
    /**
     * Loaded once per view creation; the Compress handler shows it only while isLoaded reports
     * true.
     */
    private InterstitialAd interstitialAd;
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.installed_app_list);

        // Ads
        topAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        topAdView.loadAd(request);
        interstitialAd = new InterstitialAd(rootView.getContext());
        // The ad unit has to be set on the interstitial before loadAd is called on it below.
        interstitialAd.setAdUnitId(adUnitId);

        bottomAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest requestBottom = new AdRequest.Builder().build();
        bottomAdView.loadAd(requestBottom);

        // Reuses the bottom banner's AdRequest for the interstitial load.
        interstitialAd.loadAd(requestBottom);

        Log.d("list Size:", String.valueOf(MainActivity.internalImages.size()));

        // With an empty list no adapter, spinner listener or button listener is attached, so the
        // tab shows only the inflated layout and ads.
        if(MainActivity.internalImages.size()>0) {
            adapter = new InternalImageAdapter(getContext(), MainActivity.internalImages);
            listView.setAdapter(adapter);
            final Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
            // Sorting goes through FileSortListener, which is given both the shared list and the
            // adapter.
            spinner.setOnItemSelectedListener(new FileSortListener(MainActivity.internalImages, adapter));
            final TextView txtFileCount = (TextView) rootView.findViewById(R.id.textViewFileCnt);
            txtFileCount.setText(String.valueOf(MainActivity.internalImages.size()));
            final TextView txtAllFileSize = (TextView) rootView.findViewById(R.id.textViewAllSize);

            txtAllFileSize.setText(FileUtils.formatSizeRounded(FileUtils.totalSize(MainActivity.internalImages)));

            final CheckBox chkSelectAll = (CheckBox) rootView.findViewById(R.id.checkBoxSelectAll);
            chkSelectAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks read the box state after the click has toggled it, so exactly
                    // one runs: checked selects every row, unchecked clears every row.
                    if(chkSelectAll.isChecked())
                        adapter.selectAll();
                    if(!chkSelectAll.isChecked())
                        adapter.deselectAll();
                }
            });
            final Button btnDelete = (Button) rootView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Indices are captured once, at click time, and the dialog callbacks below use
                    // this snapshot even if the selection changes while a dialog is open.
                    final List<Integer> selectedItemIndexes = FileUtils.getSelectedIndices(MainActivity.internalImages);
                    if (selectedItemIndexes.size() > 0) {
                        // More than two selections only show a dialog: the negative button does
                        // nothing, and Install opens a link built from R.string.play_detail_link,
                        // toasting if no activity can handle it. Nothing is deleted on this path.
                        if (selectedItemIndexes.size()>2) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                            alert.setTitle("Warning!");
                            alert.setMessage("You can not have permission delete 3 or more files at this version. You can select one file. " +
                                    "If you can share multiple files and No ads, you can install Pro Version");
                            alert.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        Uri proUri = Uri.parse(getString(R.string.play_detail_link) + "com.example.imagecompresspro");
                                        Intent proAppIntent = new Intent(Intent.ACTION_VIEW, proUri);
                                        startActivity(proAppIntent);
                                    } catch (ActivityNotFoundException anfe) {
                                        Toast.makeText(getActivity(), getString(R.string.toast_webbrowser_exception), Toast.LENGTH_LONG).show();
                                        anfe.printStackTrace();
                                    }
                                }
                            });
                            alert.show();
                        }
                        // Complements the check above, so one or two selections reach the
                        // confirmation dialog, whose message starts with the count, e.g. "2 "
                        // followed by the message string.
                        if (selectedItemIndexes.size()<=2){
                            AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                            alert.setTitle(getString(R.string.alert_fileDelete_title));
                            alert.setMessage(selectedItemIndexes.size() + " " + getString(R.string.alert_fileDelete_message));
                            alert.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.setPositiveButton(getString(R.string.alert_fileDelete_positiveButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Files are deleted from disk before adapter.removeItems,
                                    // because the indices point into MainActivity.internalImages
                                    // and would no longer match the same entries once items are
                                    // removed.
                                    for (int i = 0; i < selectedItemIndexes.size(); i++) {
                                        FileUtils.deleteFile(MainActivity.internalImages.get(selectedItemIndexes.get(i)).path);
                                    }
                                    adapter.removeItems(selectedItemIndexes);
                                    // Count and total are recomputed from
                                    // MainActivity.internalImages, the list the adapter was built
                                    // on, after the removal.
                                    txtFileCount.setText(String.valueOf(MainActivity.internalImages.size()));
                                    long fileSize = FileUtils.totalSize(MainActivity.internalImages);
                                    txtAllFileSize.setText(FileUtils.formatSizeRounded(fileSize));
                                    // Unchecks select-all once nothing is left to select.
                                    if (MainActivity.internalImages.size() == 0)
                                        chkSelectAll.setChecked(false);
                                    // Attaches a fresh FileSortListener over the list and adapter
                                    // after the deletion.
                                    spinner.setOnItemSelectedListener(new FileSortListener(MainActivity.internalImages, adapter));
                                    Toast.makeText(getActivity(), getString(R.string.toast_fileDelete_finish), Toast.LENGTH_LONG).show();
                                }
                            });
                            alert.show();
                        }
                    }
                }
            });

            Button btnShare = (Button) rootView.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share works on the ImageFile objects rather than indices, since shareImages
                    // needs their paths.
                    List<ImageFile> selectedItems = FileUtils.getSelectedItems(MainActivity.internalImages);
                    if (selectedItems.size() > 0) {
                        // Same more-than-two gate as Delete; only one or two items reach
                        // shareImages, launched from the hosting activity.
                        if (selectedItems.size()>2) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                            alert.setTitle("Warning!");
                            alert.setMessage("You can not have permission share 3 or more files at this version. You can select one file. " +
                                    "If you can share multiple files and No ads, you can install Pro Version");
                            alert.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        Uri proUri = Uri.parse(getString(R.string.play_detail_link) + "com.example.imagecompresspro");
                                        Intent proAppIntent = new Intent(Intent.ACTION_VIEW, proUri);
                                        startActivity(proAppIntent);
                                    } catch (ActivityNotFoundException anfe) {
                                        Toast.makeText(getActivity(), getString(R.string.toast_webbrowser_exception), Toast.LENGTH_LONG).show();
                                        anfe.printStackTrace();
                                    }
                                }
                            });
                            alert.show();
                        }
                        if (selectedItems.size()<=2){
                            FileUtils.shareImages(getActivity(), selectedItems);
                        }
                    }
                }
            });
            Button btnCompress = (Button) rootView.findViewById(R.id.btnCompress);
            btnCompress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String outputPath, dateText, outputName;
                    // Same click-time snapshot of selected indices as in Delete.
                    final List<Integer> selectedItemIndexes = FileUtils.getSelectedIndices(MainActivity.internalImages);
                    if (selectedItemIndexes.size() > 0) {
                        // More than two selections get the dialog instead of any compression.
                        if (selectedItemIndexes.size()>2) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
                            alert.setTitle("Warning!");
                            alert.setMessage("You can not have permission delete 3 or more files at this version. You can select one file. " +
                                    "If you can select multiple files and No ads, you can install Pro Version");
                            alert.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.setPositiveButton("Install", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        Uri proUri = Uri.parse(getString(R.string.play_detail_link) + "com.example.imagecompresspro");
                                        Intent proAppIntent = new Intent(Intent.ACTION_VIEW, proUri);
                                        startActivity(proAppIntent);
                                    } catch (ActivityNotFoundException anfe) {
                                        Toast.makeText(getActivity(), getString(R.string.toast_webbrowser_exception), Toast.LENGTH_LONG).show();
                                        anfe.printStackTrace();
                                    }
                                }
                            });
                            alert.show();
                        }
                        if (selectedItemIndexes.size()<=2){

                        // Each selected image is compressed in turn directly inside this click
                        // handler, with size mode, format, quality and naming re-read from
                        // MainActivity.compressSettings on every pass.
                        for (int i = 0; i < selectedItemIndexes.size(); i++) {
                            ImageFile imgFile = MainActivity.internalImages.get(selectedItemIndexes.get(i));
                            // Resolves to the public external directory named by outputDirName;
                            // every pass produces the same path.
                            outputPath = Environment.getExternalStoragePublicDirectory(outputDirName).getAbsolutePath();
                            Random r = new Random();
                            // n is drawn fresh for each image from 0 to 19; of those 20 values, 0,
                            // 4, 8, 12 and 16 pass the n % 4 == 0 test below.
                            int n = r.nextInt(20);
                            // The size mode must be a decimal integer string, or resolveSize
                            // throws NumberFormatException.
                            ImageSize imageSize = ImageSizeResolver.resolveSize(MainActivity.compressSettings.getSizeMode(), imgFile.path);
                            Bitmap.CompressFormat imgFormat = MainActivity.compressSettings.getFormat();
                            int quality = MainActivity.compressSettings.getQuality();
                            // Keeping the original name reuses imgFile.name, the abbreviated
                            // display name from createFileItem, so a long name carries its ".."
                            // into the output file name.
                            if (MainActivity.compressSettings.isKeepOriginalName())
                                outputName = imgFile.name;
                            else {
                                // Otherwise a timestamp goes before the extension: "cat.png"
                                // becomes "cat_" plus the yyyyMMdd_HHmmss stamp plus ".png".
                                dateText = FileUtils.getCurrentDate("yyyyMMdd_HHmmss");
                                outputName = FileUtils.removeExtension(imgFile.name) + "_" + dateText + "." + FileUtils.getFileExtension(imgFile.name);
                            }
                                // Show the interstitial for roughly one in four compressed images
                                if (interstitialAd.isLoaded() && (n % 4 == 0)) {
                                    // The ad is shown first and compression then runs with the
                                    // same arguments as in the else branch, so the ad never gates
                                    // compression.
                                    interstitialAd.show();
                                    FileUtils.compressImage(imgFile.path, outputName, v.getContext(), imageSize.getWidth(), imageSize.getHeight(), quality, imgFormat, outputPath);
                                } else {
                                    FileUtils.compressImage(imgFile.path, outputName, v.getContext(), imageSize.getWidth(), imageSize.getHeight(), quality, imgFormat, outputPath);
                                }
                        }
                        // After the loop: clear select-all, attach a fresh sort listener, and have
                        // the compress tab reload its list through the static
                        // CompressFragment.refreshFileList.
                        chkSelectAll.setChecked(false);
                        spinner.setOnItemSelectedListener(new FileSortListener(MainActivity.internalImages, adapter));
                        CompressFragment.refreshFileList();
                            Toast.makeText(v.getContext(), "Image compression finished, You can see files Compressed Tab in few seconds", Toast.LENGTH_LONG).show();
                    }
                    }
                }
            });
        }
        // Returned whether or not the list had items.
        return rootView;
    }

}
