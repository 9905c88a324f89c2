/*
 * Reads the same <lekovi>/<lek> form as ParserLek but keeps only the name and code of each
 * medicine: parse opens the stream via LillyRSS.otvori and closes it on success or failure,
 * readFeed gathers the rows, and readLek2 reads one. The loops rely on readText and skip consuming
 * each child up to its end tag.
 */
package com.application.lillydrogerie;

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
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<Lek2> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Lek2> results = new ArrayList<Lek2>();
        // Throws XmlPullParserException when the parser is not on the <lekovi> start tag; an empty
        // root yields an empty list.
        parser.require(XmlPullParser.START_TAG, ns, "lekovi");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("lek")) {
                results.add(readLek2(parser));
            } else {
                LillyRSS.skip(parser);
            }
        }
        return results;
    }

    private Lek2 readLek2(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "lek");
        // An <orgjed> child here falls to the default branch and is skipped; absent fields stay
        // null and repeated ones keep their last value.
        String naziv = null, sifra = null;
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
                default:
                    LillyRSS.skip(parser);
            }
        }
        return new Lek2(naziv, sifra);
    }
}
