/*
 * Turns a store-location feed into Lokacija objects. parse opens a pull parser on the stream
 * through LillyRSS.otvori, and readFeed collects one entry per <lokacija> child of the root.
 * readLokacija copies up to fifteen known child elements into the entry as plain strings,
 * coordinates included, so any number conversion is left to whoever reads them. Elements it does
 * not know go to skip at both levels, and the stream is closed on success and on failure alike.
 */
package com.application.lillydrogerie;

import com.application.lillydrogerie.models.Lokacija;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a <lokacije> document into a list of Lokacija, one per <lokacija> child.
 */
public class XmlParserLokacije {
    /**
     * With a null namespace, require checks only the tag name and ignores the namespace.
     */
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<Lokacija> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<Lokacija> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Lokacija> results = new ArrayList<Lokacija>();
        // The root must be <lokacije> and the parser must already be on its start tag; otherwise
        // require throws XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, ns, "lokacije");
        // Each child is read through its own end tag before the next call, so the first end tag
        // seen here closes the root; whitespace and other non-start events are skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("lokacija")) {
                results.add(readLokacija(parser));
            } else {
                skip(parser);
            }
        }
        return results;
    }

    /**
     * A field whose element is missing stays null; unknown children are skipped.
     */
    private Lokacija readLokacija(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "lokacija");
        Lokacija lokacija = new Lokacija();
        // Same loop shape as readFeed, one level down: it ends at this <lokacija>'s own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "id":
                    lokacija.setId(readText(parser, name));
                    break;
                case "naziv":
                    lokacija.setNaziv(readText(parser, name));
                    break;
                case "adresa":
                    lokacija.setAdresa(readText(parser, name));
                    break;
                // Inside a location, <grad> and <opstina> carry plain names and are stored as the
                // city and municipality names; here they are text fields, not nested lists.
                case "grad":
                    lokacija.setNazivGrada(readText(parser, name));
                    break;
                case "opstina":
                    lokacija.setNazivOpstine(readText(parser, name));
                    break;
                case "radnovreme":
                    lokacija.setRadnovreme(readText(parser, name));
                    break;
                case "mobilni":
                    lokacija.setMobilni(readText(parser, name));
                    break;
                case "fiksni":
                    lokacija.setFiksni(readText(parser, name));
                    break;
                // Latitude and longitude are kept exactly as the feed spells them; a store with no
                // such elements leaves them null, which matters to screens that parse them as
                // doubles.
                case "latitude":
                    lokacija.setLatitude(readText(parser, name));
                    break;
                case "longitude":
                    lokacija.setLongitude(readText(parser, name));
                    break;
                case "brend_promocije":
                    lokacija.setBrend_promocije(readText(parser, name));
                    break;
                case "opis_promocije":
                    lokacija.setOpis_promocije(readText(parser, name));
                    break;
                case "datum_promocije":
                    lokacija.setDatum_promocije(readText(parser, name));
                    break;
                case "vreme_promocije":
                    lokacija.setVreme_promocije(readText(parser, name));
                    break;
                // A later duplicate of any of these elements replaces the value read earlier.
                case "udaljenost":
                    lokacija.setUdaljenost(readText(parser, name));
                    break;
                default:
                    // Unknown elements, including any nested structure inside them, are consumed
                    // whole, so later siblings are still read.
                    skip(parser);
            }
        }
        return lokacija;
    }

    // Extracts the text value of the named tag and leaves the parser on its end tag.
    private String readText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String odgovorFinal = LillyRSS.readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return odgovorFinal;
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        LillyRSS.skip(parser);
    }
}
