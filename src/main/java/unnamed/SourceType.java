/*
 * Names where the viewer's pictures come from; the enum itself holds no data.
 */
package unnamed;

/**
 * Where the viewer's pictures come from: the recommend lists and banners, the download manager, or
 * a push message.
 */
public enum SourceType {
    mRecommand, mManager, push
}
