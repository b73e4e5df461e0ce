/*
 * Builds the screen that lists the images found under the public ImageCompressor folder, held in
 * the shared MainActivity.externalImages list. The list view, sort spinner, file-count label and
 * total-size label all read that one list. Static fields let refreshFileList rescan the folder and
 * rebind everything without a fragment instance. The delete and share buttons act on the selected
 * items but only go ahead for one or two of them; three or more opens a warning dialog instead.
 * Banner and interstitial ads are loaded on creation, and a share tap sometimes shows the
 * interstitial.
 */
package ahmet0032.imagecompress;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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

public class CompressFragment extends Fragment {

    /**
     * These views are static so refreshFileList can reach them; they always hold the views from
     * the most recent onCreateView.
     */
    public static ExternalImageAdapter imageAdapter;
    public static ListView fileListView;
    private static Spinner sortSpinner;
    public static TextView fileCountView;
    public static TextView totalSizeView;
    /**
     * Set in onCreateView and used by refreshFileList to build its replacement adapter.
     */
    public static Context context;

    private AdView topAdView;
    private AdView bottomAdView;
    private InterstitialAd interstitialAd;
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Replaces MainActivity.externalImages with a fresh scan, so the adapter and the sort listener
     * are rebuilt as well; the old listener would keep sorting the discarded list. Call it only
     * after onCreateView has set the static views and context.
     */
    public static void refreshFileList() {
        MainActivity.externalImages = ImageFinder.findImages(Environment.getExternalStoragePublicDirectory("ImageCompressor").getAbsolutePath());
        imageAdapter = new ExternalImageAdapter(context, MainActivity.externalImages);
        fileListView.setAdapter(imageAdapter);
        fileCountView.setText(String.valueOf(MainActivity.externalImages.size()));
        long totalSize = FileUtils.totalSize(MainActivity.externalImages);
        totalSizeView.setText(FileUtils.formatSizeRounded(totalSize));

        sortSpinner.setOnItemSelectedListener(new FileSortListener(MainActivity.externalImages, CompressFragment.imageAdapter));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.compress_layout, container, false);
        fileListView = (ListView) view.findViewById(R.id.installed_app_list);
        // Stored before any refreshFileList call can need it to construct an adapter.
        context = getContext();

        topAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);

        // The interstitial must be loaded here because the share handler checks isLoaded before
        // showing it.
        interstitialAd = new InterstitialAd(view.getContext());
        interstitialAd.setAdUnitId(adUnitId);
        bottomAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest bottomAdRequest = new AdRequest.Builder().build();
        bottomAdView.loadAd(bottomAdRequest);

        interstitialAd.loadAd(bottomAdRequest);


        // The adapter wraps the shared list itself, so an in-place sort followed by
        // notifyDataSetChanged redraws the rows in the new order.
        imageAdapter = new ExternalImageAdapter(getContext(), MainActivity.externalImages);
        fileListView.setAdapter(imageAdapter);

        sortSpinner = (Spinner) view.findViewById(R.id.spinner);
        // The listener keeps references to this exact list and adapter.
        sortSpinner.setOnItemSelectedListener(new FileSortListener(MainActivity.externalImages, imageAdapter));

        fileCountView = (TextView) view.findViewById(R.id.textViewFileCnt);
        fileCountView.setText(String.valueOf(MainActivity.externalImages.size()));

        totalSizeView = (TextView) view.findViewById(R.id.textViewAllSize);
        long totalSize = FileUtils.totalSize(MainActivity.externalImages);
        totalSizeView.setText(FileUtils.formatSizeRounded(totalSize));

        final CheckBox selectAllCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSelectAll);
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks are complements, so exactly one of them runs on each click,
                // matching the box's new state.
                if(selectAllCheckBox.isChecked())
                    imageAdapter.selectAll();

                if(!selectAllCheckBox.isChecked())
                    imageAdapter.deselectAll();
            }
        });


        Button deleteButton = (Button) view.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions within MainActivity.externalImages of the selected items; when nothing
                // is selected, the tap does nothing.
                final List<Integer> selectedIndices = FileUtils.getSelectedIndices(MainActivity.externalImages);

                if (selectedIndices.size() > 0) {

                    // Three or more selected shows only this warning and deletes nothing. For
                    // example, 3 selected opens the warning, and 2 selected opens the confirmation
                    // below.
                    if (selectedIndices.size() > 2) {

                            final AlertDialog.Builder helpAlertBuilder = new AlertDialog.Builder(v.getContext());
                            helpAlertBuilder.setTitle("Warning!");
                            helpAlertBuilder.setMessage("You can not have permission share 3 or more files at this version. You can select one file. If you can share multiple files and No ads, you can install Pro Version");


                    helpAlertBuilder.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {

                            }
                        });

                    // Opens the URI made from the play_detail_link string plus a package name in
                    // any app that can view it; if no app can, the ActivityNotFoundException
                    // becomes an error toast.
                    helpAlertBuilder.setPositiveButton("Install",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                try	{
                                    Uri uri =  Uri
                                            .parse(getString(R.string.play_detail_link)
                                                    +"com.example.imagecompresspro");

                                    Intent launchBrowser = new Intent(
                                            Intent.ACTION_VIEW, uri);
                                    startActivity(launchBrowser);

                                }
                                catch (ActivityNotFoundException e) {

                                    Toast toasterror = Toast.makeText(getActivity(),
                                            getString(R.string.toast_webbrowser_exception),
                                            Toast.LENGTH_LONG);

                                    toasterror.show();
                                    e.printStackTrace();
                                }

                            }


                        });

                    helpAlertBuilder.show();

                    }

                    // Complement of the branch above, reached with one or two selected items.
                    if (selectedIndices.size() <= 2) {



                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                        builder.setTitle(getString(R.string.alert_fileDelete_title));
                        // The count is prefixed to the message text, e.g. "2 " followed by the
                        // string resource.
                        builder.setMessage(selectedIndices.size() + " " + getString(R.string.alert_fileDelete_message));
                        builder.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //nothing to do here
                            }
                        });
                        builder.setPositiveButton(getString(R.string.alert_fileDelete_positiveButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                //now delete files
                                for (int i = 0; i < selectedIndices.size(); i++) {
                                    // Paths are read by index before removeItems runs, while the
                                    // indices still refer to the list they were taken from.
                                    FileUtils.deleteFile(MainActivity.externalImages.get(selectedIndices.get(i)).path);
                                }

                                //then remove items from adapter
                                imageAdapter.removeItems(selectedIndices);

                                //update file count and total size
                                fileCountView.setText( String.valueOf( MainActivity.externalImages.size() ) );
                                // Count and size are recomputed from the list after the adapter
                                // has removed the items.
                                long totalSize = FileUtils.totalSize(MainActivity.externalImages);
                                totalSizeView.setText(FileUtils.formatSizeRounded(totalSize));

                                // Clears select-all once nothing remains, so the box is not left
                                // checked over an empty list.
                                if(MainActivity.externalImages.size() == 0)
                                    selectAllCheckBox.setChecked(false);

                                // Rebinds the spinner to whichever adapter the static field holds
                                // now, which refreshFileList may have replaced.
                                sortSpinner.setOnItemSelectedListener(new FileSortListener(MainActivity.externalImages, imageAdapter));

                                Toast toast = Toast.makeText(getActivity(), getString(R.string.toast_fileDelete_finish),Toast.LENGTH_LONG);
                                toast.show();


                            }
                        });
                        builder.show();


                    }
                }

            }

        });


        Button shareButton = (Button) view.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected ImageFile objects themselves rather than their positions.
                List<ImageFile> selected = FileUtils.getSelectedItems(MainActivity.externalImages);
                if (selected.size() > 0) {

                    // Applies the same limit as delete: three or more selected shows the warning
                    // and shares nothing.
                    if (selected.size() > 2) {


                        final AlertDialog.Builder helpAlertBuilder = new AlertDialog.Builder(v.getContext());
                        helpAlertBuilder.setTitle("Warning!");
                        helpAlertBuilder.setMessage("You can not have permission share 3 or more files at this version. You can select one file. If you can share multiple files and No ads, you can install Pro Version");

                        helpAlertBuilder.setNegativeButton(getString(R.string.alert_fileDelete_negativeButton),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                        // Does the same as the delete warning's button: a view intent to the store
                        // URI, with a toast if no app can open it.
                        helpAlertBuilder.setPositiveButton("Install",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        try {
                                            Uri uri = Uri
                                                    .parse(getString(R.string.play_detail_link)
                                                            + "com.example.imagecompresspro");

                                            Intent launchBrowser = new Intent(
                                                    Intent.ACTION_VIEW, uri);
                                            startActivity(launchBrowser);

                                        } catch (ActivityNotFoundException e) {

                                            Toast toasterror = Toast.makeText(getActivity(),
                                                    getString(R.string.toast_webbrowser_exception),
                                                    Toast.LENGTH_LONG);

                                            toasterror.show();
                                            e.printStackTrace();
                                        }

                                    }


                                });

                        helpAlertBuilder.show();
                    }
                    if (selected.size() <= 2) {

                        Random rand = new Random();
                        // n ranges from 0 to 19, and n % 4 == 0 holds for 0, 4, 8, 12 and 16,
                        // which is 5 of 20 values. So when the ad has loaded, one tap in four
                        // shows it and shares nothing on that tap.
                        int  n = rand.nextInt(20);

                        // occasionally show the interstitial instead of sharing
                        if(interstitialAd.isLoaded() && (n % 4 == 0)){
                            interstitialAd.show();
                        }
                        else{
                              // Reached when the ad is not loaded or the random draw misses.
                              FileUtils.shareImages(getActivity(), selected);
                        }

                    }
                }
            }
        });




        return view;
    }




}
