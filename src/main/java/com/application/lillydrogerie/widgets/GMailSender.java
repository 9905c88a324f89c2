/*
 * Builds one JavaMail session at construction with SMTP login turned on and sends plain-text UTF-8
 * messages through it. The session calls back into this object for the login, so the user and
 * password given to the constructor are what the server receives.
 */
package com.application.lillydrogerie.widgets;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends the contact form's mail over SMTP (JavaMail), logged in to the mail server as the
 * account it is made with. The recipients are one address or several joined by commas.
 */
public class GMailSender extends Authenticator {

    private String mailhost = "smtp.mail.example";
    private String user;
    private String password;
    private Session session;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;

        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", mailhost);
        props.setProperty("mail.smtp.port", "25");
        props.setProperty("mail.smtp.auth", "true");

        // Passing this as the Authenticator makes the session call getPasswordAuthentication
        // whenever mail.smtp.auth requires a login.
        session = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    /**
     * Synchronized, so callers sharing one sender send one message at a time; Transport.send
     * blocks on the network and throws on failure, so this belongs off the main thread.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        // InternetAddress.parse splits on commas, so two comma-joined addresses become two TO
        // recipients; a malformed list throws.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        Transport.send(message);
    }
}
