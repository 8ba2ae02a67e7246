/*
 * One queued decode: the image to decode, the callback that receives the bitmap, and a slot index.
 */
package unnamed;

final class LoadRequest {
	ImageData info;
	BitmapCallback callback;
	int index;

	LoadRequest(ImageData info, BitmapCallback callback, int index) {
		this.info = info;
		this.callback = callback;
		this.index = index;
	}
}
