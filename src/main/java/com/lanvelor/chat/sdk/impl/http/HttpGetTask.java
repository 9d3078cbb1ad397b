/*
 * Runs an HTTP GET on an AsyncTask worker thread, retrying on exceptions, and reports the outcome
 * on the main thread through the subclass callbacks onSuccess or onFailure. doInBackground calls
 * fetch, which makes up to five attempts; onPostExecute passes the result to deliver. The url,
 * error and cancelled fields are shared between fetch on the worker thread and deliver on the main
 * thread. A non-200 response is not retried: its description goes into error, and deliver reports
 * it instead of any body. After the second failed attempt, if an alternate base URL is available,
 * fetch rewrites the URL, raises the timeout and retries without sleeping.
 */
package com.lanvelor.chat.sdk.impl.http;

import android.os.AsyncTask;

import com.lanvelor.chat.sdk.impl.loader.UpdateManager;
import com.lanvelor.chat.sdk.impl.util.LogUtil;
import com.lanvelor.chat.sdk.impl.util.NetworkUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpGetTask extends AsyncTask<String, Integer, String> {

    /**
     * HttpClient that created the task; fetch reads only its context, to check network
     * availability between retries.
     */
    final HttpClient owner;

    String url = "";
    /**
     * When true, deliver drops the outcome silently and fetch stops retrying after the current
     * failed attempt.
     */
    boolean cancelled = false;
    /**
     * Written by fetch with either the HTTP status text or the exception description; deliver
     * gives it precedence over any result.
     */
    String error = null;

    public HttpGetTask(HttpClient client, String url) {
        owner = client;
        // Appending "" stores the text "null" for a null url rather than null itself.
        this.url = url + "";
    }

    abstract void onFailure(String error);
    abstract void onSuccess(String data);

    protected void onProgress(Integer... progress) {
        if (progress != null && progress.length > 0) {
        }
    }

    /**
     * Checks run in order: error, then null result, then blank result. Unless the task is
     * cancelled, exactly one callback fires. For example, a 404 response yields
     * onFailure("response code: 404 -> " plus the error body).
     */
    protected void deliver(String result) {
        if (!cancelled) {
            if (error != null) {
                onFailure(error);
                return;
            }

            if (result == null) {
                onFailure("data is null!");
                return;
            }

            if (result.trim().length() == 0) {
                onFailure("data is empty!");
                return;
            }

            onSuccess(result);
        }
    }

    protected String fetch(String... params) {
        String result = null;
        // Used for both the connect and the read timeout; raised to 10000 ms once the alternate
        // URL is in use.
        int timeout = 3000;
        int tryCount = 0;

        while (true) {
            boolean hasError = false;
            Throwable t = null;
            // Cleared at the start of each attempt, so a success after earlier exceptions is
            // delivered as a success.
            error = null;
            HttpURLConnection urlConnection = null;

            try {
                LogUtil.logInfoIfDebugFile("get: " + url);
                URL hostUrl = new URL(url);
                urlConnection = (HttpURLConnection) hostUrl.openConnection();
                urlConnection.setConnectTimeout(timeout);
                urlConnection.setReadTimeout(timeout);
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    result = HttpClient.readStream(in);
                } else {
                    InputStream err = urlConnection.getErrorStream();
                    // A non-200 status throws nothing, so hasError stays false and the loop exits
                    // without a retry.
                    error = "response code: " + responseCode + " -> " + (err == null ? "" : HttpClient.readStream(err));
                }
            } catch (Throwable e) {
                hasError = true;
                t = e;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Only exceptions (timeouts, I/O errors, a malformed URL) lead to another attempt.
            if (!hasError) {
                break;
            }

            tryCount++;

            boolean sleep = true;
            String errDesc = "";
            boolean hasNet = true;

            try {
                hasNet = NetworkUtil.isNetworkAvailable(owner.context);
                errDesc += (hasNet ? "" : " (no net) ");
                errDesc += (t == null ? "" : t.getClass()) + ": " + (t == null ? "" : t.getMessage());
                error = errDesc;
                LogUtil.logInfoIfDebugFile("get err: " + error);

                // The switch happens only on the second failure. Failure 1 sleeps 200 ms and
                // retries; failure 2 rewrites url and retries at once with a 10 s timeout.
                if (tryCount == 2) {
                    String bgpUrl = UpdateManager.getAltUrl(); // bgp线路
                    if (bgpUrl != null && bgpUrl.trim().length() > 0) {
                        timeout = 10000;

                        // Replaces the API base with the alternate base; the contains check keeps
                        // the marker parameter from being appended more than once.
                        url = url.replace(UpdateManager.getApiUrl(), bgpUrl);
                        if (!url.contains("&bgp=1")) {
                            url += "&bgp=1";
                        }
                        sleep = false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try {
                // Waits 200 ms when the network is up and 2000 ms when it is not; no wait after
                // the fifth failure, because the loop ends there.
                if (sleep && tryCount < 5) {
                    Thread.sleep(hasNet ? 200 : 2000);
                }
            } catch (InterruptedException ignore) {
            }

            // At most five attempts. After the fifth failure, result is still null and error holds
            // the last exception text, which deliver then reports.
            if (tryCount < 5 && !cancelled) {
                continue;
            }

            break;
        }

        return result;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetch(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliver(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        onProgress(progress);
    }
}
