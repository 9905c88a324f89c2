/*
 * Stand-in for ksoap2-android's SoapPrimitive: a simple (text) value read from a SOAP response.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    /** The text value. */
    @Override
    public String toString() {
        return value;
    }
}
