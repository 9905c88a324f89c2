/*
 * Reads a list of medicines per pharmacy unit into Lek objects: parse opens the stream through
 * LillyRSS.otvori and always closes it, readFeed collects one Lek for each <lek> below the
 * <lekovi> root, and readLek takes its three text fields. Each while loop exits at the first
 * END_TAG it meets, so readText and skip must leave the parser on the end tag of the child they
 * handled.
 */
package com.application.lillydrogerie;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a <lekovi> document into Lek rows, one per <lek> (naziv, sifra, orgjed): a medicine in one pharmacy unit.
 */
public class ParserLek {
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<Lek> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<Lek> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Lek> results = new ArrayList<Lek>();
        // A root other than <lekovi> makes require throw XmlPullParserException; <lekovi/>
        // produces an empty list.
        parser.require(XmlPullParser.START_TAG, ns, "lekovi");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("lek")) {
                results.add(readLek(parser));
            } else {
                LillyRSS.skip(parser);
            }
        }
        return results;
    }

    private Lek readLek(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "lek");
        // Fields stay null when their child is absent, and the last occurrence wins when a child
        // repeats: <lek><sifra>5</sifra><sifra>6</sifra></lek> gives sifra "6" and null naziv and
        // orgjed.
        String naziv = null, sifra = null, orgjed = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "naziv":
                    naziv = LillyRSS.readText(parser);
                    break;
                case "sifra":
                    sifra = LillyRSS.readText(parser);
                    break;
                case "orgjed":
                    orgjed = LillyRSS.readText(parser);
                    break;
                default:
                    LillyRSS.skip(parser);
            }
        }
        return new Lek(naziv, sifra, orgjed);
    }
}
