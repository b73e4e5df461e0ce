/*
 * Shows a list of DetailRow header/value pairs, one row per position. getItem returns the
 * DetailRow and getItemId returns the position itself. Each row view is built from the
 * filedetails_list layout, with the header and value texts filled from the matching DetailRow.
 */
package ahmet0032.imagecompress;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class FileDetailsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DetailRow> details = null;
	
	public FileDetailsAdapter(Activity activity,List<DetailRow> details) {
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.details = details;
	}
	
	public DetailRow getDetail(int position) {
		return details.get(position);
	}
	
	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row with no parent; the convertView passed in is not reused.
		View view = inflater.inflate(R.layout.filedetails_list, null);
		TextView header = (TextView) view.findViewById(R.id.textView_fileDetailsHeader);
		TextView value = (TextView) view.findViewById(R.id.textView_fileDetailsValue);
		DetailRow row = details.get(position);
		header.setText(row.getHeader());
		value.setText(row.getValue());
		return view;
	}
}
