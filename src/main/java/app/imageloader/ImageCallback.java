/*
 * Result callback for ImageLoader: a local file path on success or a short failure message.
 */
package app.imageloader;

public interface ImageCallback {
    void onImageSaved(String path);
    void onImageFailed(String msg);
}
