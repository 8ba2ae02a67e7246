package unnamed;

/**
 * Wanted size of a decoded picture and the largest size allowed for it.
 */
public final class ImageRequest {
    public final float width;
    public final int height;
    public final int maxWidth;
    public final int maxHeight;

    public ImageRequest(float width, int height, int maxWidth, int maxHeight) {
        this.width = width;
        this.height = height;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }
}
