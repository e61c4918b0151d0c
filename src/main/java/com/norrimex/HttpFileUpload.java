/*
 * Builds the multipart body by hand: a description part, then the file part streamed from the
 * given InputStream, then the closing boundary. Send_Now returns nothing and only logs the
 * outcome, so callers carry on the same whether or not the upload worked.
 */
package com.norrimex;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts one file to the server as multipart/form-data, under the given file name. */
public class HttpFileUpload {

    private static final String BOUNDARY = "*****HttpFileUpload*****";

    private final String url;
    private final String fileName;
    private final String description;

    public HttpFileUpload(String url, String fileName, String description) {
        this.url = url;
        this.fileName = fileName;
        this.description = description;
    }

    public void Send_Now(InputStream fileInput) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"description\"\r\n\r\n");
            out.writeBytes(description + "\r\n");
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\"" + fileName + "\"\r\n\r\n");
            // Copies in 4 KB chunks until read returns -1, so the whole file is never held in one
            // array here.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = fileInput.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The CRLF ends the file data, and the trailing "--" marks this as the last boundary
            // of the body.
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            fileInput.close();
            out.flush();
            out.close();
            // Reading the response code waits for the server's reply; the code is only logged,
            // never checked.
            Log.d("HttpFileUpload", "upload of " + fileName + ": " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            Log.e("HttpFileUpload", "upload of " + fileName + " failed", e);
        }
    }
}
