/*
 * Turns a city feed into Grad objects. parse opens a pull parser on the stream through
 * LillyRSS.otvori, and readFeed walks the root's children, giving each <grad> to readGrad.
 * readGrad fills one Grad from that element's children through readText. Any other element at
 * either level goes to skip, and parse closes the stream however parsing ends.
 */
package com.application.lillydrogerie;

import com.application.lillydrogerie.models.Grad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a <gradovi> document into a list of Grad, one per <grad> child.
 */
public class XmlParserGradovi {
    /**
     * A null namespace makes each require call match the tag by its name alone, in whatever
     * namespace it sits.
     */
    private static final String ns = null;

    /**
     * The stream is closed whether or not parsing succeeds.
     */
    public ArrayList<Grad> parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser);
        } finally {
            in.close();
        }
    }

    private ArrayList<Grad> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Grad> results = new ArrayList<Grad>();
        // Expects the parser to be on the root start tag; anywhere else, require throws
        // XmlPullParserException and no list is returned.
        parser.require(XmlPullParser.START_TAG, ns, "gradovi");
        // Stops at the first end tag seen at this level, which is the root's own, because readGrad
        // and skip each consume a child through its end tag; text and whitespace events are passed
        // over.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Only a direct child named grad becomes a list entry, so a root with no such children
            // yields an empty list rather than null.
            if (parser.getName().equals("grad")) {
                results.add(readGrad(parser));
            } else {
                skip(parser);
            }
        }
        return results;
    }

    /**
     * A field whose element is missing stays null; unknown children are skipped.
     */
    private Grad readGrad(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "grad");
        Grad grad = new Grad();
        // A repeated child overwrites the earlier value, so with two <naziv> elements the second
        // one is kept.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "id":
                    grad.setId(readText(parser, name));
                    break;
                case "naziv":
                    grad.setNaziv(readText(parser, name));
                    break;
                case "br_objekata":
                    grad.setBrObjekata(readText(parser, name));
                    break;
                default:
                    skip(parser);
            }
        }
        return grad;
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
