/*
 * Starts the source picked in the attachment dialog, either the album picker or the camera. Each
 * is launched for a result, and its request code tells the activity's onActivityResult which case
 * came back and how to set attachmentFile.
 */
package com.cyvotia.app381393.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {
    
    private MessagePostageActivity activity;
    private CharSequence[] choices;
    private String galleryLabel;
    
    AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] choices, String galleryLabel) {
        this.activity = activity;
        this.choices = choices;
        this.galleryLabel = galleryLabel;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int item) { 
        // The tapped row is matched by its label, not its position, and any label other than the
        // gallery one means the camera.
        if (choices[item].equals(galleryLabel)) {
            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            activity.startActivityForResult(openAlbumIntent, MessagePostageActivity.ATTACHMENT_ALBUM_REQUEST);
        } else {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its picture to the activity's cameraFile, so onActivityResult only
            // has to point attachmentFile at that file.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));

            activity.startActivityForResult(openCameraIntent, MessagePostageActivity.ATTACHMENT_CAMERA_REQUEST);
        }
    }
}
