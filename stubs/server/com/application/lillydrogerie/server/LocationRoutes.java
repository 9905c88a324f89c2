package com.application.lillydrogerie.server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The stand-in server's location part: the cities with their store counts, the Belgrade
 * municipalities, the stores of a city (gid) or municipality (oid), the stores by municipality,
 * and the stores within a radius (km) of a position, nearest first. All come from the one store
 * list in locations/objekti.xml.
 */
class LocationRoutes {

    /** The store fields a <lokacija> carries, in the order they are written. */
    private static final String[] LOKACIJA = {"id", "naziv", "adresa", "grad", "opstina", "radnovreme",
            "mobilni", "fiksni", "latitude", "longitude", "brend_promocije", "opis_promocije",
            "datum_promocije", "vreme_promocije"};

    static void register(StandInServer server) {
        server.route("/xml_android/lokacije/xml-sve-lokacije.php",
                request -> StandInServer.Response.xml(brojPo(objekti(), "gid", "grad", "gradovi", "grad")));
        server.route("/xml_android/lokacije/xml-sve-lokacije-opstine.php",
                request -> StandInServer.Response.xml(brojPo(objekti(), "oid", "opstina", "opstine", "opstina")));
        server.route("/xml_android/lokacije/xml-sve-lokacije-grad.php",
                request -> StandInServer.Response.xml(lokacije(izbor(objekti(), "gid", request.param("gid")), null)));
        server.route("/xml_android/lokacije/xml-sve-lokacije-opstina.php",
                request -> StandInServer.Response.xml(lokacije(izbor(objekti(), "oid", request.param("oid")), null)));
        server.route("/xml_android/lokacije/xml-objekti-opstine.php",
                request -> StandInServer.Response.xml(poOpstinama(objekti())));
        server.route("/markeri/najbliza_lokacija-dev.php", request -> {
            double lat, lng, radius;
            try {
                lat = Double.parseDouble(request.param("lat"));
                lng = Double.parseDouble(request.param("lng"));
                radius = Double.parseDouble(request.param("radius"));
            } catch (NumberFormatException e) {
                return StandInServer.Response.text(400, "text/plain", "lat, lng and radius must be numbers");
            }
            List<Map<String, String>> blizu = new ArrayList<>();
            for (Map<String, String> o : objekti()) {
                double d = udaljenost(lat, lng, Double.parseDouble(o.get("latitude")), Double.parseDouble(o.get("longitude")));
                if (d <= radius) {
                    o.put("udaljenost", String.format(Locale.ROOT, "%.3f", d));
                    blizu.add(o);
                }
            }
            blizu.sort((a, b) -> Double.compare(Double.parseDouble(a.get("udaljenost")), Double.parseDouble(b.get("udaljenost"))));
            return StandInServer.Response.xml(lokacije(blizu, "udaljenost"));
        });
    }

    /** The store list, one map of field to text per store, in file order. */
    static List<Map<String, String>> objekti() throws Exception {
        byte[] xml = StandInServer.readData("locations/objekti.xml").getBytes(StandardCharsets.UTF_8);
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml)).getElementsByTagName("objekat");
        List<Map<String, String>> objekti = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Map<String, String> o = new LinkedHashMap<>();
            for (Node n = nodes.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    o.put(n.getNodeName(), n.getTextContent().trim());
                }
            }
            objekti.add(o);
        }
        return objekti;
    }

    /** The stores whose field equals the value; none when the value is missing. */
    static List<Map<String, String>> izbor(List<Map<String, String>> objekti, String polje, String vrednost) {
        List<Map<String, String>> izbor = new ArrayList<>();
        for (Map<String, String> o : objekti) {
            if (vrednost != null && vrednost.equals(o.get(polje))) {
                izbor.add(o);
            }
        }
        return izbor;
    }

    /**
     * One item per distinct id (in first-seen order) with its name and number of stores, e.g.
     * <gradovi><grad><id>2</id><naziv>Beograd</naziv><br_objekata>6</br_objekata></grad>...;
     * stores without that id (cities outside Belgrade for municipalities) are left out.
     */
    static String brojPo(List<Map<String, String>> objekti, String id, String naziv, String koren, String stavka) {
        Map<String, String> nazivi = new LinkedHashMap<>();
        Map<String, Integer> broj = new LinkedHashMap<>();
        for (Map<String, String> o : objekti) {
            if (o.containsKey(id)) {
                nazivi.put(o.get(id), o.get(naziv));
                broj.merge(o.get(id), 1, Integer::sum);
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + koren + ">\n");
        for (Map.Entry<String, String> e : nazivi.entrySet()) {
            out.append("  <").append(stavka).append(">").append(polje("id", e.getKey()))
                    .append(polje("naziv", e.getValue())).append(polje("br_objekata", String.valueOf(broj.get(e.getKey()))))
                    .append("</").append(stavka).append(">\n");
        }
        return out.append("</").append(koren).append(">\n").toString();
    }

    /** A <lokacije> document of the stores; a field a store lacks (opstina) is left out. */
    static String lokacije(List<Map<String, String>> objekti, String dodatno) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<lokacije>\n");
        for (Map<String, String> o : objekti) {
            out.append("  <lokacija>");
            for (String f : LOKACIJA) {
                if (o.containsKey(f)) {
                    out.append(polje(f, o.get(f)));
                }
            }
            if (dodatno != null) {
                out.append(polje(dodatno, o.get(dodatno)));
            }
            out.append("</lokacija>\n");
        }
        return out.append("</lokacije>\n").toString();
    }

    /** The stores grouped by municipality, or by city where there is none, as the ASMX-style names. */
    static String poOpstinama(List<Map<String, String>> objekti) {
        Map<String, StringBuilder> opstine = new LinkedHashMap<>();
        for (Map<String, String> o : objekti) {
            String opstina = o.containsKey("opstina") ? o.get("opstina") : o.get("grad");
            opstine.computeIfAbsent(opstina, k -> new StringBuilder()).append("<objekat>")
                    .append(polje("ID", o.get("id"))).append(polje("NazivMPO", o.get("naziv"))).append(polje("Mesto", o.get("grad")))
                    .append(polje("Adresa", o.get("adresa"))).append("</objekat>");
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<objekti>\n");
        for (Map.Entry<String, StringBuilder> e : opstine.entrySet()) {
            out.append("  <opstina>").append(polje("naziv", e.getKey())).append(e.getValue()).append("</opstina>\n");
        }
        return out.append("</objekti>\n").toString();
    }

    /** Great-circle distance in km. */
    static double udaljenost(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String polje(String ime, String tekst) {
        String t = tekst == null ? "" : tekst.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + ime + ">" + t + "</" + ime + ">";
    }
}
