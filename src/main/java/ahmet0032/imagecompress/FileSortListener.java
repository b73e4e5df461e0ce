package ahmet0032.imagecompress;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts the given list in place by spinner position and redraws the adapter. The list must be the
 * one the adapter shows, or the redraw shows nothing new.
 */
public class FileSortListener implements AdapterView.OnItemSelectedListener {

	private List<ImageFile> files;
	private BaseAdapter adapter;
	
	public FileSortListener(List<ImageFile> files, BaseAdapter adapter){
		this.files = files;
		this.adapter = adapter;
	}
	
	/**
	 * Positions 0 to 7 are name, folder, size and date, each ascending then descending; this order
	 * must match the spinner entries. Any other position leaves the list unchanged.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		//Name Asc
		if(arg2 == 0){
			// Collections.sort is stable, so equal keys keep their previous relative order.
			Collections.sort(files, new NameAscComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Name Desc
		else if(arg2 == 1){
			Collections.sort(files, new NameDescComparator());
			adapter.notifyDataSetChanged();		
		}
		
		//Folder Asc
		else if(arg2 == 2){
			Collections.sort(files, new FolderAscComparator());
			adapter.notifyDataSetChanged();			
		}
		
		//Folder Desc
		else if(arg2 == 3){
			Collections.sort(files, new FolderDescComparator());	
			adapter.notifyDataSetChanged();	
		}
		
		//Size Asc
		else if(arg2 == 4){
			Collections.sort(files, new SizeAscComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Size Desc
		else if(arg2 == 5){
			Collections.sort(files, new SizeDescComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Date Asc
		else if(arg2 == 6){
			Collections.sort(files, new DateAscComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Date Desc
		else if(arg2 == 7){
			Collections.sort(files, new DateDescComparator());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
	
	
	/**
	 * Raw Comparator with casts: the list must hold only ImageFile. Name and folder comparisons
	 * ignore case and throw on a null name or folder.
	 */
	class NameAscComparator implements Comparator {

		public int compareNameAsc(ImageFile f1, ImageFile f2) {
			int compareResult = f1.name.compareToIgnoreCase(f2.name);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareNameAsc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
	
	/**
	 * Descending variants swap the arguments instead of negating the result.
	 */
	class NameDescComparator implements Comparator {

		public int compareNameDesc(ImageFile f1, ImageFile f2) {
			int compareResult = f2.name.compareToIgnoreCase(f1.name);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareNameDesc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
	
	class FolderAscComparator implements Comparator {

		public int compareFolderAsc(ImageFile f1, ImageFile f2) {
			int compareResult = f1.folder.compareToIgnoreCase(f2.folder);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareFolderAsc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
	
	class FolderDescComparator implements Comparator {

		public int compareFolderDesc(ImageFile f1, ImageFile f2) {
			int compareResult = f2.folder.compareToIgnoreCase(f1.folder);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareFolderDesc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
	
	class DateAscComparator implements Comparator {

		public int compareDateAsc(ImageFile f1, ImageFile f2) {
			// Long.compareTo avoids the overflow that subtracting two long values and casting to
			// int could cause.
			int compareResult = Long.valueOf(f1.dateModified).compareTo(f2.dateModified);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareDateAsc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
	
	class DateDescComparator implements Comparator {

		public int compareDateDesc(ImageFile f1, ImageFile f2) {
			int compareResult = (Long.valueOf(f2.dateModified)).compareTo(f1.dateModified);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareDateDesc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
	
	class SizeAscComparator implements Comparator {

		public int compareSizeAsc(ImageFile f1, ImageFile f2) {
			int compareResult = Long.valueOf(f1.size).compareTo(f2.size);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareSizeAsc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
	
	class SizeDescComparator implements Comparator {

		public int compareSizeDesc(ImageFile f1, ImageFile f2) {
			int compareResult = (Long.valueOf(f2.size)).compareTo(f1.size);
			return compareResult;
		}

		@Override
		public int compare( Object arg0, Object arg1) {
			return compareSizeDesc((ImageFile) arg0, (ImageFile) arg1);
		}
	}
}
