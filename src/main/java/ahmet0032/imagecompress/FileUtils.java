/*
 * Static helpers for the image list and compress tabs: turning files into ImageFile records,
 * formatting sizes and names, filtering selected entries, and deleting, sharing or compressing
 * files. createFileItem builds each record with abbreviateName and getFileType, and the other
 * helpers read those records' selected, size, name and path fields. compressImage hands one file
 * to CompressorBuilder with clamped quality; the caller supplies dimensions, format and output
 * directory.
 */
package ahmet0032.imagecompress;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import image.compressor.CompressorBuilder;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileUtils {
    /**
     * Returns true only when a regular file existed and File.delete succeeded; a missing path, a
     * directory or a failed delete all give false.
     */
    public static boolean deleteFile(String filePath) {
        boolean output = false;
        File imgFile = new File(filePath);
        if (imgFile.exists() && !imgFile.isDirectory()) {
            if (imgFile.delete()) {
                output = true;
            }
        }
        return output;
    }

    /**
     * Quality is clamped again here, so callers may pass any int. An IOException from the builder
     * is printed and reported as false; other exceptions propagate to the caller.
     */
    public static boolean compressImage(String pathName, String name, Context context, int reqWidth, int reqHeight, int quality, Bitmap.CompressFormat compressFormat, String outputPath) {
        try {
            new CompressorBuilder(context)
                    .setWidth(reqWidth)
                    .setHeight(reqHeight)
                    .setQuality(FileUtils.clampQuality(quality))
                    .setFormat(compressFormat)
                    .setDirectory(outputPath)
                    .compress(new File(pathName), name);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * digitGroups is the floor of log base 1024 of size and picks the unit, then the scaled value
     * is rounded to a whole number. Example: 1536 bytes gives a log ratio of about 1.06, so group
     * 1, and 1536 / 1024 = 1.5 shows as "2 KB" under DecimalFormat's half-even rounding.
     */
    public static String formatSizeRounded(long size) {

        if (size <= 0) return "0 KB";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Same unit choice as formatSizeRounded, but keeps one decimal and groups thousands: 1536
     * bytes gives "1.5 KB", and 500 bytes stays in group 0 as "500 B".
     */
    public static String formatSizeDecimal(long size) {
        if (size <= 0) return "0 KB";

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Bounds quality to 1..100, e.g. 0 becomes 1 and 150 becomes 100; CompressSettings and
     * compressImage both rely on it.
     */
    public static int clampQuality(int quality) {
        int clampedQuality = quality;

        if (clampedQuality > 100)
            clampedQuality = 100;
        if (clampedQuality < 1)
            clampedQuality = 1;
        return clampedQuality;
    }

    /**
     * Shortens only names longer than prefixSize + suffixSize + 2. With 16 and 10 as in
     * createFileItem, a 40-character name becomes its first 16 characters, "..", and its last 10,
     * 28 characters in total.
     */
    public static String abbreviateName(String fileName, int prefixSize, int suffixSize) {
        if (fileName.length() > prefixSize + suffixSize + 2)
            return fileName.substring(0, prefixSize) + ".." + fileName.substring(fileName.length() - suffixSize);
        else
            return fileName;
    }

    /**
     * Collects every regular file under dir depth-first into a HashSet, so the result has no
     * order. A null dir, or one whose listFiles returns null (not a directory, or an I/O error),
     * yields an empty set; any entry that isFile rejects is recursed into and ends at that same
     * null check if it is not a directory.
     */
    public static Collection<File> listFilesRecursive(File dir) {
        Set<File> files = new HashSet<>();
        if (dir == null || dir.listFiles() == null) {
            return files;
        }
        for (File entry : dir.listFiles()) {
            if (entry.isFile()) files.add(entry);
            else files.addAll(listFilesRecursive(entry));
        }
        return files;
    }

    /**
     * Indices come out in ascending order and match positions in items at the time of the call.
     */
    public static List<Integer> getSelectedIndices(List<ImageFile> items) {
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected)
                indexes.add(i);
        }
        return indexes;
    }

    /**
     * Formats the current time with a pattern such as "yyyyMMdd_HHmmss"; an invalid pattern makes
     * SimpleDateFormat throw IllegalArgumentException.
     */
    public static String getCurrentDate(String format) {
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        String output = dateFormat.format(date);
        return output;
    }

    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz". With no dot, lastIndexOf
     * gives -1 and substring(0) returns the whole name. A null name throws inside the try and
     * leaves output at its initial value.
     */
    public static String getFileExtension(String fileName) {
        String output = "";

        try {
            output = fileName.substring(fileName.lastIndexOf(".")+1);
        } catch (Exception ex) {

        }
        return output;
    }

    /**
     * Strips from the last dot on, but only when that dot is past index 0, so "photo.jpg" becomes
     * "photo" while ".nomedia" and "photo" come back unchanged.
     */
    public static String removeExtension(String fileName) {
        int lastIndex = fileName.lastIndexOf(".");
        String output = fileName;
        if (lastIndex > 0)
            output = fileName.substring(0,lastIndex);

        return output;
    }

    /**
     * Builds one ACTION_SEND_MULTIPLE intent carrying a file Uri per item path under EXTRA_STREAM,
     * all under the single MIME type image/jpeg, and starts it from the given context.
     */
    public static void shareImages(Context context, List<ImageFile> items) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");
        ArrayList<Uri> files = new ArrayList<Uri>();

        for(ImageFile item : items) {
            File file = new File(item.path);
            Uri uri = Uri.fromFile(file);
            files.add(uri);
        }

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        context.startActivity(intent);
    }

    /**
     * Same filter as getSelectedIndices, but returns the ImageFile objects themselves, in list
     * order.
     */
    public static List<ImageFile> getSelectedItems(List<ImageFile> items) {
        List<ImageFile> selected = new ArrayList<ImageFile>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected)
                selected.add(items.get(i));
        }
        return selected;
    }

    /**
     * Sums each item's size field as a long; an empty list gives 0.
     */
    public static long totalSize(List<ImageFile> files) {
        long totalSize = 0;
        for (int i = 0; i < files.size(); i++) {
            totalSize += files.get(i).size;
        }
        return totalSize;
    }

    /**
     * item.name holds the abbreviated display name, which ImageListFragment later reuses when
     * naming compressed output. selected starts false, so new records begin unselected.
     */
    public static ImageFile createFileItem(File file) {
        ImageFile item = new ImageFile();
        item.name = FileUtils.abbreviateName(file.getName(), 16, 10);
        // fileType holds the getFileType category, and dateText below holds the formatted
        // modification time.
        item.fileType = FileUtils.getFileType(file.getName());
        item.path = file.getAbsolutePath();
        item.dateModified = file.lastModified();
        Date date = new Date(file.lastModified());
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        item.dateText = df.format(date);
        // folder is the second-to-last path segment, the parent directory name:
        // "/sdcard/DCIM/cat.jpg" splits into "", "sdcard", "DCIM", "cat.jpg", and index 2 gives
        // "DCIM".
        item.folder = file.getAbsolutePath().split("/")[ file.getAbsolutePath().split("/").length - 2];
        item.size = file.length();
        item.selected = false;
        return item;
    }

    public static String getFileType(String name) {
        // Suffix matching ignores case, so "IMG.JPG" is a "picture".
        name = name.toLowerCase();
        // Names with unknown or no extension fall through every branch to "other".
        if (name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".wav"))
            return "audio";
        else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".tiff"))
            return "picture";
        else if (name.endsWith(".mp4") || name.endsWith(".wmv") || name.endsWith(".3gp") || name.endsWith(".avi") || name.endsWith(".flv") || name.endsWith(".mov") || name.endsWith(".m4v"))
            return "video";
        else if (name.endsWith(".doc") || name.endsWith(".pdf") || name.endsWith(".docx") || name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".txt") || name.endsWith(".html") || name.endsWith(".xml"))
            return "document";
        else
            return "other";
    }
}
