package com.application.lillydrogerie;

import com.application.lillydrogerie.models.ForgotPwd;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the answer of promenaSifrePoDatumu, which has the form of promenaLozinke's.
 */
public class XmlParserForgotPwd {

    public ForgotPwd parse(InputStream in) throws XmlPullParserException, IOException {
        return new XmlParserChangePwd().parse(in, new ForgotPwd());
    }
}
