/*
 * Hands decode requests to one background worker. enqueue appends under the queue's lock and wakes
 * waiters, cancel drops a pending request, and takeIds empties the queue and returns its slot
 * indexes. The worker is given this loader, and with it the same queue and the stopped flag.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Queues decode requests for a single background worker thread. The queue list doubles as the lock
 * and the wake-up monitor.
 */
public final class ThumbnailLoader {
	final ArrayList queue = new ArrayList();
	boolean stopped;
	Thread thread;
	
	public ThumbnailLoader()
	{
		startThread();
		
	}

	public final void enqueue(ImageData info, BitmapCallback callback, int index) {
		// If the thread field is null, enqueue starts a new worker before adding the request.
		if (thread == null) {
			startThread();
		}
		synchronized (queue) {
			LoadRequest request = new LoadRequest(info, callback, index);
			queue.add(request);
			// Wakes the worker if it is blocked waiting on an empty queue.
			queue.notifyAll();
		}
	}

	/**
	 * Removes only the first request whose info is this same object (identity, not equals).
	 */
	public final boolean cancel(ImageData info) {
		ArrayList list = queue;
		
		synchronized (list) {
			int id = -1;

			// Requests the worker has already taken are no longer in the list, so cancel returns
			// false for them.
			for (int i = 0; i < queue.size(); i++) {
				LoadRequest req = (LoadRequest) queue.get(i);
				if (req.info == info) {
					id = i;
					break;
				}
			}

			if (id >= 0) {
				queue.remove(id);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Drains the queue and returns the slot indexes in queue order. The drained requests'
	 * callbacks are never called.
	 */
	public final int[] takeIds() {
		synchronized (queue) {
			int items = queue.size();
			// An empty queue gives a zero-length array.
			int[] ids = new int[items];

			for (int i = 0; i < items; i++) {
				ids[i] = ((LoadRequest) queue.get(i)).index;
			}

			queue.clear();

			return ids;
		}
	}

	private void startThread() {
		if (thread == null) {
			// stopped is reset before the new worker starts, so a stop left from an earlier worker
			// is not seen.
			stopped = false;
			Thread t = new Thread(new LoaderWorker(this));
			t.setName("image-loader");
			thread = t;
			t.start();
		}
	}

}
