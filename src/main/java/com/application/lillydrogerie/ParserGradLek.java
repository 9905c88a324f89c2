/*
 * Reads a stream of cities into GradLek objects: parse opens it with LillyRSS.otvori and closes it
 * in every case, readFeed loops over the children of <gradovi>, and readGradLek fills one row from
 * its <grad> element. The loops end at the first END_TAG from next(), which is only the enclosing
 * element's own end tag if readText and skip each consume their child completely.
 */
package com.application.lillydrogerie;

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
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<GradLek> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<GradLek> results = new ArrayList<GradLek>();
        // Parsing fails with XmlPullParserException unless the parser stands on the <gradovi>
        // start tag; an empty <gradovi/> gives an empty list.
        parser.require(XmlPullParser.START_TAG, ns, "gradovi");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("grad")) {
                results.add(readGradLek(parser));
            } else {
                LillyRSS.skip(parser);
            }
        }
        return results;
    }

    private GradLek readGradLek(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "grad");
        // Missing children leave their value null, repeated ones keep the last, and unknown ones
        // are skipped: <grad><naziv>A</naziv><gid>1</gid></grad> yields naziv "A", gid "1" and
        // orgjed null.
        String naziv = null, gid = null, orgjed = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "naziv":
                    naziv = LillyRSS.readText(parser);
                    break;
                case "gid":
                    gid = LillyRSS.readText(parser);
                    break;
                case "orgjed":
                    orgjed = LillyRSS.readText(parser);
                    break;
                default:
                    LillyRSS.skip(parser);
            }
        }
        return new GradLek(naziv, gid, orgjed);
    }
}
