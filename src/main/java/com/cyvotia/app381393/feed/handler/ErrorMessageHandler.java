/*
 * Shows a load failure. It reads the result code, view id and section from the message bundle and
 * puts the localized text for the result into the error view. It also sets the slider caption,
 * replaces the progress indicator with the refresh button and opens the error view with the view
 * id and section.
 */
package com.cyvotia.app381393.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app381393.R;
import com.cyvotia.app381393.SystemManager;
import com.cyvotia.app381393.activity.BaseActivity;
import com.cyvotia.app381393.cache.ResultMessages;
import com.cyvotia.app381393.handler.MessageHandler;

public final class ErrorMessageHandler implements MessageHandler {

    @Override
    public void handle(BaseActivity activity, Message message) {
        TextView slideText = (TextView)activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)activity.findViewById(R.id.error_text);
        // Bundle.getInt returns 0 when the key is absent, and 0 is then looked up as a result
        // code.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(ResultMessages.getLocalizedMessage(activity, result));
        slideText.setText("Aw Snap!");
        View refreshButton = activity.findViewById(R.id.slider_refresh);
        View progressButton = activity.findViewById(R.id.slider_progress);
        progressButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);

        // Show view
        SystemManager.getInstance().getView().showViewWithData(R.id.errorview, viewId, section);
    }
}
