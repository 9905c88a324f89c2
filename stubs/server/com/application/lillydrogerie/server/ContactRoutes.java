package com.application.lillydrogerie.server;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

/**
 * The stand-in server's contact part: the mail server the contact form sends to
 * (smtp.mail.example, SMTP on 127.0.0.1:25, GreenMail). It lets in the accounts listed in
 * stubs/data/contact/nalozi.txt, only with their passwords, and keeps every mail it takes in
 * memory, where a run reads it with poruke().
 */
public class ContactRoutes {

    private static GreenMail mail;

    static void register(StandInServer server) throws Exception {
        GreenMail greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        for (String red : StandInServer.readData("contact/nalozi.txt").split("\n")) {
            String[] nalog = red.trim().split("\\s+");
            if (nalog.length == 2 && !red.startsWith("#")) {
                greenMail.setUser(nalog[0], nalog[0], nalog[1]);
            }
        }
        try {
            greenMail.start();
            mail = greenMail;
        } catch (RuntimeException e) {
            // Another class loader of this JVM, or the start command, already serves it.
            System.err.println("stand-in server: mail port 25 in use, keeping the running one (" + e.getMessage() + ")");
        }
    }

    /** The mails the stand-in mail server has taken, oldest first. */
    public static MimeMessage[] poruke() {
        return mail.getReceivedMessages();
    }
}
