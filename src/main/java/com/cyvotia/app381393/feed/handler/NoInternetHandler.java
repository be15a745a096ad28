/*
 * Reports a lost connection. It puts fixed text into the error view and slider caption and swaps
 * the progress indicator for the refresh button. It then opens the error view with the view id and
 * section from the message bundle, ignoring any result code.
 */
package com.cyvotia.app381393.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {

    @Override
    public void handle(BaseActivity activity, Message message) {
        TextView slideText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // getInt defaults to 0 and getString to null when the keys are missing.
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        slideText.setText("No Internet Connection");
        View refreshButton = activity.findViewById(R.id.slider_refresh);
        View progressButton = activity.findViewById(R.id.slider_progress);
        progressButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        // Show view
        SystemManager.getInstance().getView().showViewWithData(R.id.errorview, viewId, section);
    }
}
