/*
 * Registers the paths the app asks for on StandInServer and answers catalogs, FAQs, news, product
 * feeds and shop pages from files under catalogs/ read with readData. A catalog's page list comes
 * from katalozi.properties. A NAME.opis entry turns the answer into a message. Otherwise the
 * NAME.strane list becomes numbered page URLs on the request's host. Picture paths answer only for
 * names those files list, each with a plain PNG whose colour is taken from BOJE by position, so
 * the seventh listed page gets BOJE[0]. Anything else gives notFound.
 */
package com.application.lillydrogerie.server;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * The stand-in server's catalog part: the five catalogs' page lists and pages, the M&B and
 * loyalty FAQs, the news feed and its pictures, the new and recommended products with their
 * pictures, and the web shop's pages.
 */
class CatalogRoutes {

    private static final String[] KATALOZI = {"katalog_slike.php", "loyalty_katalog_slike.php",
            "mb_katalog.php", "sezonski_katalog.php", "magazin_slike.php"};
    private static final int[] BOJE = {0xC2185B, 0x1976D2, 0x388E3C, 0xF57C00, 0x7B1FA2, 0x00838F};

    static void register(StandInServer server) {
        for (String katalog : KATALOZI) {
            server.route("/xml_android/" + katalog, request -> katalog(request, katalog));
        }
        server.route("/images/katalozi/", CatalogRoutes::stranaKataloga);

        server.route("/xml_android/mb_faq.php", request -> StandInServer.Response.json(StandInServer.readData("catalogs/mb_faq.json")));
        server.route("/xml_android/loyalty_faq.php", request -> StandInServer.Response.json(StandInServer.readData("catalogs/loyalty_faq.json")));

        server.route("/xml_android/aktuelnosti.php", request -> StandInServer.Response.json(StandInServer.readData("catalogs/aktuelnosti.json")));
        server.route("/images/aktuelno/", request -> slikaVesti(request.path.substring("/images/aktuelno/".length()), "\"image\""));
        // The app names the gallery's folder with a double slash, "//images/aktuelno/galerija/NAME",
        // which the request's URI reads as the authority "images" and the path "/aktuelno/galerija/NAME".
        server.route("/aktuelno/galerija/", request -> slikaVesti(request.path.substring("/aktuelno/galerija/".length()), "\"gallery_images\""));

        server.route("/xml_android/xml-novi-proizvodi.php", request -> StandInServer.Response.xml(StandInServer.readData("catalogs/novi_proizvodi.xml")));
        server.route("/xml_android/xml-preporuke.php", request -> StandInServer.Response.xml(StandInServer.readData("catalogs/preporuke.xml")));
        server.route("/images/proizvodi/", CatalogRoutes::slikaProizvoda);

        server.route("/srpski", CatalogRoutes::shop);
        server.route("/srpski/", CatalogRoutes::shop);
    }

    private static Properties katalozi() throws Exception {
        Properties p = new Properties();
        p.load(new StringReader(StandInServer.readData("catalogs/katalozi.properties")));
        return p;
    }

    private static List<String> strane(Properties p, String katalog) {
        String strane = p.getProperty(katalog + ".strane");
        return strane == null ? new ArrayList<>() : Arrays.asList(strane.trim().split("\\s*,\\s*"));
    }

    /** {"opis": message} while there's no catalog, else {"1": page URL, "2": ...} in page order. */
    private static StandInServer.Response katalog(StandInServer.Request request, String katalog) throws Exception {
        Properties p = katalozi();
        String opis = p.getProperty(katalog + ".opis");
        StringBuilder json = new StringBuilder("{");
        if (opis != null) {
            json.append("\"opis\":").append(jsonString(opis));
        } else {
            List<String> strane = strane(p, katalog);
            for (int i = 0; i < strane.size(); i++) {
                json.append(i > 0 ? "," : "").append('"').append(i + 1).append("\":")
                        .append(jsonString("https://" + request.host + "/images/katalozi/" + strane.get(i)));
            }
        }
        return StandInServer.Response.json(json.append('}').toString());
    }

    /** A listed page: a picture, or for a broken upload (not .jpg/.png) a plain text body. */
    private static StandInServer.Response stranaKataloga(StandInServer.Request request) throws Exception {
        String ime = request.path.substring("/images/katalozi/".length());
        Properties p = katalozi();
        for (String katalog : KATALOZI) {
            int i = strane(p, katalog).indexOf(ime);
            if (i >= 0) {
                if (ime.endsWith(".jpg") || ime.endsWith(".png")) {
                    return StandInServer.Response.png(BOJE[i % BOJE.length], 300, 420);
                }
                return StandInServer.Response.text(200, "text/plain; charset=utf-8", "strana " + ime);
            }
        }
        return StandInServer.Response.notFound();
    }

    /** A news picture the feed names under the given key; each item and picture in its colour. */
    private static StandInServer.Response slikaVesti(String ime, String kljuc) throws Exception {
        String[] stavke = StandInServer.readData("catalogs/aktuelnosti.json").split("\\}");
        for (int n = 0; n < stavke.length; n++) {
            String stavka = stavke[n];
            int k = stavka.indexOf(kljuc);
            if (k >= 0 && !ime.isEmpty()) {
                String vrednost = stavka.substring(stavka.indexOf('"', stavka.indexOf(':', k) + 1) + 1);
                vrednost = vrednost.substring(0, vrednost.indexOf('"'));
                int i = Arrays.asList(vrednost.split("\\|")).indexOf(ime);
                if (i >= 0) {
                    return StandInServer.Response.png(BOJE[(n + i) % BOJE.length], 480, 320);
                }
            }
        }
        return StandInServer.Response.notFound();
    }

    /** A product picture one of the product feeds names. */
    private static StandInServer.Response slikaProizvoda(StandInServer.Request request) throws Exception {
        String ime = request.path.substring("/images/proizvodi/".length());
        String feedovi = StandInServer.readData("catalogs/novi_proizvodi.xml") + StandInServer.readData("catalogs/preporuke.xml");
        if (ime.isEmpty() || !feedovi.contains("/images/proizvodi/" + ime + "<")) {
            return StandInServer.Response.notFound();
        }
        return StandInServer.Response.png(ime.contains("velika") ? 0x1976D2 : 0x388E3C, ime.contains("velika") ? 400 : 96, ime.contains("velika") ? 400 : 96);
    }

    /** The web shop's pages, from catalogs/shop/PATH.html. */
    private static StandInServer.Response shop(StandInServer.Request request) throws Exception {
        String putanja = request.path.replaceAll("/+$", "");
        if (putanja.contains("..")) {
            return StandInServer.Response.notFound();
        }
        File strana = StandInServer.dataFile("catalogs/shop" + putanja + ".html");
        if (!strana.isFile()) {
            return StandInServer.Response.notFound();
        }
        return StandInServer.Response.html(StandInServer.readData("catalogs/shop" + putanja + ".html"));
    }

    private static String jsonString(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
