/*
 * Gallery adapter over a list of DownloadItem records. Each page is an ImageView from
 * PictureLoader.galleryView, filled from the record's file by PictureLoader.showFile at the size
 * given to the constructor. updateImages swaps in a new list and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The viewer's gallery over the download list (DownloadItem): each picture from its saved file,
 * decoded to the screen's size in the background.
 */
public class ManagerAdapter extends BaseAdapter {
    private final Context context;
    private final int width;
    private final int height;
    /**
     * Not final: updateImages replaces it, and getCount and getView always read the current list.
     */
    private ArrayList images;

    public ManagerAdapter(Context context, int width, int height, ArrayList images) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = PictureLoader.galleryView(context, convertView);
        // The list must hold DownloadItem objects; any other element throws ClassCastException
        // here.
        DownloadItem item = (DownloadItem) images.get(position);
        // The same path and size give the same cache key, so revisiting a page is served from
        // memory. getRecordFile falls back to the legacy path for old records.
        PictureLoader.showFile(view, PictureLoader.getRecordFile(item).getPath(), width, height);
        return view;
    }

    /**
     * The list changed (a picture was deleted): the gallery shows it again.
     */
    public void updateImages(ArrayList images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
