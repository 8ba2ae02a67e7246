package unnamed;

import java.util.ArrayList;

/**
 * 图片加载器：持有一个请求队列，并启动一个后台线程依次处理队列里的请求.
 */
public final class ImageLoader {
	
	/**
	 * 队列.
	 */
	final ArrayList queue = new ArrayList();
	
	/**
	 * 退出标志.
	 */
	boolean stopped;
	
	/**
	 * 加载线程.
	 */
	private Thread worker;
	
	/**
	 * Creates a new image loader. 创建并启动名为 "image-loader" 的后台线程.
	 */
	public ImageLoader() {
        // Only one worker thread is started per loader, and stopped is cleared first so the loop
        // keeps running until it is set.
        if (worker == null) {
            stopped = false;
            Thread thread = new Thread(new LoadRunnable(this));
            thread.setName("image-loader");
            worker = thread;
            worker.start();
        }
    }
	
}
