/*
 * Takes LoadRequests from the loader's queue in order, decodes each one outside the lock and hands
 * the bitmap to the request's callback on this thread.
 */
package unnamed;

import android.graphics.Bitmap;

final class LoaderWorker implements Runnable {
	final ThumbnailLoader loader;

	LoaderWorker(ThumbnailLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		for (;;) {
			LoadRequest req;

			synchronized (loader.queue) {
				if (loader.stopped) {
					return;
				}
				if (loader.queue.isEmpty()) {
					try {
						// Interrupts are ignored; after any wake-up the loop takes the lock again
						// and checks stopped before looking at the queue.
						loader.queue.wait();
					} catch (InterruptedException ex) {
					}
					continue;
				} else {
					req = (LoadRequest) loader.queue.remove(0);
				}
			}
			
			Bitmap bitmap = BitmapDecoder.decodeBitmap(req.info);

			if (req.callback != null) {
				req.callback.onBitmapLoaded(bitmap);
			}
		}
	}
}
