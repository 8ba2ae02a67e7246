/*
 * Runs the worker loop of ImageLoader's thread. Under the queue's lock it checks the stop flag and
 * takes the oldest task, then decodes and calls back outside the lock.
 */
package unnamed;

/**
 * 后台线程依次取出 queue 里的请求并解码. 没有请求时，等待. 
 */
final class LoadRunnable implements Runnable {

    LoadRunnable(ImageLoader loader) {
    	this.loader = loader;
	}

	public final void run() {
        for (;;) {
        	LoadTask task;
            // The stop flag and the queue are read under the queue's monitor; a producer must add
            // tasks and call notify on the same object while holding it, or a waiting worker never
            // wakes.
            synchronized (loader.queue) {
                if (loader.stopped) {
                    return;
                }
                if (loader.queue.isEmpty()) {
                    try {
                    	// An interrupt is swallowed and, like a notify, sends the loop back to
                    	// recheck the stop flag and the queue.
                    	loader.queue.wait();
                    }
                    catch (InterruptedException imagedownloader) {
                    	
                    }
                    continue;
                }
                task = (LoadTask) loader.queue.remove(0);
            }
            ImageData request = task.request;
            BitmapCallback callback = task.callback;
            // Decoding runs after the lock is released, so producers can queue while a bitmap
            // decodes; the callback runs on this worker thread.
            callback.onBitmapLoaded(BitmapDecoder.decode(request, task.flags));
        }
    }

    final ImageLoader loader;

}
