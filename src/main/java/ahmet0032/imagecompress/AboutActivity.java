/*
 * Shows the about screen by inflating its layout and filling its one text view with the about
 * string resource.
 */
package ahmet0032.imagecompress;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abouts);
		
		TextView aboutText=(TextView) findViewById(R.id.textView3);
		aboutText.setText(getString(R.string.textView_about));
	}

	
	
}
