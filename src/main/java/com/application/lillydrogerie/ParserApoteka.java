/*
 * Turns an XML stream into a list of Apoteka objects in three nested steps: parse opens the stream
 * through LillyRSS.otvori and closes it afterwards, readFeed walks the children of the <apoteke>
 * root, and readApoteka reads the fields of one <apoteka>. Each loop stops at the first END_TAG
 * that next() returns, so it relies on readApoteka, LillyRSS.readText and LillyRSS.skip each
 * consuming its element up to that element's own end tag.
 */
package com.application.lillydrogerie;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an <apoteke> document into Apoteka rows, one per <apoteka>.
 */
public class ParserApoteka {
    /**
     * A null namespace makes require match on the tag name alone, without checking any namespace.
     */
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<Apoteka> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<Apoteka> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Apoteka> results = new ArrayList<Apoteka>();
        // Throws XmlPullParserException unless otvori left the parser on the <apoteke> start tag;
        // a root written as <apoteke/> reports START_TAG then END_TAG, so it yields an empty list.
        parser.require(XmlPullParser.START_TAG, ns, "apoteke");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("apoteka")) {
                results.add(readApoteka(parser));
            } else {
                LillyRSS.skip(parser);
            }
        }
        return results;
    }

    private Apoteka readApoteka(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "apoteka");
        // A field missing from the element stays null, and a field given twice keeps its last
        // value: <apoteka><id>7</id><naziv>X</naziv><foo/></apoteka> gives id "7" and naziv "X",
        // skips foo and leaves the other seven null.
        String id = null, naziv = null, adresa = null, fiksni = null, mobilni = null, radnovreme = null, latitude = null, longitude = null, nazivgrada = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "id":
                    id = LillyRSS.readText(parser);
                    break;
                case "naziv":
                    naziv = LillyRSS.readText(parser);
                    break;
                case "adresa":
                    adresa = LillyRSS.readText(parser);
                    break;
                case "fiksni":
                    fiksni = LillyRSS.readText(parser);
                    break;
                case "mobilni":
                    mobilni = LillyRSS.readText(parser);
                    break;
                case "radnovreme":
                    radnovreme = LillyRSS.readText(parser);
                    break;
                case "latitude":
                    latitude = LillyRSS.readText(parser);
                    break;
                case "longitude":
                    longitude = LillyRSS.readText(parser);
                    break;
                case "nazivgrada":
                    nazivgrada = LillyRSS.readText(parser);
                    break;
                default:
                    LillyRSS.skip(parser);
            }
        }
        // Values are passed by position, so this order alone decides which Apoteka field receives
        // each one.
        return new Apoteka(id, naziv, adresa, fiksni, mobilni, radnovreme, latitude, longitude, nazivgrada);
    }
}
