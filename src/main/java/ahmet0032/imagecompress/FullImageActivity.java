/*
 * Shows one image full screen by decoding the file named in the "filePath" extra at full size.
 */
package ahmet0032.imagecompress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class FullImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);
		ImageView image=(ImageView) findViewById(R.id.fullImage);
		String path=getIntent().getStringExtra("filePath");
		// A path that cannot be decoded yields a null bitmap, which leaves the view empty.
		Bitmap bitmap=BitmapFactory.decodeFile(path);
		image.setImageBitmap(bitmap);
	}

	
	
}
