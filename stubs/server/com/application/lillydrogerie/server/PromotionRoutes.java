package com.application.lillydrogerie.server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The stand-in server's promotion part: the brands with promotions, a brand's cities and its
 * promotions in a city, a store's promotions, the cities, Belgrade municipalities and stores that
 * hold promotions, a promotion's venue, the brands' logos, the juice price, and the 3-for-2 and
 * weekend offers with their logos. The brands are in promotions/brendovi.xml; each store's
 * promotion (brand, date, time) is in the locations part's store list (locations/objekti.xml).
 */
class PromotionRoutes {

    private static final int[] BOJE = {0x00897B, 0x1E88E5, 0xD81B60, 0xFB8C00, 0x8E24AA, 0x6D4C41};

    static void register(StandInServer server) {
        // tab=brend: the brands with promotions; tab=objekti: the cities with stores that hold one
        server.route("/xml_android/promocije/xml-promocije.php", request -> {
            switch (request.param("tab")) {
                case "brend":
                    return StandInServer.Response.xml(brendovi(saPromocijom()));
                case "objekti":
                    return StandInServer.Response.xml(LocationRoutes.brojPo(saPromocijom(), "gid", "grad", "gradovi", "grad"));
                default:
                    return StandInServer.Response.text(400, "text/plain", "tab must be brend or objekti");
            }
        });
        server.route("/xml_android/lokacije/xml-promocije-grad.php",
                request -> StandInServer.Response.xml(brendovi(LocationRoutes.izbor(saPromocijom(), "gid", request.param("gid")))));
        server.route("/xml_android/promocije/xml-promocije-brend.php",
                request -> StandInServer.Response.xml(LocationRoutes.brojPo(
                        LocationRoutes.izbor(saPromocijom(), "brend_id", request.param("bid")), "gid", "grad", "gradovi", "grad")));
        server.route("/xml_android/promocije/xml-promocije-brend-grad.php",
                request -> StandInServer.Response.xml(promocije(LocationRoutes.izbor(
                        LocationRoutes.izbor(saPromocijom(), "gid", request.param("gid")), "brend_id", request.param("bid")))));
        server.route("/xml_android/promocije/xml-promocije-objekti-opstina-objekat-detalji.php",
                request -> StandInServer.Response.xml(promocije(LocationRoutes.izbor(saPromocijom(), "id", request.param("id")))));
        server.route("/xml_android/promocije/xml-promocije-brend-grad-objekat.php",
                request -> StandInServer.Response.xml(LocationRoutes.lokacije(
                        LocationRoutes.izbor(LocationRoutes.objekti(), "id", request.param("id")), null)));
        server.route("/xml_android/promocije/xml-promocije-objekti-opstine.php",
                request -> StandInServer.Response.xml(LocationRoutes.brojPo(saPromocijom(), "oid", "opstina", "opstine", "opstina")));
        server.route("/xml_android/promocije/xml-promocije-objekti-grad.php",
                request -> StandInServer.Response.xml(LocationRoutes.lokacije(
                        LocationRoutes.izbor(saPromocijom(), "gid", request.param("gid")), null)));
        server.route("/xml_android/promocije/xml-promocije-objekti-opstina.php",
                request -> StandInServer.Response.xml(LocationRoutes.lokacije(
                        LocationRoutes.izbor(saPromocijom(), "oid", request.param("oid")), null)));
        server.route("/images/promocije/android/logo/", request -> {
            List<Map<String, String>> brendovi = stavke("promotions/brendovi.xml", "brend");
            String ime = request.path.substring("/images/promocije/android/logo/".length());
            for (int i = 0; i < brendovi.size(); i++) {
                if (brendovi.get(i).get("src").equals(ime)) {
                    return StandInServer.Response.png(BOJE[i % BOJE.length], 300, 150);
                }
            }
            return StandInServer.Response.notFound();
        });

        server.route("/xml_android/xml-sokcena.php",
                request -> StandInServer.Response.xml(StandInServer.readData("promotions/sokcena.xml")));
        // The offers are asked for by a POST with no body
        server.route("/xml_android/xml-3za2.php", request -> akcije(request, "promotions/trizadva.xml"));
        server.route("/xml_android/xml-vikend.php", request -> akcije(request, "promotions/vikend.xml"));
        server.route("/images/trizadva/logo/", request -> {
            String ime = request.path.substring("/images/trizadva/logo/".length());
            List<Map<String, String>> akcije = stavke("promotions/trizadva.xml", "trizadva");
            akcije.addAll(stavke("promotions/vikend.xml", "vikend"));
            for (int i = 0; i < akcije.size(); i++) {
                if (akcije.get(i).get("src").equals(ime)) {
                    return StandInServer.Response.png(BOJE[i % BOJE.length], 400, 300);
                }
            }
            return StandInServer.Response.notFound();
        });
    }

    private static StandInServer.Response akcije(StandInServer.Request request, String fajl) throws Exception {
        if (!request.method.equals("POST")) {
            return StandInServer.Response.text(405, "text/plain", "POST only");
        }
        return StandInServer.Response.xml(StandInServer.readData(fajl));
    }

    /** The stores that hold a promotion. */
    private static List<Map<String, String>> saPromocijom() throws Exception {
        List<Map<String, String>> izbor = new ArrayList<>();
        for (Map<String, String> o : LocationRoutes.objekti()) {
            if (!o.getOrDefault("brend_id", "").isEmpty()) {
                izbor.add(o);
            }
        }
        return izbor;
    }

    /** The brands (in brendovi.xml order) whose promotion one of the stores holds. */
    private static String brendovi(List<Map<String, String>> objekti) throws Exception {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<promocije>\n");
        for (Map<String, String> b : stavke("promotions/brendovi.xml", "brend")) {
            if (!LocationRoutes.izbor(objekti, "brend_id", b.get("brend_id")).isEmpty()) {
                out.append("  <promocija>").append(LocationRoutes.polje("src", b.get("src")))
                        .append(LocationRoutes.polje("naslov", b.get("naslov")))
                        .append(LocationRoutes.polje("brend_id", b.get("brend_id"))).append("</promocija>\n");
            }
        }
        return out.append("</promocije>\n").toString();
    }

    /** One <promocija> per store: its brand, date, time and the store. */
    private static String promocije(List<Map<String, String>> objekti) throws Exception {
        Map<String, Map<String, String>> brendovi = new LinkedHashMap<>();
        for (Map<String, String> b : stavke("promotions/brendovi.xml", "brend")) {
            brendovi.put(b.get("brend_id"), b);
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<promocije>\n");
        for (Map<String, String> o : objekti) {
            Map<String, String> b = brendovi.get(o.get("brend_id"));
            out.append("  <promocija>").append(LocationRoutes.polje("src", b.get("src")))
                    .append(LocationRoutes.polje("naslov", b.get("naslov")))
                    .append(LocationRoutes.polje("brend_id", b.get("brend_id")))
                    .append(LocationRoutes.polje("datum", o.get("datum_promocije")))
                    .append(LocationRoutes.polje("vreme", o.get("vreme_promocije")))
                    .append(LocationRoutes.polje("naziv_objekta", o.get("naziv")))
                    .append(LocationRoutes.polje("adresa_objekta", o.get("adresa")))
                    .append(LocationRoutes.polje("gID", o.get("gid")))
                    .append(LocationRoutes.polje("objID", o.get("id"))).append("</promocija>\n");
        }
        return out.append("</promocije>\n").toString();
    }

    /** The items of one of this part's data files, one map of field to text each. */
    private static List<Map<String, String>> stavke(String fajl, String stavka) throws Exception {
        byte[] xml = StandInServer.readData(fajl).getBytes(StandardCharsets.UTF_8);
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml)).getElementsByTagName(stavka);
        List<Map<String, String>> stavke = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Map<String, String> s = new LinkedHashMap<>();
            for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    s.put(n.getNodeName(), n.getTextContent().trim());
                }
            }
            stavke.add(s);
        }
        return stavke;
    }
}
