/*
 * Holds one image's metadata: its size, source, thumbnail and full-size addresses, file size, a
 * contSign string and two loading flags. DownloadDatabaseHelper stores and restores the size,
 * addresses, file size and contSign in the imagedatas2 table. It does not store position, x, y,
 * scale or the flags.
 */
package unnamed;

import java.io.Serializable;

public final class ImageData implements Serializable {
    /**
     * Both flags start false, and images rebuilt from the database also start with them false.
     */
    public boolean isLoadLargePic = false;
    public boolean isStartLoadLargePic = false;
    /**
     * x and y have no setters here, so they stay 0 and appear only in toString. position is
     * settable but is left out of toString.
     */
    private int position = 0;
    private int x;

    private int y;
    /**
     * 图片宽度
     */
    public int width;
    /**
     * 图片高度
     */
    public int height;
    public String fromUrl;

    /**
     * 缩略图地址
     */
    public String smallImageUrl;

    /**
     * 原图地址
     */
    public String objUrl;
    /**
     * Written with bindLong and read back with getInt by the database helper.
     */
    public int fileSize;

    /**
     * Stored in the t1uid column. A null value is saved as a single space.
     */
    public String contSign;

    public float scale;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public String getObjUrl() {
        return objUrl;
    }

    /**
     * 原图地址
     */
    public void setObjUrl(String objUrl) {
        this.objUrl = objUrl;
    }

    public ImageData() {
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ImageData [x=" + x + ", y=" + y + ", width=" + width
                + ", height=" + height + ", fromUrl=" + fromUrl
                + ", smallImageUrl=" + smallImageUrl + ", objUrl=" + objUrl
                + ", contsign=" + contSign + ", fileSize=" + fileSize + ", scale="
                + scale + ", isLoadLargePic=" + isLoadLargePic
                + ", isStartLoadLargePic=" + isStartLoadLargePic
                + "]";
    }
}
