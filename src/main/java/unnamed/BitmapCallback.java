/*
 * Receives the bitmap that LoaderWorker decoded for a request, on the worker's thread.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public void onBitmapLoaded(Bitmap bitmap);
}
