/*
 * Reads an XML stream into a Profile, and the only field set on it here is pol. parse creates a
 * pull parser with namespace processing off, moves to the first tag, hands control to readFeed and
 * closes the input stream in a finally block, even when parsing throws. readFeed scans every event
 * to the end of the document rather than following a fixed structure. The other readers walk one
 * element's children and rely on two shared helpers: readText, which takes a text node and lands
 * on the closing tag, and skip, which consumes a whole subtree.
 */
package com.application.lillydrogerie;

import android.util.Log;
import android.util.Xml;

import com.application.lillydrogerie.models.Profile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserProfile {
    private static final String ns = null;

    public Profile parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // nextTag skips the prolog and any whitespace so the parser sits on the root start
            // tag; it throws XmlPullParserException if the first real content is not a tag.
            parser.nextTag();
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private Profile readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {

        Profile profile = new Profile();
        int eventType;
        // Visits every event, not just the root's children, so a pol tag is found at any depth; if
        // several appear, the profile keeps the value from the last one read.
        for (eventType = parser.getEventType();
             eventType != XmlPullParser.END_DOCUMENT;
             eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("pol")) {
                        Log.e("XmlParserForgotPWD", "InsidePol");
                        Log.e("XmlParserForgotPWD", "InsidePol " + parser.getText() + " " + parser.getName());
                        profile.setPol(readText(parser));
                        // readText leaves the parser on pol's end tag when the element had text,
                        // and this next() steps past it before the for loop advances again.
                        parser.next();
                    }
                    break;
            }
        }
        return profile;
    }

    private ArrayList<String> readErrorList(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<String> errori = new ArrayList<String>();
        // The loop ends at the enclosing element's own end tag, because each child is consumed up
        // to its own end tag; a second lista_gresaka replaces the list built from the first.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "lista_gresaka":
                    errori = readErrorListString(parser);
                    break;
                default:
                    skip(parser);
            }
        }
        return errori;
    }

    private ArrayList<String> readErrorListString(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<String> errori = new ArrayList<String>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "string":
                    // Each string child adds one entry in document order, and an empty string
                    // element adds "".
                    errori.add(readText(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return errori;
    }

    private Profile readPristupnica(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "PPRISTUPNICA");
        String pol = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "pol":
                    pol = parser.getText();
                    break;
                default:
                    skip(parser);
            }
        }
        Profile profile = new Profile();
        profile.setPol(pol);
        return profile;
    }

    private String readOdgovor(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "odgovor");
        String odgovorFinal = readText(parser);
        // This check passes because readText ends on the end tag, both when it read text and when
        // the element was empty.
        parser.require(XmlPullParser.END_TAG, ns, "odgovor");
        return odgovorFinal;
    }

    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String odgovorFinal = "";
        // An element with no text, such as <x/>, yields "" and leaves the parser on its end tag;
        // with text, nextTag moves to the end tag and throws if markup other than whitespace
        // follows the text.
        if (parser.next() == XmlPullParser.TEXT) {
            odgovorFinal = parser.getText();
            parser.nextTag();
        }
        return odgovorFinal;
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements from the current start tag: for <a><b></b></a> it goes 1, 2,
        // 1, 0 and stops on a's end tag, while text events leave it unchanged.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
