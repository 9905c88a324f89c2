/*
 * Stand-in for ksoap2-android's SoapEnvelope: a SOAP 1.1 envelope. It writes the request
 * envelope around the body its subclass supplies and reads the response envelope, handing the
 * first element of the response Body to the subclass. A SOAP Fault in the response is thrown as
 * an IOException. HttpTransportSE uses createRequestData and parseResponse.
 */
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class SoapEnvelope {

    /** SOAP version 1.1. */
    public static final int VER11 = 110;

    /** Namespace of SOAP 1.1 envelope elements. */
    protected static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    /** Namespace of XML Schema instance attributes (xsi:type, xsi:nil). */
    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** Namespace of XML Schema types. */
    protected static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public SoapEnvelope(int version) {
        if (version != VER11) {
            throw new IllegalArgumentException("Only SoapEnvelope.VER11 is supported, not " + version);
        }
    }

    /** The complete request envelope, UTF-8 encoded. */
    public byte[] createRequestData() throws IOException {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD)
                .append("\" xmlns:soap=\"").append(ENV).append("\">");
        xml.append("<soap:Body>");
        writeBody(xml);
        xml.append("</soap:Body>");
        xml.append("</soap:Envelope>");
        return xml.toString().getBytes(UTF_8);
    }

    /**
     * Reads a response envelope. A Fault in the Body is thrown as an IOException carrying its
     * faultcode and faultstring; otherwise the first element of the Body (if any) is passed to
     * {@link #readBody}.
     */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);

        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (ENV.equals(parser.getNamespace()) && "Body".equals(parser.getName())) {
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
                        throw readFault(parser);
                    }
                    readBody(parser);
                } else {
                    readBody(null);
                }
                return;
            }
            skipElement(parser); // e.g. a soap:Header
        }
        throw new XmlPullParserException("SOAP envelope has no Body", parser, null);
    }

    /** Appends the contents of the request Body. The default body is empty. */
    protected void writeBody(StringBuilder xml) throws IOException {
    }

    /**
     * Reads the response Body. The parser is positioned on the START_TAG of the Body's first
     * element, or is null for an empty Body. The default ignores the body.
     */
    protected void readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
    }

    /** Appends text escaped for use in element content or a double-quoted attribute. */
    protected static void appendEscaped(StringBuilder xml, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    xml.append("&amp;");
                    break;
                case '<':
                    xml.append("&lt;");
                    break;
                case '>':
                    xml.append("&gt;");
                    break;
                case '"':
                    xml.append("&quot;");
                    break;
                case '\r':
                    xml.append("&#13;");
                    break;
                default:
                    xml.append(c);
            }
        }
    }

    /** Collects all text inside the current element and moves to its END_TAG. */
    protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
        return text.toString();
    }

    /** Skips the current element, including its children, ending on its END_TAG. */
    protected static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        readText(parser);
    }

    private static IOException readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        String faultCode = null;
        String faultString = null;
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                faultCode = readText(parser).trim();
            } else if ("faultstring".equals(name)) {
                faultString = readText(parser).trim();
            } else {
                skipElement(parser);
            }
        }
        return new IOException("SOAP Fault: " + faultCode + ": " + faultString);
    }
}
