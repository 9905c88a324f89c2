/*
 * Turns an XML document whose root is promocije into a list of Promocija objects, one for each
 * promocija child, in document order. parse configures a pull parser without namespace processing,
 * moves to the root tag and closes the stream in a finally block. readFeed requires that root and
 * hands each promocija element to readPromocija, which routes each child tag to the reader of the
 * same name. Every reader checks its start tag, takes the text through readText and checks the
 * matching end tag, so each leaves the parser on that end tag for the caller's loop to step past.
 * Unknown elements at either level are consumed whole by skip.
 */
package com.application.lillydrogerie;

import android.util.Xml;

import com.application.lillydrogerie.models.Promocija;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserPromocije {
    /**
     * A null namespace passed to require matches any namespace, which fits parsing with namespace
     * processing turned off.
     */
    private static final String ns = null;

    public ArrayList<Promocija> parse(InputStream in) throws XmlPullParserException, IOException {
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

    private ArrayList<Promocija> readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<Promocija> results = new ArrayList<Promocija>();
        // require throws XmlPullParserException if the root is not promocije, so a document with a
        // different root fails instead of returning an empty list.
        parser.require(XmlPullParser.START_TAG, ns, "promocije");
        // Each pass advances first, and the loop stops at the root's end tag because each child is
        // consumed through its own end tag; a root with no promocija children returns an empty
        // list.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("promocija")){
                results.add(readPromocija(parser));
            }
            else{
                skip(parser);
            }
        }
        return results;
    }

    private Promocija readPromocija(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "promocija");
        // A field with no matching child stays null, while a child that is present but empty gives
        // "" from readText; if a tag repeats, the later value overwrites the earlier one.
        String src= null, naslov = null, b_id=null, datum=null,vreme=null,obj_adresa=null,obj_gid=null,obj_id = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name){
                case "src":
                    src = readSrc(parser);
                    break;
                case "naslov":
                    naslov = readNaslov(parser);
                    break;
                case "datum":
                    datum = readDatum(parser);
                    break;
                case "vreme":
                    vreme = readVreme(parser);
                    break;
                case "brend_id":
                    b_id = readBrendId(parser);
                    break;
                case "adresa_objekta":
                    obj_adresa = readObj_Adresa(parser);
                    break;
                case "gID":
                    obj_gid = readObj_Gid(parser);
                    break;
                case "objID":
                    obj_id = readObj_id(parser);
                    break;
                default:
                    // Unrecognised children, including nested ones, are consumed up to their end
                    // tag so the loop's next() lands on the following sibling.
                    skip(parser);
            }
        }
        // The object is built only after the promocija end tag is reached, so every child has been
        // seen by then.
        Promocija promocija = new Promocija();
        promocija.setSrc(src);
        promocija.setNaslov(naslov);
        promocija.setB_id(b_id);
        promocija.setDatum(datum);
        promocija.setVreme(vreme);
        promocija.setObj_adresa(obj_adresa);
        promocija.setObj_gid(obj_gid);
        promocija.setObj_id(obj_id);

        return promocija;
    }

    private String readBrendId(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "brend_id");
        String odgovorFinal = readText(parser);
        // Passes because readText ends on the end tag both when it read text and when the element
        // was empty; any other position throws XmlPullParserException.
        parser.require(XmlPullParser.END_TAG, ns, "brend_id");
        return odgovorFinal;
    }

    private String readObj_Adresa(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "adresa_objekta");
        String odgovorFinal = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "adresa_objekta");
        return odgovorFinal;
    }

    private String readObj_id(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "objID");
        String odgovorFinal = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "objID");
        return odgovorFinal;
    }

    private String readObj_Gid(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "gID");
        String odgovorFinal = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "gID");
        return odgovorFinal;
    }

    private String readSrc(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "src");
        String odgovorFinal = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "src");
        return odgovorFinal;
    }

    private String readNaslov(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "naslov");
        String odgovorFinal = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "naslov");
        return odgovorFinal;
    }

    private String readDatum(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "datum");
        String odgovorFinal = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "datum");
        return odgovorFinal;
    }

    private String readVreme(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "vreme");
        String odgovorFinal = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "vreme");
        return odgovorFinal;
    }

    // Extracts the text value of the current tag.
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String odgovorFinal = "";
        // With text, nextTag moves on to the closing tag, and it throws XmlPullParserException if
        // other markup follows the text inside the element; without a text event, "" is returned
        // and the parser is already on the end tag.
        if (parser.next() == XmlPullParser.TEXT) {
            odgovorFinal = parser.getText();
            parser.nextTag();
        }
        return odgovorFinal;
    }

    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // For <x><y/><z>t</z></x> depth goes 1, then 2 at y's start, 1 at y's end, 2 at z's start,
        // stays put for the text, then 1 at z's end and 0 at x's end.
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
