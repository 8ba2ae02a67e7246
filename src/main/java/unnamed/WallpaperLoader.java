/*
 * Process-wide loader that drives one executor. startLoading queues the recommend fetch and one
 * list fetch per page id, and each fetched list queues thumbnail tasks on the same executor. The
 * executor is created in the private constructor, so getInstance must run before enqueueItems is
 * used.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WallpaperLoader {

	private static ExecutorService executor;
	private static WallpaperLoader instance;
	/**
	 * One flag per page id, set by the matching ListLoadTask.
	 */
	boolean[] loaded;
	static {
		instance = null;
		executor = null;
	}

	public static synchronized WallpaperLoader getInstance() {
		if (instance == null) {
			instance = new WallpaperLoader();
		}
		return instance;
	}

	private WallpaperLoader() {
		// One worker, so tasks run one at a time in submission order.
		executor = Executors.newFixedThreadPool(1);
	}

	public final void startLoading(int[] pageids) {
		this.loaded = new boolean[pageids.length];
		for (int i = 0; i < loaded.length; i++) {
			loaded[i] = false;
		}
		executor.execute(new RecommendTask(this));
		for (int j = 0; j < pageids.length; j++) {
			executor.execute(new ListLoadTask(this, pageids, j));
		}
	}

	static void enqueueItems(WallpaperList wallpaperList) {
		if (wallpaperList != null) {
			ArrayList items = wallpaperList.getItems();
			for (int i = 0; i < items.size(); i++) {
				executor.execute(new ThumbnailTask(items, i));
			}
		}
	}
}
