/*
 * Wraps an HttpURLConnection to turn a failed response into readable text and to disconnect on
 * close. For a non-2xx status, readErrorMessage builds a message from the URL, the status code and
 * each line of the error stream. close disconnects, so the message has to be read before closing.
 */
package app.core2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import logging.ErrorLogger;

public final class HttpErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    /**
     * Returns null for a 2xx response, otherwise a message with the URL, the status code and the error body.
     */
    public final String readErrorMessage() {
        HttpURLConnection httpURLConnection = this.connection;
        boolean successful = false;
        try {
            // Integer division selects the status class: 204 / 100 = 2 counts as success, while
            // 404 / 100 = 4 does not. An IOException leaves successful false and falls through to
            // the error path.
            if (httpURLConnection.getResponseCode() / 100 == 2) {
                successful = true;
            }
        } catch (IOException ignored) {
        }
        if (successful) {
            return null;
        }
        try {
            StringBuilder message = new StringBuilder("Unable to fetch ");
            message.append(httpURLConnection.getURL());
            message.append(". Failed with ");
            // The status is read a second time; if it throws now, the outer catch returns that
            // exception's message.
            message.append(httpURLConnection.getResponseCode());
            message.append("\n");
            InputStream errorStream = httpURLConnection.getErrorStream();
            // With no error stream, the message ends after the status line.
            if (errorStream == null) {
                return message.toString();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder body = new StringBuilder();
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    body.append(readLine);
                    // Re-adds the newline that readLine strips, so the body keeps its line breaks
                    // and ends with one.
                    body.append('\n');
                }
            } catch (Throwable error) {
                try {
                    // The reader is closed before the error is rethrown, and a close failure is
                    // ignored so the original error still propagates.
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
                throw error;
            }
            try {
                bufferedReader.close();
            } catch (Exception ignored) {
            }
            message.append(body.toString());
            return message.toString();
        } catch (IOException e) {
            // Any IOException while composing is logged, and its message, which may be null,
            // replaces the composed text.
            ErrorLogger.log("get error failed ", e);
            return e.getMessage();
        }
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
