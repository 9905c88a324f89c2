package com.application.lillydrogerie;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an <apoteke> document into Apoteka rows, one per <apoteka>.
 */
public class ParserApoteka {
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<Apoteka> parse(InputStream in) throws XmlPullParserException, IOException {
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

    private ArrayList<Apoteka> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Apoteka> results = new ArrayList<Apoteka>();
        parser.require(XmlPullParser.START_TAG, ns, "apoteke");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("apoteka")) {
                results.add(readApoteka(parser));
            } else {
                skip(parser);
            }
        }
        return results;
    }

    private Apoteka readApoteka(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "apoteka");
        String id = null, naziv = null, adresa = null, fiksni = null, mobilni = null, radnovreme = null, latitude = null, longitude = null, nazivgrada = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "id":
                    id = readText(parser);
                    break;
                case "naziv":
                    naziv = readText(parser);
                    break;
                case "adresa":
                    adresa = readText(parser);
                    break;
                case "fiksni":
                    fiksni = readText(parser);
                    break;
                case "mobilni":
                    mobilni = readText(parser);
                    break;
                case "radnovreme":
                    radnovreme = readText(parser);
                    break;
                case "latitude":
                    latitude = readText(parser);
                    break;
                case "longitude":
                    longitude = readText(parser);
                    break;
                case "nazivgrada":
                    nazivgrada = readText(parser);
                    break;
                default:
                    skip(parser);
            }
        }
        return new Apoteka(id, naziv, adresa, fiksni, mobilni, radnovreme, latitude, longitude, nazivgrada);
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
