/*
 * Reads a municipality feed into Opstina objects. parse hands the stream to LillyRSS.otvori and
 * then to readFeed, which takes each <opstina> child of the <opstine> root to readOpstina.
 * readOpstina sets id, naziv and br_objekata from that element's children as strings. Everything
 * else is skipped with LillyRSS.skip, and the stream is closed in a finally block.
 */
package com.application.lillydrogerie;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an <opstine> document into a list of Opstina, one per <opstina> child.
 */
public class XmlParserOpstine {
    /**
     * Passing null as the namespace lets require match by local name only.
     */
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<Opstina> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<Opstina> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Opstina> results = new ArrayList<Opstina>();
        // Fails with XmlPullParserException unless the parser stands on an <opstine> start tag.
        parser.require(XmlPullParser.START_TAG, ns, "opstine");
        // The loop exits on the root's end tag; it cannot stop early on a child's end tag, since
        // readOpstina and skip leave the parser past each child.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("opstina")) {
                // A root with no <opstina> children gives an empty list, never null.
                results.add(readOpstina(parser));
            } else {
                skip(parser);
            }
        }
        return results;
    }

    /**
     * A field whose element is missing stays null; unknown children are skipped.
     */
    private Opstina readOpstina(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "opstina");
        Opstina opstina = new Opstina();
        // Fields whose elements appear twice keep the last value; for example, two <id> elements
        // leave the second id.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "id":
                    opstina.setId(readText(parser, name));
                    break;
                case "naziv":
                    opstina.setNaziv(readText(parser, name));
                    break;
                case "br_objekata":
                    opstina.setBrobjekata(readText(parser, name));
                    break;
                default:
                    skip(parser);
            }
        }
        return opstina;
    }

    // Extracts the text value of the named tag and leaves the parser on its end tag.
    private String readText(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String odgovorFinal = LillyRSS.readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return odgovorFinal;
    }

    /**
     * Callers reach this only from a start tag, so the guard holds there; called elsewhere, it
     * throws IllegalStateException before anything is consumed.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        LillyRSS.skip(parser);
    }
}
