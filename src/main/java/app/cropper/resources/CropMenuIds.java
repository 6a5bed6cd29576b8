/*
 * Holds one fixed integer menu id, assigned once in a static initializer.
 */
package app.cropper.resources;

/**
 * Centralized menu IDs provided by the crop module resources.
 */
public final class CropMenuIds {

    public static final int crop_image_menu;

    static {
        crop_image_menu = 2131623938;
    }
}
