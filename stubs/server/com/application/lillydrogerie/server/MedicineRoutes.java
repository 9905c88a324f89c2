package com.application.lillydrogerie.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's medicine part: the medicines whose name starts with a text, the cities
 * whose pharmacies hold a medicine and a city's pharmacies holding it. The data is one medicine list
 * (medicine/lekovi.txt: code, name, the pharmacies holding it) and the pharmacies
 * (medicine/apoteke.txt: unit id, name, address, city, phones, hours, position).
 */
class MedicineRoutes {

    private static final String APP = "/xml_android/test/app/";

    static void register(StandInServer server) {
        // One row per medicine and pharmacy holding it; a medicine no pharmacy holds has no row.
        server.route(APP + "androidlekovifin.php", request -> {
            if (request.param("sign").isEmpty()) {
                return badRequest("sign");
            }
            StringBuilder xml = new StringBuilder();
            for (String[] lek : lekovi(request.param("sign"))) {
                for (String orgjed : apotekeLeka(lek)) {
                    xml.append("<lek>").append(el("naziv", lek[1])).append(el("sifra", lek[0])).append(el("orgjed", orgjed)).append("</lek>");
                }
            }
            return feed("lekovi", xml);
        });
        // One row per medicine.
        server.route(APP + "androidlekovifin2.php", request -> {
            if (request.param("sign").isEmpty()) {
                return badRequest("sign");
            }
            StringBuilder xml = new StringBuilder();
            for (String[] lek : lekovi(request.param("sign"))) {
                xml.append("<lek>").append(el("naziv", lek[1])).append(el("sifra", lek[0])).append("</lek>");
            }
            return feed("lekovi", xml);
        });
        // Every pharmacy with its city: one row per pharmacy unit.
        server.route(APP + "gradovi.php", request -> {
            StringBuilder xml = new StringBuilder();
            for (String[] apoteka : apoteke().values()) {
                xml.append(grad(apoteka));
            }
            return feed("gradovi", xml);
        });
        // The cities whose pharmacies hold the medicine, once each, with the first such pharmacy.
        server.route(APP + "gradovi2.php", request -> {
            if (!request.param("sifra").matches("\\d+")) {
                return badRequest("sifra");
            }
            Map<String, String> gradovi = new LinkedHashMap<>();
            for (String[] apoteka : apotekeSaLekom(request.param("sifra"))) {
                gradovi.putIfAbsent(apoteka[3], grad(apoteka));
            }
            return feed("gradovi", new StringBuilder(String.join("", gradovi.values())));
        });
        // The city's pharmacies holding the medicine. The name comes padded with one space, which
        // the detail screen drops.
        server.route(APP + "apotekaproba.php", request -> {
            if (!request.param("sifra").matches("\\d+") || !request.param("idgrada").matches("\\d+")) {
                return badRequest("sifra, idgrada");
            }
            StringBuilder xml = new StringBuilder();
            for (String[] a : apotekeSaLekom(request.param("sifra"))) {
                if (a[3].equals(request.param("idgrada"))) {
                    xml.append("<apoteka>").append(el("id", a[0])).append(el("naziv", a[1] + " ")).append(el("adresa", a[2]))
                            .append(el("fiksni", a[5])).append(el("mobilni", a[6])).append(el("radnovreme", a[7]))
                            .append(el("latitude", a[8])).append(el("longitude", a[9])).append(el("nazivgrada", a[4]))
                            .append("</apoteka>");
                }
            }
            return feed("apoteke", xml);
        });
    }

    /** The medicines whose name starts with the text, in any case. */
    private static List<String[]> lekovi(String sign) throws IOException {
        List<String[]> lekovi = new ArrayList<>();
        for (String[] lek : rows("medicine/lekovi.txt")) {
            if (lek[1].startsWith(sign.toUpperCase(Locale.ROOT))) {
                lekovi.add(lek);
            }
        }
        return lekovi;
    }

    private static String[] apotekeLeka(String[] lek) {
        return lek[2].isEmpty() ? new String[0] : lek[2].split(",");
    }

    /** The pharmacies by unit id, in the file's order. */
    private static Map<String, String[]> apoteke() throws IOException {
        Map<String, String[]> apoteke = new LinkedHashMap<>();
        for (String[] apoteka : rows("medicine/apoteke.txt")) {
            apoteke.put(apoteka[0], apoteka);
        }
        return apoteke;
    }

    /** The pharmacies holding the medicine with this code; none for an unknown code. */
    private static List<String[]> apotekeSaLekom(String sifra) throws IOException {
        List<String[]> result = new ArrayList<>();
        Map<String, String[]> apoteke = apoteke();
        for (String[] lek : rows("medicine/lekovi.txt")) {
            if (lek[0].equals(sifra)) {
                for (String orgjed : apotekeLeka(lek)) {
                    result.add(apoteke.get(orgjed));
                }
            }
        }
        return result;
    }

    private static String grad(String[] apoteka) {
        return "<grad>" + el("naziv", apoteka[4]) + el("gid", apoteka[3]) + el("orgjed", apoteka[0]) + "</grad>";
    }

    /** A data file's rows, split at ';', without its comment lines. */
    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StandInServer.readData(file).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(";", -1));
            }
        }
        return rows;
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }

    private static StandInServer.Response feed(String root, StringBuilder items) {
        return StandInServer.Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + items + "</" + root + ">");
    }

    private static StandInServer.Response badRequest(String params) {
        return StandInServer.Response.text(400, "text/plain", "missing or bad parameter: " + params);
    }
}
