/*
 * Ends a load with an error message. It hides the progress indicator, shows the refresh button and
 * passes the bundle's "text" string to Dialogs.showErrorDialog.
 */
package com.cyvotia.app381393.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.handler.MessageHandler;
import com.cyvotia.app381393.util.Dialogs;

public final class ToastHandler implements MessageHandler {

    @Override
    public void handle(BaseActivity activity, Message message) {
        View refreshButton = activity.findViewById(R.id.slider_refresh);
        View progressButton = activity.findViewById(R.id.slider_progress);

        // Show slider content
        progressButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        // getString returns null when the message carries no "text" key.
        Dialogs.showErrorDialog(activity, message.getData().getString("text"));
    }
}
