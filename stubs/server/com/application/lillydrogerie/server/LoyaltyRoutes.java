package com.application.lillydrogerie.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's loyalty part: the account service at /app/omaservice.asmx on port 15380.
 * Its GET methods check a card's number and password (the app sends the password as the MD5 hex
 * that LillyRSS.encode makes; the two password methods send it plain), answer the holder's record,
 * overview, receipts and redeemed points, change passwords and contact data, keep device tokens
 * and membership applications, and list the check-in places; its one SOAP 1.1 method
 * set_b2c_geolocation keeps the check-ins. The cards are in loyalty/kartice.json, the places in
 * loyalty/checkin_mesta.json; changes live in memory.
 */
public class LoyaltyRoutes {

    static final String SERVIS = "/app/omaservice.asmx";

    /** A card as loyalty/kartice.json holds it. */
    static class Kartica {
        String pan, lozinka, ime, prezime, pol, datum_rodjenja, ulica_i_br, mesto_stanovanja, mobilni_tel, email;
        List<Map<String, Object>> racuni;
        List<Map<String, String>> potrosnja;
    }

    private static final Gson GSON = new Gson();
    private static List<Kartica> kartice;
    private static final Map<String, String> tokeni = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private static final List<Map<String, String>> pristupnice = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private static final List<Map<String, String>> checkins = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The check-ins set_b2c_geolocation received, oldest first: akcija, mpo_fk, username, id_token. */
    public static List<Map<String, String>> checkins() {
        return checkins;
    }

    /** The membership applications android_Pristupnica kept, oldest first. */
    public static List<Map<String, String>> pristupnice() {
        return pristupnice;
    }

    /** The device token android_setToken registered for a card, or null. */
    public static String token(String pan) {
        return tokeni.get(pan);
    }

    static void register(StandInServer server) {
        server.route(SERVIS, LoyaltyRoutes::soap);
        server.route(SERVIS + "/", request -> {
            String metod = request.path.substring(SERVIS.length() + 1);
            switch (metod) {
                case "getGEOLoaction":
                    return StandInServer.Response.json(StandInServer.readData("loyalty/checkin_mesta.json"));
                case "android_getPodatkeOKorisniku":
                    return podaci(prijava(request.param("username"), request.param("password")));
                case "android_getKPI":
                    return kpi(kartica(request.param("barcode")));
                case "android_getRacuni":
                    return racuni(prijava(request.param("username"), request.param("password")));
                case "android_getPotrosnju":
                    return potrosnja(prijava(request.param("username"), request.param("password")));
                case "android_setToken":
                    return setToken(request);
                case "android_PromenaPodataka":
                    return promenaPodataka(request.param("ulaz"));
                case "promenaLozinke":
                    return promenaLozinke(request);
                case "promenaSifrePoDatumu":
                    return promenaSifrePoDatumu(request);
                case "android_Pristupnica":
                    return pristupnica(request.param("ulaz"));
                default:
                    return StandInServer.Response.notFound();
            }
        });
    }

    private static synchronized List<Kartica> kartice() throws Exception {
        if (kartice == null) {
            kartice = GSON.fromJson(StandInServer.readData("loyalty/kartice.json"), new TypeToken<List<Kartica>>() { }.getType());
        }
        return kartice;
    }

    private static Kartica kartica(String pan) throws Exception {
        for (Kartica k : kartice()) {
            if (k.pan.equals(pan)) {
                return k;
            }
        }
        return null;
    }

    static String md5(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }

    /** The card, if the password is its password in the encode()d form; else null. */
    private static Kartica prijava(String pan, String password) throws Exception {
        Kartica k = kartica(pan);
        return k != null && md5(k.lozinka).equals(password) ? k : null;
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static StandInServer.Response greska(String poruka) {
        return StandInServer.Response.xml("<greska>" + esc(poruka) + "</greska>");
    }

    /** The answer of the methods that change something: code 100, or the error messages. */
    private static StandInServer.Response odgovor(List<String> greske) {
        StringBuilder xml = new StringBuilder("<odgovor_servisa><odgovor>").append(greske.isEmpty() ? "100" : "200")
                .append("</odgovor><lista_gresaka>");
        for (String g : greske) {
            xml.append("<string>").append(esc(g)).append("</string>");
        }
        return StandInServer.Response.xml(xml.append("</lista_gresaka></odgovor_servisa>").toString());
    }

    private static StandInServer.Response podaci(Kartica k) {
        if (k == null) {
            return greska("Pogrešan broj kartice ili lozinka");
        }
        return StandInServer.Response.xml("<PPRISTUPNICA><ime>" + esc(k.ime) + "</ime><prezime>" + esc(k.prezime)
                + "</prezime><pol>" + esc(k.pol) + "</pol><ulica_i_br>" + esc(k.ulica_i_br)
                + "</ulica_i_br><mesto_stanovanja>" + esc(k.mesto_stanovanja) + "</mesto_stanovanja><mobilni_tel>"
                + esc(k.mobilni_tel) + "</mobilni_tel><email>" + esc(k.email) + "</email><pan>" + esc(k.pan)
                + "</pan></PPRISTUPNICA>");
    }

    private static double broj(Object o) {
        return Double.parseDouble(String.valueOf(o));
    }

    /** The overview, worked out from the card's receipts and redeemed points. */
    private static StandInServer.Response kpi(Kartica k) {
        if (k == null) {
            return greska("Nepoznata kartica");
        }
        double dobijeno = 0, usteda = 0, potroseno = 0;
        for (Map<String, Object> r : k.racuni) {
            dobijeno += broj(r.get("ms"));
            usteda += broj(r.get("iznos")) * broj(r.get("popust")) / 100;
        }
        for (Map<String, String> p : k.potrosnja) {
            potroseno += broj(p.get("redeemPoint"));
        }
        String[][] stavke = {
                {"Stanje cvetića", String.format(Locale.ROOT, "%.0f", dobijeno - potroseno), "kpi_cvetici"},
                {"Ukupna ušteda", String.format(Locale.ROOT, "%.2f Din.", usteda), "kpi_usteda"},
                {"Broj kupovina", String.valueOf(k.racuni.size()), "kpi_kupovine"},
                {"Potrošeni cvetići", String.format(Locale.ROOT, "%.0f", potroseno), "kpi_potroseno"}};
        StringBuilder xml = new StringBuilder("<kpi>");
        for (String[] s : stavke) {
            xml.append("<stavka><naslov>").append(esc(s[0])).append("</naslov><iznos>").append(esc(s[1]))
                    .append("</iznos><ikonica>").append(s[2]).append("</ikonica></stavka>");
        }
        return StandInServer.Response.xml(xml.append("</kpi>").toString());
    }

    @SuppressWarnings("unchecked")
    private static StandInServer.Response racuni(Kartica k) {
        if (k == null) {
            return greska("Pogrešan broj kartice ili lozinka");
        }
        StringBuilder xml = new StringBuilder("<racuni>");
        for (Map<String, Object> r : k.racuni) {
            xml.append("<racun>");
            for (Map.Entry<String, Object> e : r.entrySet()) {
                if (!e.getKey().equals("stavke")) {
                    xml.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
                }
            }
            for (Map<String, String> s : (List<Map<String, String>>) r.get("stavke")) {
                xml.append("<stavka>");
                for (Map.Entry<String, String> e : s.entrySet()) {
                    xml.append('<').append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append('>');
                }
                xml.append("</stavka>");
            }
            xml.append("</racun>");
        }
        return StandInServer.Response.xml(xml.append("</racuni>").toString());
    }

    private static StandInServer.Response potrosnja(Kartica k) {
        if (k == null) {
            return greska("Pogrešan broj kartice ili lozinka");
        }
        StringBuilder xml = new StringBuilder("<potrosnja>");
        for (Map<String, String> p : k.potrosnja) {
            xml.append("<transakcija><redeemAmount>")
                    .append(esc(p.get("redeemAmount"))).append("</redeemAmount><redeemPoint>").append(esc(p.get("redeemPoint")))
                    .append("</redeemPoint><transactionDate>").append(esc(p.get("transactionDate")))
                    .append("</transactionDate></transakcija>");
        }
        return StandInServer.Response.xml(xml.append("</potrosnja>").toString());
    }

    private static StandInServer.Response setToken(StandInServer.Request request) throws Exception {
        Kartica k = prijava(request.param("pan"), request.param("password"));
        if (k == null) {
            return odgovor(Collections.singletonList("Pogrešan broj kartice ili lozinka"));
        }
        if (request.param("token").isEmpty()) {
            return odgovor(Collections.singletonList("Token je obavezan"));
        }
        tokeni.put(k.pan, request.param("token"));
        return odgovor(Collections.<String>emptyList());
    }

    private static Map<String, String> json(String ulaz) {
        try {
            Map<String, String> m = GSON.fromJson(ulaz, new TypeToken<LinkedHashMap<String, String>>() { }.getType());
            return m == null ? new LinkedHashMap<String, String>() : m;
        } catch (RuntimeException e) {
            return new LinkedHashMap<String, String>();
        }
    }

    private static String polje(Map<String, String> m, String ime) {
        String v = m.get(ime);
        return v == null ? "" : v.trim();
    }

    /** Profil's save: ulaz is JSON with username, password, mobilni, grad, adresa and email. */
    private static StandInServer.Response promenaPodataka(String ulaz) throws Exception {
        Map<String, String> m = json(ulaz);
        Kartica k = prijava(polje(m, "username"), polje(m, "password"));
        List<String> greske = new ArrayList<>();
        if (k == null) {
            greske.add("Pogrešan broj kartice ili lozinka");
        }
        for (String ime : new String[]{"mobilni", "grad", "adresa", "email"}) {
            if (polje(m, ime).isEmpty()) {
                greske.add("Polje " + ime + " je obavezno");
            }
        }
        if (!polje(m, "email").isEmpty() && !polje(m, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            greske.add("Neispravna e-mail adresa");
        }
        if (greske.isEmpty()) {
            k.mobilni_tel = polje(m, "mobilni");
            k.mesto_stanovanja = polje(m, "grad");
            k.ulica_i_br = polje(m, "adresa");
            k.email = polje(m, "email");
        }
        return odgovor(greske);
    }

    private static void novaLozinka(List<String> greske, String sifra1, String sifra2) {
        if (sifra1.length() < 3) {
            greske.add("Lozinka mora biti duža od 2 znaka");
        } else if (!sifra1.equals(sifra2)) {
            greske.add("Nove lozinke se ne poklapaju");
        }
    }

    private static StandInServer.Response promenaLozinke(StandInServer.Request request) throws Exception {
        Kartica k = kartica(request.param("username"));
        List<String> greske = new ArrayList<>();
        if (k == null || !k.lozinka.equals(request.param("old_password"))) {
            greske.add("Pogrešan broj kartice ili trenutna lozinka");
        }
        novaLozinka(greske, request.param("new_password1"), request.param("new_password2"));
        if (greske.isEmpty()) {
            k.lozinka = request.param("new_password1");
        }
        return odgovor(greske);
    }

    private static StandInServer.Response promenaSifrePoDatumu(StandInServer.Request request) throws Exception {
        Kartica k = kartica(request.param("username"));
        List<String> greske = new ArrayList<>();
        if (k == null) {
            greske.add("Nepoznat broj kartice");
        } else if (!k.datum_rodjenja.equals(request.param("datum"))) {
            greske.add("Datum rođenja ne odgovara kartici");
        }
        novaLozinka(greske, request.param("sifra1"), request.param("sifra2"));
        if (greske.isEmpty()) {
            k.lozinka = request.param("sifra1");
        }
        return odgovor(greske);
    }

    /**
     * Postani_korisnik's application: ulaz is KorisnikModel's JSON, whose setters write spaces as
     * %20. The holder's data and the pickup store (mpofk) are required, the JMBG has 13 digits and
     * is accepted once.
     */
    private static StandInServer.Response pristupnica(String ulaz) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : json(ulaz).entrySet()) {
            m.put(e.getKey(), e.getValue() == null ? null : e.getValue().replace("%20", " "));
        }
        List<String> greske = new ArrayList<>();
        String[][] obavezna = {{"ime", "Ime"}, {"prezime", "Prezime"}, {"jmbg", "JMBG"}, {"datum_rodjenja", "Datum rođenja"},
                {"ulica_i_br", "Adresa"}, {"mesto_stanovanja", "Mesto"}, {"mobilni_tel", "Mobilni telefon"},
                {"email", "E-mail"}, {"mpofk", "Objekat preuzimanja"}};
        for (String[] o : obavezna) {
            if (polje(m, o[0]).isEmpty()) {
                greske.add(o[1] + " je obavezno polje");
            }
        }
        if (!polje(m, "jmbg").isEmpty() && !polje(m, "jmbg").matches("\\d{13}")) {
            greske.add("JMBG mora imati 13 cifara");
        }
        synchronized (pristupnice) {
            for (Map<String, String> p : pristupnice) {
                if (p.get("jmbg").equals(polje(m, "jmbg"))) {
                    greske.add("Pristupnica sa ovim JMBG-om je već podneta");
                }
            }
            if (greske.isEmpty()) {
                pristupnice.add(m);
            }
        }
        return odgovor(greske);
    }

    private static final Pattern JSON_INPUT = Pattern.compile("<(?:\\w+:)?json_input[^>]*>(.*?)</(?:\\w+:)?json_input>", Pattern.DOTALL);

    /**
     * SOAP 1.1 set_b2c_geolocation(json_input): a check-in ("Enter") or check-out ("Exit") of a card
     * at a check-in place (mpo_fk).
     */
    private static StandInServer.Response soap(StandInServer.Request request) throws Exception {
        Matcher mt = JSON_INPUT.matcher(request.body);
        if (!"POST".equals(request.method) || !request.body.contains("set_b2c_geolocation") || !mt.find()) {
            return fault("Nepoznat zahtev");
        }
        Map<String, String> m = json(mt.group(1).replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        String akcija = polje(m, "akcija");
        if (!akcija.equals("Enter") && !akcija.equals("Exit")) {
            return fault("akcija mora biti Enter ili Exit");
        }
        boolean poznato = false;
        for (Map<String, String> mesto : GSON.<List<Map<String, String>>>fromJson(StandInServer.readData("loyalty/checkin_mesta.json"),
                new TypeToken<List<Map<String, String>>>() { }.getType())) {
            poznato |= mesto.get("ID").equals(polje(m, "mpo_fk"));
        }
        if (!poznato) {
            return fault("Nepoznat objekat " + polje(m, "mpo_fk"));
        }
        Map<String, String> checkin = new LinkedHashMap<>();
        for (String ime : new String[]{"akcija", "mpo_fk", "username", "id_token"}) {
            checkin.put(ime, polje(m, ime));
        }
        checkins.add(checkin);
        return StandInServer.Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<set_b2c_geolocationResponse xmlns=\"http://oma_asmx/\"><set_b2c_geolocationResult>success"
                + "</set_b2c_geolocationResult></set_b2c_geolocationResponse></soap:Body></soap:Envelope>");
    }

    private static StandInServer.Response fault(String poruka) {
        return StandInServer.Response.text(500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + esc(poruka) + "</faultstring></soap:Fault>"
                + "</soap:Body></soap:Envelope>");
    }
}
