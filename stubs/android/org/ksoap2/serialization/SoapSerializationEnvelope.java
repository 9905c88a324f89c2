/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: carries a SoapObject request out and
 * the call's result back. The request is document/literal as .NET (ASMX) services expect (the
 * callers set dotNet): the parameters are elements in the method's namespace.
 * getResponse() returns the first child of the response element as a SoapPrimitive, or null
 * when there is none or it is nil.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Set by the callers; the request is always written document/literal. */
    public boolean dotNet;

    private Object bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Sets the request: a SoapObject naming the method and holding its parameters. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The result of the last call, or null if there was none. */
    public Object getResponse() {
        return response;
    }

    @Override
    protected void writeBody(StringBuilder xml) throws IOException {
        if (bodyOut == null) {
            return;
        }
        if (!(bodyOut instanceof SoapObject)) {
            throw new IOException("Cannot serialize " + bodyOut.getClass().getName());
        }
        SoapObject call = (SoapObject) bodyOut;
        String tag = call.name;
        xml.append('<').append(tag);
        if (call.namespace != null) {
            xml.append(" xmlns=\"");
            appendEscaped(xml, call.namespace);
            xml.append('"');
        }
        xml.append('>');
        for (int i = 0; i < call.propertyNames.size(); i++) {
            String name = call.propertyNames.get(i);
            Object value = call.propertyValues.get(i);
            xml.append('<').append(name);
            if (value == null) {
                xml.append(" xsi:nil=\"true\"/>");
                continue;
            }
            xml.append('>');
            appendEscaped(xml, value.toString());
            xml.append("</").append(name).append('>');
        }
        xml.append("</").append(tag).append('>');
    }

    @Override
    protected void readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        response = null;
        if (parser == null) {
            return;
        }
        // On the response element (e.g. <methodResponse>); its first child element is the
        // result. Text directly inside the response element is ignored.
        int event = parser.next();
        while (event == XmlPullParser.TEXT) {
            event = parser.next();
        }
        if (event != XmlPullParser.START_TAG) {
            return;
        }
        String nil = parser.getAttributeValue(XSI, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            return;
        }
        response = new SoapPrimitive(readText(parser));
    }
}
