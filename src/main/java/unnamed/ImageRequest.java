/*
 * The constructor takes a width and height with their limits, storing none.
 */
package unnamed;

/**
 * Wanted size of a decoded picture and the largest size allowed for it.
 */
public final class ImageRequest {

    public ImageRequest(float width, int height, int maxWidth, int maxHeight) {
    }
}
