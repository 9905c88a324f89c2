/*
 * Reads the answer to a password change into a ChangePwd: parse opens the stream and closes it in
 * all cases, readFeed walks the root's children, taking the code from <odgovor> and the message
 * list from readErrorList, and skips everything else.
 */
package com.application.lillydrogerie;

import com.application.lillydrogerie.models.ChangePwd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the answer of promenaLozinke: a root holding <odgovor> (the code, "100" when the password
 * was changed) and <lista_gresaka> with one <string> per error message.
 */
public class XmlParserChangePwd {
    private static final String ns = null;

    /**
     * Fills a new ChangePwd; the generic overload below lets a caller pass its own subtype and get
     * that same object back.
     */
    public ChangePwd parse(InputStream in) throws XmlPullParserException, IOException {
        return parse(in, new ChangePwd());
    }

    /** Fills the given answer; promenaSifrePoDatumu answers in the same form. */
    <T extends ChangePwd> T parse(InputStream in, T odgovor) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = LillyRSS.otvori(in);
            return readFeed(parser, odgovor);
        } finally {
            in.close();
        }
    }

    /**
     * No root name is required here, so any root is accepted; the loop ends at the first END_TAG,
     * the root's own only if each child is consumed up to its end tag. A second <lista_gresaka>
     * replaces the first list, and without one setErrors is never called.
     */
    private <T extends ChangePwd> T readFeed(XmlPullParser parser, T odgovor) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "odgovor":
                    odgovor.setString(LillyRSS.readText(parser));
                    break;
                case "lista_gresaka":
                    odgovor.setErrors(readErrorList(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return odgovor;
    }

    private ArrayList<String> readErrorList(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<String> errori = new ArrayList<String>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("string")) {
                errori.add(LillyRSS.readText(parser));
            } else {
                skip(parser);
            }
        }
        return errori;
    }

    /**
     * Both callers reach this only after their START_TAG check, so the IllegalStateException is
     * not thrown from them.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        LillyRSS.skip(parser);
    }
}
