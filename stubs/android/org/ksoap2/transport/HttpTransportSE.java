/*
 * Stand-in for ksoap2-android's HttpTransportSE: sends a SOAP 1.1 request over HTTP with
 * HttpURLConnection (POST, Content-Type text/xml; charset=utf-8, quoted SOAPAction header) and
 * reads the response envelope into the envelope. A SOAP Fault or an HTTP status other than 200
 * is thrown as an IOException.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    private static final int TIMEOUT_MILLIS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Calls the service: sends the envelope's request and reads the response into it. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.createRequestData();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setFixedLengthStreamingMode(request.length);

            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
                out.flush();
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] response = in == null ? new byte[0] : readAll(in);

            if (status != HttpURLConnection.HTTP_OK) {
                String failure = "HTTP request failed, HTTP status: " + status;
                if (response.length > 0) {
                    try {
                        // Throws the IOException of a SOAP Fault, if the body holds one.
                        envelope.parseResponse(new ByteArrayInputStream(response));
                    } catch (XmlPullParserException notSoap) {
                        throw new IOException(failure);
                    }
                }
                throw new IOException(failure);
            }
            envelope.parseResponse(new ByteArrayInputStream(response));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }
}
