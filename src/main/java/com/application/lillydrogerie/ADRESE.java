package com.application.lillydrogerie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Addresses of the backend, and reading a response body.
 */
public class ADRESE {

    /**
     * The account service's address. A run points it elsewhere with the system property
     * lilly.servis.ip.
     */
    public static final String SERVIS_IP = System.getProperty("lilly.servis.ip", "203.0.113.10");

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
