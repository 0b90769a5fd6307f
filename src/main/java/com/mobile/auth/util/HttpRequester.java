/*
 * Sends one POST request with an optional UTF-8 body and reads the whole response as text, with
 * 5-second connect and read timeouts and caching off. The single static method opens the
 * connection, either writes the body or just connects when there is none, and keeps the body only
 * when the status is 200. Exceptions inside the request are printed and leave the empty default,
 * and the streams are closed in a finally block.
 */
package com.mobile.auth.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.mobile.auth.gatewayauth.ErrorReporter;

public class HttpRequester {

    // Returns the response body, or "" when the request fails or the status is not 200.
    public static String post(Context context, String url, String data) {
        try {
            InputStream in = null;
            BufferedReader reader = null;
            String ret = "";

            try {
                URL postUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestMethod("POST");

                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setUseCaches(false);

                connection.addRequestProperty("Accept-Charset", "UTF-8");

                // With no body there is nothing to write, so connect() is called instead, and the
                // request goes out with an empty payload.
                if (!TextUtils.isEmpty(data)) {
                    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
                    out.write(data.getBytes("UTF-8"));
                    out.flush();
                    // The body is flushed and the stream closed before the status is read, so the
                    // whole payload has been handed over when getResponseCode runs.
                    out.close();
                } else {
                    connection.connect();
                }

                int responseCode = connection.getResponseCode();
                if (responseCode == 200) {
                    in = connection.getInputStream();
                    StringBuilder buffer = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(in));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Every line gets a trailing "\n", so a response "a\r\nb" comes back as
                        // "a\nb\n": line endings are normalized and a final newline is always
                        // added.
                        buffer.append(line).append("\n");
                    }

                    ret = buffer.toString();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }

                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return ret;
        } catch (Throwable t) {
            // Only failures outside the inner try reach here; they go to ErrorReporter and give
            // null rather than "".
            ErrorReporter.report(t);
            return null;
        }

    }

}
