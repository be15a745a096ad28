/*
 * Drives the message posting screen under Robolectric against the harness's stub server, checking
 * when submit is enabled, the camera and gallery attachment paths, and the message parts the
 * server stores. Each test opens the screen with open(), which passes the server address plus a
 * path as the URL extra and keeps the controller so a test can recreate the screen. attach() and
 * pick() feed activity results back to the screen, and MediaStoreStandIn answers the media store
 * lookups those results lead to. submit() returns the outcome dialog's text, and part() reads the
 * stored fields of the first message from data/messages/0.
 */
package com.cyvotia.app381393.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.util.StubTestHarness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostingTest extends StubTestHarness {
    /**
     * The tests only compare these bytes with the stored photo part and never read them as an
     * image.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Before
    public void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /**
     * Kept so a test can call recreate() on the same screen; every open() replaces it.
     */
    private ActivityController<MessagePostageActivity> controller;

    private MessagePostageActivity open(String path) {
        Intent intent = new Intent(app, MessagePostageActivity.class)
                .putExtra("com.cyvotia.app381393.UiExtra.URL", server.baseUrl() + path);
        // setup() creates, starts and resumes the activity, so its views and submit button exist
        // when this returns.
        controller = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
        return controller.get();
    }

    /** Taps attach, picks the dialog item and returns the intent the screen started. */
    private Intent attach(MessagePostageActivity screen, int item) {
        screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // getNextStartedActivityForResult consumes the started intent, so each attach call returns
        // only the intent its own click started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** Types the text, taps submit and returns the outcome dialog's message. */
    private String submit(MessagePostageActivity screen, String text) throws Exception {
        screen.messageEditor.setText(text);
        screen.submitButton.performClick();
        return outcome();
    }

    private String part(String name) throws Exception {
        // Each form field is stored as a file named after it and read back here as UTF-8 text.
        return new String(Files.readAllBytes(new File(data, "messages/0/" + name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void submitEnablesOnText() {
        MessagePostageActivity screen = open("/message");
        assertFalse(screen.submitButton.isEnabled());
        // Text that is only spaces and line breaks still leaves submit disabled.
        screen.messageEditor.setText(" \n ");
        assertFalse(screen.submitButton.isEnabled());
        screen.messageEditor.setText("Hello");
        assertTrue(screen.submitButton.isEnabled());
    }

    @Test
    public void messageWithCameraPictureReachesServerAndClearsForm() throws Exception {
        MessagePostageActivity screen = open("/message");
        // Item 1 starts the camera; the screen chooses cameraFile before starting it, and since no
        // camera runs the test writes the picture there itself.
        Intent camera = attach(screen, 1);
        // the camera writes the picture where the screen asked
        Files.write(screen.cameraFile.toPath(), PICTURE);
        // The result carries no data intent, so the screen must take the picture from the file it
        // named, as the stored photo part later confirms.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.attachmentIndicator.getVisibility());
        // The screen is rebuilt for a new configuration before the message is sent.
        screen = controller.recreate().get();

        // submit() runs on the rebuilt screen, and the photo part still equals PICTURE, so the
        // attachment outlived recreate().
        assertEquals(text(R.string.message_postage_activity_success_notification), submit(screen, "Hello there"));
        // The device id is the Android id the harness writes into Settings.Secure before each
        // test.
        assertEquals(DEVICE_ID, part("device_id"));
        assertEquals("381393", part("application_id"));
        assertEquals("Feed Reader", part("application_name"));
        assertEquals("Hello there", part("message"));
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(data, "messages/0/photo").toPath()));
        // success clears the form
        assertEquals("", screen.messageEditor.getText().toString());
        assertFalse(screen.submitButton.isEnabled());
        assertEquals(View.GONE, screen.attachmentIndicator.getVisibility());
    }

    /** Picks the file from the gallery (the media store resolves the picked item to its path). */
    private void pick(MessagePostageActivity screen, File picture) {
        // A null file leaves a null DATA column in the row the provider returns, which the screen
        // must treat as a failed pick.
        MediaStoreStandIn.path = picture == null ? null : picture.getPath();
        Intent gallery = attach(screen, 0);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The item id in this URI is never matched: the provider answers every query with the same
        // single row.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void galleryPictureIsSentFromItsResolvedPath() throws Exception {
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), PICTURE);
        MessagePostageActivity screen = open("/message");
        // A picked item with no file path is a failed pick.
        pick(screen, null);
        // The failed pick leaves no attachment, and the next pick with a real file must still
        // attach it.
        assertEquals(View.GONE, screen.attachmentIndicator.getVisibility());
        pick(screen, picked);
        assertEquals(text(R.string.message_postage_activity_success_notification), submit(screen, "From the gallery"));
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(data, "messages/0/photo").toPath()));
    }

    @Test
    public void missingPictureAndServerErrorEachShowTheirOwnMessage() throws Exception {
        // The file is named but not created yet, so the first submit finds no picture at the
        // resolved path.
        File picked = new File(app.getCacheDir(), "gone.png");
        // This path makes the post fail, as the server error on the second submit shows.
        MessagePostageActivity screen = open("/no-message-here");
        pick(screen, picked);
        // A missing picture gives its own message, not the server error the same screen gives once
        // the file exists.
        assertEquals(text(R.string.message_postage_activity_attachment_picture_absense_error_notification), submit(screen, "Hello"));

        Files.write(picked.toPath(), PICTURE);
        assertEquals(text(R.string.message_postage_activity_server_error_notification), submit(screen, "Hello"));
        // A failed post keeps the typed text, unlike the success case, which clears the form.
        assertEquals("Hello", screen.messageEditor.getText().toString());
    }

    /** Stands in for the platform's media store: the gallery's path lookup and the camera's file scan. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static so the test can set it while Robolectric creates the provider instance; every
         * query reads it.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order and returns one row whose DATA column
         * is path, so any lookup resolves to the picked file.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        /**
         * Answers every call, whatever its method name, with the same item URI under EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
