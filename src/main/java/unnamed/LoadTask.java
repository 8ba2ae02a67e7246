/*
 * Holds one queued load: request, callback and decoder flags.
 */
package unnamed;

/**
 * 一条待执行的图片加载.
 */
final class LoadTask {
	
	/**
	 * 队列中的请求项.
	 */
	ImageData request;
	
	BitmapCallback callback;
	
	/**
	 * 随请求一起交给解码器的参数.
	 */
	int flags;
	
}
