package com.cyvotia.app381393.imageloader;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.handler.MessageHandler;
import com.cyvotia.app381393.image.cache.ImageCacheRef;
import com.cyvotia.app381393.service.LogService;
import com.cyvotia.app381393.ui.SafeBitmapDrawable;

/**
 * ImageLoadHandler is used for completing image loading
 * after ImageLoader has finished retrieving an image
 * and displaying it within the provided ImageView
 */
public final class ImageLoadHandler implements MessageHandler {

    /**
     * Static, so it is shared by every handler and holds the most recently loaded drawable, which
     * recycleBitmap frees.
     */
    private static SafeBitmapDrawable sharedDrawable;
    /**
     * ViewFlipper within which the ImageView is displayed
     */
    private ViewFlipper flipper;

    /**
     * ImageView where the image is displayed
     */
    private ImageView imageView;

    /**
     * TextView where the image caption is displayed
     */
    private TextView captionView;

    /**
     * URL of the image which has been loaded
     */
    private String imageUrl;

    /**
     * Caption of the image which has been loaded
     */
    private String caption;

    /**
     * Constructor
     *
     * @param flipper view flipper used for hosting the image and image caption
     * @param caption image caption
     * @param imageUrl image URL
     * @param captionView textview hosting the image caption
     * @param imageView image view which needs to be updated with the image
     */
    public ImageLoadHandler(ViewFlipper flipper, ImageView imageView,
                            TextView captionView, String imageUrl, String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    @Override
    public final void handle(BaseActivity activity, Message message) {
        LogService.getLogger().debug("Image [" + imageUrl + "] loaded");

        ImageCacheRef entry = (ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache().get(imageUrl);
        // Child 2 is the fallback view and child 1 is the image, so the flipper needs at least
        // three children.
        int index = 2;
        if (entry != null) {
            sharedDrawable = entry.loadDrawable(activity);
        }
        // A drawable whose bitmap is invalid, or none loaded for this url, shows the fallback
        // child instead of the image.
        if (entry != null && sharedDrawable != null && !sharedDrawable.isBitmapInvalid()) {
            imageView.setImageDrawable(sharedDrawable);
            // A caption view is optional. Without one, only the image is shown.
            if (captionView != null) {
                captionView.setText(caption);
            }
            // Show the image
            index = 1;
        } else {
            // Image didn't load, show the fallback child instead
            LogService.getLogger().warn("No valid reference for image [" + imageUrl + "]");
        }
        flipper.setDisplayedChild(index);

    }

    /**
     * Frees the bitmap of the most recent drawable while the static reference is kept. Views still
     * showing it must not draw it afterwards. System.gc() is only a hint.
     */
    public static void recycleBitmap() {
        if (sharedDrawable != null) {
            sharedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}
