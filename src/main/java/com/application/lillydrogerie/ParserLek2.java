package com.application.lillydrogerie;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a <lekovi> document into Lek2 rows, one per <lek> (naziv, sifra).
 */
public class ParserLek2 {
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<Lek2> parse(InputStream in) throws XmlPullParserException, IOException {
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

    private ArrayList<Lek2> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Lek2> results = new ArrayList<Lek2>();
        parser.require(XmlPullParser.START_TAG, ns, "lekovi");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("lek")) {
                results.add(readLek2(parser));
            } else {
                skip(parser);
            }
        }
        return results;
    }

    private Lek2 readLek2(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "lek");
        String naziv = null, sifra = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "naziv":
                    naziv = readText(parser);
                    break;
                case "sifra":
                    sifra = readText(parser);
                    break;
                default:
                    skip(parser);
            }
        }
        return new Lek2(naziv, sifra);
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
