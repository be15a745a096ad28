/*
 * Lets the user write a message, optionally attach a picture from the album or the camera, and
 * post it to a URL passed in the launching intent. onCreate checks the URL, picks where camera
 * shots go, and wires the editor and buttons to the listener classes, which reach back into this
 * activity's package-private fields. Dialogs are managed by id: onCreateDialog builds each one on
 * its first showDialog, and the listeners call removeDialog so that the progress and failure
 * dialogs are rebuilt. The target URL and the chosen attachment path survive recreation through
 * the saved-state bundle, while cameraFile is worked out again on every create.
 */
package com.cyvotia.app381393.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.storage.ExternalDirSupport;
import com.cyvotia.app381393.config.AppInfo;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult by AttachmentChoiceListener and told apart in
     * onActivityResult.
     */
    final  static int ATTACHMENT_CAMERA_REQUEST = 0;
    final static int ATTACHMENT_ALBUM_REQUEST = 1;
    /**
     * The same key names the launching intent's extra and the saved-state entry, so both paths in
     * onCreate read the URL under it.
     */
    final static private String URL_EXTRA = "com.cyvotia.app381393.UiExtra.URL";
    final static private String ATTACHMENT_PICTURE_FILE_PATH_EXTRA = "attachment_picture_file_path";

    /**
     * Ids for showDialog and removeDialog; onCreateDialog switches on them, and any other id
     * yields a null dialog.
     */
    final static int ATTACHMENT_DIALOG = 2;
    final static int PROGRESS_DIALOG = 3;
    final static int SUCCESS_DIALOG = 4;
    final static int FAILURE_DIALOG = 5;

    /**
     * Read from the app config in onCreate; when set, SubmitClickListener gives each task the
     * client from AirplaneModeChecker.createHttpClient instead of the task's default one.
     */
    boolean useCustomClient;                        
    EditText messageEditor;
    private Button attachmentButton;
    ImageView attachmentIndicator;
    Button submitButton;

    /**
     * cameraFile is the fixed output path for camera shots; attachmentFile is what gets sent, null
     * when nothing is attached, and may be the same file as cameraFile.
     */
    File cameraFile;
    File attachmentFile;
    String targetUrl;
    /**
     * Set by SubmitResultCallback.onFailure before the failure dialog is shown, and read only when
     * onCreateDialog builds that dialog.
     */
    int errorCode;                

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the activity is being recreated, so the URL comes from saved
        // state rather than from the intent.
        boolean isRestoredActivity = savedInstanceState != null;
        if (isRestoredActivity) {
            targetUrl = savedInstanceState.getString(URL_EXTRA);

            String attachmentFilePath = savedInstanceState.getString(ATTACHMENT_PICTURE_FILE_PATH_EXTRA);
            if (attachmentFilePath != null) {
                attachmentFile = new File(attachmentFilePath);
            }
        } else {
            Intent intent = getIntent();
            // Without the extra there is nowhere to post, so the activity fails at once.
            if (! intent.hasExtra(URL_EXTRA)) {
                throw new InvalidParameterException();
            }

            targetUrl = intent.getStringExtra(URL_EXTRA);
        }
        
        // Covers both paths: a null value or a blank one such as "   ", which trims to length 0,
        // is rejected.
        if (targetUrl == null || targetUrl.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        AppInfo appInfo = SystemManager.getInstance().getConfig().getAppInfo();
        useCustomClient = appInfo.isCustomHttpClientEnabled();

        // In the fallback, for package name p the directory is /Android/data/p/files/ on external
        // storage, and the shot goes to camera_picture.jpg inside it.
        if (ExternalDirSupport.isSupported()) {
            File albumStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            cameraFile = new File(albumStorageDir, "camera_picture.jpg");
        } else {
            File oldAlbumStorageDir = new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/", getPackageName()));
            cameraFile = new File(oldAlbumStorageDir, "camera_picture.jpg"); 
        }

        setContentView(R.layout.message_postage_activity);

        messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

        // The watcher enables the submit button only for non-blank text, the same rule
        // MessageSubmitTask's constructor enforces on the message.
        messageEditor.addTextChangedListener(new SubmitEnableWatcher(this));
        attachmentButton.setOnClickListener(new AttachClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(URL_EXTRA, targetUrl);

        // Only a chosen attachment is saved; with none, the key is absent and onCreate leaves
        // attachmentFile null.
        if (attachmentFile != null) {
            outState.putString(ATTACHMENT_PICTURE_FILE_PATH_EXTRA, attachmentFile.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed(); 
        // Zero for both animation resources turns off the transition when leaving with back.
        overridePendingTransition(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for ids the switch does not handle.
        Dialog dialog = null;

        switch (id) {
        case ATTACHMENT_DIALOG: {
            AlertDialog.Builder attachmentDialogBuilder = new AlertDialog.Builder(this);

            String galleryName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
            // The gallery label is also passed on its own, so AttachmentChoiceListener can tell a
            // tap on it from a tap on the camera row.
            CharSequence[] items = {galleryName, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)};
            attachmentDialogBuilder
            .setCancelable(true)
            .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
            .setItems(items, new AttachmentChoiceListener(this, items, galleryName));

            dialog = attachmentDialogBuilder.create();
            break;
        }

        case PROGRESS_DIALOG: {
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog;
            progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification)); 
            // Not cancelable: it stays up until SubmitResultCallback removes it after the task
            // reports back.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            break;
        }

        case SUCCESS_DIALOG: {
            dialog = buildNotificationDialog(getString(R.string.message_postage_activity_success_notification));
            break;
        }

        case FAILURE_DIALOG: {
            String message;
            // Maps MessageSubmitTask's failure codes to messages; any other value, including the
            // initial 0, gets the general error text.
            switch (errorCode) {
            case MessageSubmitTask.SELFSIGNED_SERVER_CERTIFICATE_ERROR_CODE:
                message = getString(R.string.message_postage_activity_secure_connection_error_notification);
                break;

            case MessageSubmitTask.SERVER_INTERRUPT_ERROR_CODE:
                message = getString(R.string.message_postage_activity_server_error_notification);
                break;

            case MessageSubmitTask.NETWORK_UNAVAILABLE_ERROR_CODE:
                message = getString(R.string.message_postage_activity_network_error_notification);
                break;
                
            case MessageSubmitTask.ABSENT_ATTACHMENT_PICTURE_ERROR_CODE:
                message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                break;
                
            default:
                message = getString(R.string.message_postage_activity_general_error_notification);                    
            }

            dialog = buildNotificationDialog(message);
        }
        }

        return dialog;
    }

    /**
     * Shared by the success and failure dialogs. It can't be cancelled, and its single button
     * dismisses it through DismissClickListener, which also removes FAILURE_DIALOG.
     */
    private AlertDialog buildNotificationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
        .setCancelable(false)
        .setMessage(message)
        .setNeutralButton(
                               getString(R.string.outcome_dialog_single_button_caption),
                               new DismissClickListener(this));

        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick leaves the current attachment and its indicator as they were.
        if (resultCode == RESULT_OK) {     
            switch (requestCode) {
            case ATTACHMENT_CAMERA_REQUEST:
                attachmentFile = cameraFile;
                break;

            case ATTACHMENT_ALBUM_REQUEST:
                Uri pickedImageUri = data.getData();
                String[] attachmentPicturePaths = {Media.DATA};
                // Looks up the file path for the picked content URI through the media DATA column,
                // using a cursor that the activity manages.
                Cursor imageCursor = managedQuery(pickedImageUri, attachmentPicturePaths, null, null, null);

                int pathIndex = imageCursor.getColumnIndexOrThrow(Media.DATA);
                // No row, or no path in it, is a failed pick.
                String pickedImagePath = imageCursor.moveToFirst() ? imageCursor.getString(pathIndex) : null;
                if (pickedImagePath == null) {
                    return;
                }

                attachmentFile = new File(pickedImagePath);

                break;
            }

            // Marks that an attachment is set; SubmitResultCallback hides this again after a
            // successful post.
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the camera file is deleted, and not when the screen is only rebuilt for a new
        // configuration, whose restored attachment may be that file. A picture taken from the
        // album stays where it is.
        if (!isChangingConfigurations()) {
            cameraFile.delete();
        }
        super.onDestroy();
    }
}
