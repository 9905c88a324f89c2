/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: carries a SoapObject request out and
 * the call's result back. With dotNet set, the request is document/literal as .NET (ASMX)
 * services expect: the parameters are elements in the method's namespace. Otherwise it is
 * RPC/encoded: the method element is prefixed and the parameters are unqualified with xsi:type.
 * getResponse() returns the first child of the response element as a SoapPrimitive, or null
 * when there is none or it is nil.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Write the request the way .NET web services expect (document/literal). */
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
        String tag;
        if (dotNet) {
            tag = call.name;
            xml.append('<').append(tag);
            if (call.namespace != null) {
                xml.append(" xmlns=\"");
                appendEscaped(xml, call.namespace);
                xml.append('"');
            }
            xml.append('>');
        } else {
            tag = call.namespace != null ? "n0:" + call.name : call.name;
            xml.append('<').append(tag);
            if (call.namespace != null) {
                xml.append(" xmlns:n0=\"");
                appendEscaped(xml, call.namespace);
                xml.append('"');
            }
            xml.append(" soap:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");
        }
        for (int i = 0; i < call.propertyNames.size(); i++) {
            String name = call.propertyNames.get(i);
            Object value = call.propertyValues.get(i);
            xml.append('<').append(name);
            if (value == null) {
                xml.append(" xsi:nil=\"true\"/>");
                continue;
            }
            if (!dotNet) {
                String type = xsdType(value);
                if (type != null) {
                    xml.append(" xsi:type=\"xsd:").append(type).append('"');
                }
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
        response = new SoapPrimitive(parser.getNamespace(), parser.getName(), readText(parser));
    }

    private static String xsdType(Object value) {
        if (value instanceof String) {
            return "string";
        } else if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Float) {
            return "float";
        }
        return null;
    }
}
