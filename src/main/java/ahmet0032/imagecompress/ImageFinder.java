package ahmet0032.imagecompress;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * This class is designed to obtain all images and their metadata based on the chosen folder.
 * 
 */
public class ImageFinder {

	public static ArrayList<ImageFile> findImages(String target) {
		File targetFolder = new File(target);
		ArrayList<ImageFile> images = new ArrayList<ImageFile>();
		
		for (File f : FileUtils.listFilesRecursive(targetFolder)) {
			String name = f.getName().toLowerCase();
			// The suffix match ignores case, so names ending in ".JPG" or ".PNG" are listed too.
			if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
				images.add(FileUtils.createFileItem(f));
			}
		}
		
		Log.d("File Traverse size: ", String.valueOf(images.size()));
		return images;
	}
	
	// skips images whose folder equals excludeFolder
	public static ArrayList<ImageFile> findImagesExcluding(String target, String excludeFolder) {
		File targetFolder = new File(target);
		ArrayList<ImageFile> images = new ArrayList<ImageFile>();
		
		for (File f : FileUtils.listFilesRecursive(targetFolder)) {
			String name = f.getName().toLowerCase();
			if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
				// Exact string comparison; a null excludeFolder never matches, so every image is
				// kept.
				if(!FileUtils.createFileItem(f).folder.equals(excludeFolder))
					images.add(FileUtils.createFileItem(f));
			}
		}
		Log.d("File Traverse size: ", String.valueOf(images.size()));
		return images;
	}
}
