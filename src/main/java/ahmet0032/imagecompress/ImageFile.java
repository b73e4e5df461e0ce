/*
 * Serializable record of one image's name, folder, path, size, date, type and selection.
 */
package ahmet0032.imagecompress;

import java.io.Serializable;

public class ImageFile implements Serializable{

	public String name;
	public String folder;
	public String path;
	public long size;
	public long dateModified;
	public String dateText;
	public String fileType;
	public boolean selected;
}
