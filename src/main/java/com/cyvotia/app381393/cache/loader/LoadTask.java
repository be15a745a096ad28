/*
 * Runs one LoadRequest on AsyncTask's background thread: it loads the entry, stores the returned
 * state on it and calls the listener's onLoaded. onPostExecute then calls onLoading on the main
 * thread with the same result.
 */
package com.cyvotia.app381393.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app381393.error.ErrorReporter;

public final class LoadTask extends AsyncTask<LoadRequest, Void, Integer> {
    private LoadRequest request;

    @Override
    protected final Integer doInBackground(LoadRequest... params) {
        return doLoad(params);
    }

    private Integer doLoad(LoadRequest... params) {
        Integer result;
        try {
            request = params[0];
            int state = request.getCacheEntry().load(request.getContext(), request.getListener());
            request.getCacheEntry().setState(state);

            if (request.getListener() != null) {
                request.getListener().onLoaded(request.getCacheEntry(), state);
            }
            result = state;
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Any exception, whether from load, setState or onLoaded, is reported and this fixed
            // code is returned instead; onPostExecute still passes it to onLoading.
            result = 268435712;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        if ((request != null) && (request.getListener() != null)) {
            request.getListener().onLoading(request.getCacheEntry(), result);
        }
    }
}
