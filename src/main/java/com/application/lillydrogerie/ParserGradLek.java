package com.application.lillydrogerie;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a <gradovi> document into GradLek rows, one per <grad> (naziv, gid, orgjed).
 */
public class ParserGradLek {
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<GradLek> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<GradLek> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<GradLek> results = new ArrayList<GradLek>();
        parser.require(XmlPullParser.START_TAG, ns, "gradovi");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("grad")) {
                results.add(readGradLek(parser));
            } else {
                skip(parser);
            }
        }
        return results;
    }

    private GradLek readGradLek(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "grad");
        String naziv = null, gid = null, orgjed = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "naziv":
                    naziv = readText(parser);
                    break;
                case "gid":
                    gid = readText(parser);
                    break;
                case "orgjed":
                    orgjed = readText(parser);
                    break;
                default:
                    skip(parser);
            }
        }
        return new GradLek(naziv, gid, orgjed);
    }

    // Extracts the text value of the current tag and leaves the parser on its end tag.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String odgovorFinal = "";
        if (parser.next() == XmlPullParser.TEXT) {
            odgovorFinal = parser.getText();
            parser.nextTag();
        }
        return odgovorFinal;
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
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
