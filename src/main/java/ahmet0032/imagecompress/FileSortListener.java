/*
 * Sorts the shared ImageFile list in place when the sort spinner's selection changes. It then
 * calls notifyDataSetChanged on the adapter that displays that same list, so the rows redraw in
 * the new order. Spinner positions 0 to 7 select name, folder, size and modification date, each
 * ascending and then descending. Inner comparator classes supply each ordering.
 */
package ahmet0032.imagecompress;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileSortListener implements AdapterView.OnItemSelectedListener {

	/**
	 * Stored by reference, so sorting here reorders the caller's list. A new listener is needed
	 * whenever the caller swaps in a different list.
	 */
	private List<ImageFile> files;
	private BaseAdapter adapter;
	
	public FileSortListener(List<ImageFile> files, BaseAdapter adapter){
		this.files = files;
		this.adapter = adapter;
	}
	
	/**
	 * Positions above 7 match no branch and leave the list and adapter untouched.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		//Name Asc
		if(position == 0){
			Collections.sort(files, new NameAscComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Name Desc
		else if(position == 1){
			Collections.sort(files, new NameDescComparator());
			adapter.notifyDataSetChanged();		
		}
		
		//Folder Asc
		else if(position == 2){
			// Collections.sort is stable, so equal keys keep their earlier order. For example,
			// sorting by name and then by folder leaves each folder's files in name order.
			Collections.sort(files, new FolderAscComparator());
			adapter.notifyDataSetChanged();			
		}
		
		//Folder Desc
		else if(position == 3){
			Collections.sort(files, new FolderDescComparator());	
			adapter.notifyDataSetChanged();	
		}
		
		//Size Asc
		else if(position == 4){
			Collections.sort(files, new SizeAscComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Size Desc
		else if(position == 5){
			Collections.sort(files, new SizeDescComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Date Asc
		else if(position == 6){
			Collections.sort(files, new DateAscComparator());
			adapter.notifyDataSetChanged();
		}
		
		//Date Desc
		else if(position == 7){
			Collections.sort(files, new DateDescComparator());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
	
	
	/**
	 * Raw Comparator whose compare casts both arguments to ImageFile, so any other element type
	 * throws ClassCastException.
	 */
	class NameAscComparator implements Comparator {

		public int compareNameAsc(ImageFile f1, ImageFile f2) {
			// The comparison ignores case, so "b.png" versus "A.png" puts A.png first; a null name
			// throws NullPointerException.
			return f1.name.compareToIgnoreCase(f2.name);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareNameAsc((ImageFile) o1, (ImageFile) o2);
		}
	}
	
	class NameDescComparator implements Comparator {

		public int compareNameDesc(ImageFile f1, ImageFile f2) {
			// Descending order comes from swapping the operands rather than negating the result.
			return f2.name.compareToIgnoreCase(f1.name);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareNameDesc((ImageFile) o1, (ImageFile) o2);
		}
	}
	
	class FolderAscComparator implements Comparator {

		public int compareFolderAsc(ImageFile f1, ImageFile f2) {
			return f1.folder.compareToIgnoreCase(f2.folder);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareFolderAsc((ImageFile) o1, (ImageFile) o2);
		}
	}
	
	class FolderDescComparator implements Comparator {

		public int compareFolderDesc(ImageFile f1, ImageFile f2) {
			return f2.folder.compareToIgnoreCase(f1.folder);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareFolderDesc((ImageFile) o1, (ImageFile) o2);
		}
	}
	
	class DateAscComparator implements Comparator {

		public int compareDateAsc(ImageFile f1, ImageFile f2) {
			// Long.compareTo yields -1, 0 or 1 with no subtraction, so large timestamps cannot
			// overflow the result.
			return Long.valueOf(f1.dateModified).compareTo(f2.dateModified);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareDateAsc((ImageFile) o1, (ImageFile) o2);
		}
	}
	
	class DateDescComparator implements Comparator {

		public int compareDateDesc(ImageFile f1, ImageFile f2) {
			return Long.valueOf(f2.dateModified).compareTo(f1.dateModified);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareDateDesc((ImageFile) o1, (ImageFile) o2);
		}
	}
	
	class SizeAscComparator implements Comparator {

		public int compareSizeAsc(ImageFile f1, ImageFile f2) {
			// For example, sizes 300, 1200 and 50 become 50, 300, 1200; SizeDesc gives 1200, 300,
			// 50.
			return Long.valueOf(f1.size).compareTo(f2.size);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareSizeAsc((ImageFile) o1, (ImageFile) o2);
		}
	}
	
	class SizeDescComparator implements Comparator {

		public int compareSizeDesc(ImageFile f1, ImageFile f2) {
			return Long.valueOf(f2.size).compareTo(f1.size);
		}

		@Override
		public int compare( Object o1, Object o2) {
			return compareSizeDesc((ImageFile) o1, (ImageFile) o2);
		}
	}
}
