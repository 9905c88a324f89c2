/*
 * Downloads the app's XML feeds and turns them into model objects with one XmlPullParser pattern.
 * otvori places the parser on the root tag. Each reader loops until its own end tag, reads known
 * children with readText and passes unknown ones to skip, so every helper returns with the parser
 * on the end tag of the element it was given. Public methods catch IOException and
 * XmlPullParserException, log them, return false and close the stream in finally. Some append to
 * the caller's list and others clear and refill it; the account methods send the card number with
 * the encode()d password.
 */
package com.application.lillydrogerie;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.application.lillydrogerie.models.BanerModel;
import com.application.lillydrogerie.models.KpiModel;
import com.application.lillydrogerie.models.PotoModel;
import com.application.lillydrogerie.models.Pristupnica;
import com.application.lillydrogerie.models.WebshopRacunStavkeModel;
import com.application.lillydrogerie.models.WebshopRacunZaglavljaModel;
import com.application.lillydrogerie.models.Lokacija;
import com.application.lillydrogerie.models.ObjektiWebServisModel;
import com.application.lillydrogerie.models.ApotekaModel;
import com.application.lillydrogerie.models.GradLekModel;
import com.application.lillydrogerie.models.LekModel;
import com.application.lillydrogerie.models.ProizvodModel;
import com.application.lillydrogerie.models.BrendModel;
import com.application.lillydrogerie.models.GradModel;
import com.application.lillydrogerie.models.PromocijaModel;
import com.application.lillydrogerie.models.TriZaDvaModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The backend's feeds. Each method downloads one feed, fills the list it is given and tells
 * whether that worked; none throws.
 */
public class LillyRSS {
    /**
     * A null namespace makes require match on the tag name only, which fits otvori turning
     * namespace processing off.
     */
    private static final String ns = null;

    /**
     * The home banners: a <baneri> document with one <baner> per slide.
     */
    public static boolean getBanerSlike(ArrayList<BanerModel> baneri) {
        // Stays null until the download succeeds; close in finally then gets null and does
        // nothing.
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl("http://www.shop.example/xml_android/baneri.php");
            // After otvori the parser sits on the root start tag, so require checks the root name
            // and throws XmlPullParserException for any other document.
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "baneri");
            // Each child is consumed to its own end tag by readBaner or skip, so the first END_TAG
            // seen here is </baneri>. Text and whitespace between children are passed over by the
            // continue below.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("baner")) {
                    // Slides go straight into the caller's list. A failure midway returns false
                    // with the slides read so far left in it, and a second call appends a second
                    // copy.
                    baneri.add(readBaner(parser));
                } else {
                    skip(parser);
                }
            }
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "getBanerSlike " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Called on a <baner> start tag and returns with the parser on </baner>.
     */
    private static BanerModel readBaner(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A child the feed leaves out stays null; an empty child gives "" through readText.
        String id = null, src = null, src_sm = null, src_android = null, url = null, naslov = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "id":
                    id = readText(parser);
                    break;
                case "src":
                    src = readText(parser);
                    break;
                case "src_sm":
                    src_sm = readText(parser);
                    break;
                case "src_android":
                    src_android = readText(parser);
                    break;
                case "url":
                    url = readText(parser);
                    break;
                case "naslov":
                    naslov = readText(parser);
                    break;
                default:
                    // Unknown children are skipped whole, subelements included, so extra fields in
                    // the feed do not upset the reader.
                    skip(parser);
            }
        }
        return new BanerModel(id, src, src_sm, src_android, url, naslov);
    }

    /**
     * One brand's promotions in one city: the <promocije> document of XmlParserPromocije, whose
     * <promocija> elements also name the venue.
     */
    public static boolean brendUGraduPromocijeUcitajLokacije(ArrayList<PromocijaModel> promocije, GradModel grad, BrendModel brend) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl("http://www.shop.example/xml_android/promocije/xml-promocije-brend-grad.php?gid=" + grad.getId() + "&bid=" + brend.getBrend_id());
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "promocije");
            // Read whole first, so the list an adapter shows changes at once
            ArrayList<PromocijaModel> ucitane = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("promocija")) {
                    ucitane.add(readPromocija(parser));
                } else {
                    skip(parser);
                }
            }
            // Reached only when the whole document parsed, so on failure the caller's list is
            // unchanged; it is appended to, not cleared.
            promocije.addAll(ucitane);
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "brendUGraduPromocijeUcitajLokacije " + e);
            return false;
        } finally {
            close(in);
        }
    }

    private static PromocijaModel readPromocija(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Setters run in feed order, so a repeated child overwrites the earlier value.
        PromocijaModel promocija = new PromocijaModel();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "datum":
                    promocija.setDatum(readText(parser));
                    break;
                case "vreme":
                    promocija.setVreme(readText(parser));
                    break;
                case "naziv_objekta":
                    promocija.setNaziv_objekta(readText(parser));
                    break;
                case "adresa_objekta":
                    promocija.setAdresa_objekta(readText(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return promocija;
    }

    /**
     * The 3-for-2 offers, asked for by a POST with no body like ActivityPlatis2 does: an <akcije>
     * document with one <trizadva> per offer.
     */
    public static boolean triZaDva(ArrayList<TriZaDvaModel> akcije) {
        InputStream in = null;
        try {
            // setDoOutput(true) is what allows the output stream to be opened; closing it straight
            // away completes an empty request, and getInputStream then reads the reply.
            HttpURLConnection conn = (HttpURLConnection) new URL("https://www.shop.example/xml_android/xml-3za2.php").openConnection();
            // 15000 ms for connecting and for each read, the same limits DownloadUrl sets.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.getOutputStream().close();
            in = conn.getInputStream();
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "akcije");
            ArrayList<TriZaDvaModel> ucitane = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("trizadva")) {
                    ucitane.add(readTriZaDva(parser));
                } else {
                    skip(parser);
                }
            }
            // Appended after a full parse, like the promotions; the caller's list is not cleared.
            akcije.addAll(ucitane);
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "triZaDva " + e);
            return false;
        } finally {
            close(in);
        }
    }

    private static TriZaDvaModel readTriZaDva(XmlPullParser parser) throws XmlPullParserException, IOException {
        TriZaDvaModel akcija = new TriZaDvaModel();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "opis":
                    akcija.setOpis(readText(parser));
                    break;
                case "src":
                    akcija.setSrc(readText(parser));
                    break;
                case "datum_od":
                    akcija.setDatum_od(readText(parser));
                    break;
                case "datum_do":
                    akcija.setDatum_do(readText(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return akcija;
    }

    /**
     * The new products: a <proizvodi> document with one <proizvod> per product.
     */
    public static boolean noviProizvodiPokreniUcitavanjeTeksta(ArrayList<ProizvodModel> proizvodi) {
        // Both product feeds share one document layout, so they differ only by address and both go
        // through ucitajProizvode.
        return ucitajProizvode("http://www.shop.example/xml_android/xml-novi-proizvodi.php", proizvodi);
    }

    /**
     * The recommended products, in the same <proizvodi> document as the new products.
     */
    public static boolean preporukepokreniUcitavanjeTeksta(ArrayList<ProizvodModel> proizvodi) {
        return ucitajProizvode("http://www.shop.example/xml_android/xml-preporuke.php", proizvodi);
    }

    /**
     * Failures are logged under this helper's name, not the name of the public method that called
     * it.
     */
    private static boolean ucitajProizvode(String adresa, ArrayList<ProizvodModel> proizvodi) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl(adresa);
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "proizvodi");
            // Read whole first, so the list an adapter shows changes at once
            ArrayList<ProizvodModel> ucitani = new ArrayList<>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("proizvod")) {
                    ucitani.add(readProizvod(parser));
                } else {
                    skip(parser);
                }
            }
            proizvodi.addAll(ucitani);
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "ucitajProizvode " + e);
            return false;
        } finally {
            close(in);
        }
    }

    // <id>, <naslov>, <uvodni_tekst>, <tekst> (HTML), <slika> and <slika_velika> (the pictures' URLs)
    private static ProizvodModel readProizvod(XmlPullParser parser) throws XmlPullParserException, IOException {
        ProizvodModel proizvod = new ProizvodModel();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "id":
                    proizvod.setId(readText(parser));
                    break;
                case "naslov":
                    proizvod.setNaslov(readText(parser));
                    break;
                case "uvodni_tekst":
                    proizvod.setUvodni_tekst(readText(parser));
                    break;
                case "tekst":
                    proizvod.setTekst(readText(parser));
                    break;
                case "slika":
                    proizvod.setSlika(readText(parser));
                    break;
                case "slika_velika":
                    proizvod.setSlikaVelika(readText(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return proizvod;
    }

    /**
     * Base of the account service. The service method's name is appended as the last path segment,
     * e.g. SERVIS + "android_getKPI".
     */
    private static final String SERVIS = "http://service.store.example:15380/app/omaservice.asmx/";

    // A method of the account service called with the card number and the encode()d password.
    private static String servis(String metod, String username, String password) throws IOException {
        // Example: servis("android_getRacuni", "12 34", "ab") gives SERVIS +
        // "android_getRacuni?username=12+34&password=ab", because URLEncoder turns a space into +.
        // The method declares IOException because encode with a charset name declares
        // UnsupportedEncodingException.
        return SERVIS + metod + "?username=" + URLEncoder.encode(username, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8");
    }

    /**
     * Namespaces are off and the input encoding is null, so the parser detects the encoding from
     * the document itself. nextTag then moves past the XML declaration and whitespace to the root
     * start tag; a document that opens with non-whitespace text fails there.
     */
    static XmlPullParser otvori(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        parser.nextTag();
        return parser;
    }

    /**
     * The form a password is kept in and sent to the account service: the MD5 hash of its UTF-8
     * bytes, in lowercase hex.
     */
    public static String encode(String lozinka) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(lozinka.getBytes("UTF-8"))) {
                // Each digest byte becomes two lowercase hex digits, a byte of -1 giving "ff" and
                // 10 giving "0a", so the result is always 32 characters for MD5's 16 bytes.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms are required to support MD5 and UTF-8, so this case is rethrown
            // unchecked instead of being reported as a result.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks the card number and the encode()d password: android_getPodatkeOKorisniku answers the
     * holder's <PPRISTUPNICA> record, which fills pristupnica, or a <greska>.
     */
    public static boolean korisnik_login(Pristupnica pristupnica, String username, String password) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl(servis("android_getPodatkeOKorisniku", username, password));
            XmlPullParser parser = otvori(in);
            // Any other root means the login was refused. false is returned before pristupnica is
            // touched, and finally still closes the stream.
            if (!parser.getName().equals("PPRISTUPNICA")) {
                return false;
            }
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // Fields are written into pristupnica as they are read, so an error partway
                // through returns false with some fields already set.
                switch (parser.getName()) {
                    case "ime":
                        pristupnica.setIme(readText(parser));
                        break;
                    case "prezime":
                        pristupnica.setPrezime(readText(parser));
                        break;
                    case "ulica_i_br":
                        pristupnica.setUlica_i_br(readText(parser));
                        break;
                    case "mesto_stanovanja":
                        pristupnica.setMesto_stanovanja(readText(parser));
                        break;
                    case "mobilni_tel":
                        pristupnica.setMobilni_tel(readText(parser));
                        break;
                    case "email":
                        pristupnica.setEmail(readText(parser));
                        break;
                    case "pan":
                        pristupnica.setPan(readText(parser));
                        break;
                    default:
                        skip(parser);
                }
            }
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "korisnik_login " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * The card's overview: a <kpi> document with one <stavka> (naslov, iznos and ikonica, the name of
     * the row's drawable) per row. The list is refilled and also saved for Kpi_fragment's offline
     * view.
     */
    public static boolean korisnik_getKPI(List<KpiModel> stavke, String barcode, Context context) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl(SERVIS + "android_getKPI?barcode=" + URLEncoder.encode(barcode, "UTF-8"));
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "kpi");
            ArrayList<KpiModel> nove = new ArrayList<KpiModel>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("stavka")) {
                    // ikonica starts as "" so that a row without <ikonica> still has a name to
                    // look up.
                    String naslov = null, iznos = null, ikonica = "";
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        switch (parser.getName()) {
                            case "naslov":
                                naslov = readText(parser);
                                break;
                            case "iznos":
                                iznos = readText(parser);
                                break;
                            case "ikonica":
                                ikonica = readText(parser);
                                break;
                            default:
                                skip(parser);
                        }
                    }
                    // getIdentifier finds the drawable by name in this app's package and gives 0
                    // when no such drawable exists; that 0 is what KpiModel then receives.
                    nove.add(new KpiModel(naslov, iznos, context.getResources().getIdentifier(ikonica, "drawable", context.getPackageName())));
                } else {
                    skip(parser);
                }
            }
            // The rows are replaced only after the whole document parsed, so a parse failure
            // leaves the previous rows in place.
            stavke.clear();
            stavke.addAll(nove);
            // The cache is written after stavke was refilled. If writing fails with IOException,
            // the method returns false although stavke already holds the new rows. The app-private
            // file is overwritten on each success.
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("oma_adriatic_lilly_loyalty_KPI_cache", Context.MODE_PRIVATE));
            out.writeObject(nove);
            out.close();
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "korisnik_getKPI " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * The card's receipts: a <racuni> document with one <racun> per receipt, its lines as <stavka>
     * children. The list is refilled.
     */
    public static boolean korisnik_getRacuniZaglavlje(List<WebshopRacunZaglavljaModel> racuni, String username, String password) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl(servis("android_getRacuni", username, password));
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "racuni");
            ArrayList<WebshopRacunZaglavljaModel> novi = new ArrayList<WebshopRacunZaglavljaModel>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("racun")) {
                    novi.add(readRacun(parser));
                } else {
                    skip(parser);
                }
            }
            // Replaced only after a full parse; on failure the previous receipts stay.
            racuni.clear();
            racuni.addAll(novi);
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "korisnik_getRacuniZaglavlje " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Called on a <racun> start tag. Header fields and any number of <stavka> lines may come in
     * any order until </racun>.
     */
    private static WebshopRacunZaglavljaModel readRacun(XmlPullParser parser) throws XmlPullParserException, IOException {
        WebshopRacunZaglavljaModel racun = new WebshopRacunZaglavljaModel();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "vreme":
                    racun.setVreme(readText(parser));
                    break;
                case "iznos":
                    racun.setIznos(readText(parser));
                    break;
                case "popust":
                    racun.setPopust(readText(parser));
                    break;
                case "ms":
                    // The feed must give a whole number here. Long.valueOf throws
                    // NumberFormatException on anything else, including "", which readText returns
                    // for an empty <ms/>.
                    racun.setMs(Long.valueOf(readText(parser)));
                    break;
                case "stavka":
                    // Lines are added in feed order to the list the receipt model hands out.
                    racun.getWebshopRacunStavkeModels().add(readStavkaRacuna(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return racun;
    }

    /**
     * Called on a <stavka> start tag inside a receipt and returns on its </stavka>; missing fields
     * stay unset.
     */
    private static WebshopRacunStavkeModel readStavkaRacuna(XmlPullParser parser) throws XmlPullParserException, IOException {
        WebshopRacunStavkeModel stavka = new WebshopRacunStavkeModel();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "naziv":
                    stavka.setNaziv(readText(parser));
                    break;
                case "kolicina":
                    stavka.setKolicina(readText(parser));
                    break;
                case "cena":
                    stavka.setCena(readText(parser));
                    break;
                case "popust":
                    stavka.setPopust(readText(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return stavka;
    }

    /**
     * The card's redeemed points: a <potrosnja> document with one <transakcija> per redemption.
     * The list is refilled.
     */
    public static boolean getData(List<PotoModel> transakcije, String username, String password) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl(servis("android_getPotrosnju", username, password));
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "potrosnja");
            ArrayList<PotoModel> nove = new ArrayList<PotoModel>();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                // Non-transakcija children are skipped, and continue goes on to the next sibling.
                if (!parser.getName().equals("transakcija")) {
                    skip(parser);
                    continue;
                }
                PotoModel transakcija = new PotoModel();
                // Reads one transakcija's fields until its </transakcija>; the outer loop then
                // continues from there.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    switch (parser.getName()) {
                        case "redeemAmount":
                            transakcija.setRedeemAmount(readText(parser));
                            break;
                        case "redeemPoint":
                            transakcija.setRedeemPoint(readText(parser));
                            break;
                        case "transactionDate":
                            transakcija.setTransactionDate(readText(parser));
                            break;
                        default:
                            skip(parser);
                    }
                }
                nove.add(transakcija);
            }
            // Replaced only after a full parse, so a failure keeps the previous transactions.
            transakcije.clear();
            transakcije.addAll(nove);
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "getData " + e);
            return false;
        } finally {
            close(in);
        }
    }

    // Extracts the text value of the current tag and leaves the parser on its end tag.
    static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Must be called on a START_TAG. <iznos>12</iznos> gives "12" with the parser on </iznos>.
        // <iznos/> or <iznos></iznos> gives "", because next() already lands on the end tag.
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            // nextTag moves from the text to the closing tag, which is where every caller's loop
            // expects the parser to be.
            parser.nextTag();
        }
        return text;
    }

    static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must be called on a START_TAG; depth counts open elements. For <a><b/></a>, starting at
        // <a>, depth is 1, goes to 2 at <b>, back to 1 at </b> and to 0 at </a>, leaving the
        // parser on </a>.
        int depth = 1;
        while (depth != 0) {
            // Text and other events leave depth unchanged.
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

    /**
     * The medicines whose name starts with the text (the search feed, read by ParserLek2). The list
     * is refilled, since its caller never empties it.
     */
    public static boolean pretragaLekovaUcitajLekove(ArrayList<LekModel> lekovi, String tekst) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl("http://drogerie.example/xml_android/test/app/androidlekovifin2.php?sign=" + URLEncoder.encode(tekst, "UTF-8"));
            ArrayList<LekModel> novi = new ArrayList<LekModel>();
            // ParserLek2.parse builds its whole list before any LekModel is made, so a parse error
            // leaves lekovi untouched.
            for (Lek2 lek : new ParserLek2().parse(in)) {
                LekModel lekModel = new LekModel();
                lekModel.setSifra(lek.getSifra());
                lekModel.setNaziv(lek.getNaziv());
                novi.add(lekModel);
            }
            lekovi.clear();
            lekovi.addAll(novi);
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "pretragaLekovaUcitajLekove " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * The cities whose pharmacies hold the medicine (read by ParserGradLek).
     */
    public static boolean lekoviPretragaGradoviUcitajGradove(ArrayList<GradLekModel> gradovi, String sifra) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl("http://www.shop.example/xml_android/test/app/gradovi2.php?sifra=" + URLEncoder.encode(sifra, "UTF-8"));
            // parse finishes before the loop, so a failure adds nothing. The list is not cleared,
            // so a second call adds the cities again.
            for (GradLek grad : new ParserGradLek().parse(in)) {
                GradLekModel gradLekModel = new GradLekModel();
                gradLekModel.setNaziv(grad.getNaziv());
                // orgjed and gid are stored as the model's org_jed and g_id; the later pharmacy
                // lookup sends g_id as idgrada.
                gradLekModel.setOrg_jed(grad.getOrgjed());
                gradLekModel.setG_id(grad.getGid());
                gradovi.add(gradLekModel);
            }
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "lekoviPretragaGradoviUcitajGradove " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * The pharmacies of the city that hold the medicine (read by ParserApoteka).
     */
    public static boolean lekoviPretragaApotekeGradaUcitajApoteke(ArrayList<ApotekaModel> apoteke, GradLekModel grad, LekModel lek) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl("http://www.pharmacy-chain.example/xml_android/test/app/apotekaproba.php?idgrada=" + grad.getG_id() + "&sifra=" + lek.getSifra());
            // As with the cities, the whole document is parsed first and the results are appended
            // without clearing apoteke.
            for (Apoteka apoteka : new ParserApoteka().parse(in)) {
                ApotekaModel apotekaModel = new ApotekaModel();
                apotekaModel.setId(apoteka.getId());
                apotekaModel.setNaziv(apoteka.getNaziv());
                apotekaModel.setAdresa(apoteka.getAdresa());
                // The landline is stored as the shop phone and the mobile number as telefon_mob.
                apotekaModel.setTelefon_prodavnice(apoteka.getFiksni());
                apotekaModel.setTelefon_mob(apoteka.getMobilni());
                apotekaModel.setRadno_vreme(apoteka.getRadnovreme());
                apotekaModel.setLatitude(apoteka.getLatitude());
                apotekaModel.setLongitude(apoteka.getLongitude());
                apotekaModel.setNaziv_grada(apoteka.getNazivgrada());
                apoteke.add(apotekaModel);
            }
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "lekoviPretragaApotekeGradaUcitajApoteke " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * The stores within the radius of the position the url names (nearest first, each with its
     * distance in km), read by XmlParserLokacije.
     */
    public static boolean lillyLokacijePoLokaciji(ArrayList<Lokacija> lokacije, String url) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl(url);
            // The whole list is parsed before addAll, so a failure adds nothing; otherwise the
            // stores are appended to lokacije.
            lokacije.addAll(new XmlParserLokacije().parse(in));
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "lillyLokacijePoLokaciji " + e);
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * The stores by municipality: an <objekti> document with one <opstina> (its <naziv> and its
     * <objekat> children) per municipality.
     */
    public static boolean lillyLokacije(ArrayList<ObjektiWebServisModel> opstine) {
        InputStream in = null;
        try {
            in = new DownloadUrl().downloadUrl("http://www.shop.example/xml_android/lokacije/xml-objekti-opstine.php");
            XmlPullParser parser = otvori(in);
            parser.require(XmlPullParser.START_TAG, ns, "objekti");
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("opstina")) {
                    // Each municipality is added as soon as it is read, so a failure midway leaves
                    // the ones before it in opstine.
                    opstine.add(readOpstina(parser));
                } else {
                    skip(parser);
                }
            }
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e("LillyRSS", "lillyLokacije " + e);
            return false;
        } finally {
            close(in);
        }
    }

    private static ObjektiWebServisModel readOpstina(XmlPullParser parser) throws XmlPullParserException, IOException {
        ObjektiWebServisModel opstina = new ObjektiWebServisModel();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // <naziv> may come before or after the <objekat> children; each <objekat> is added in
            // feed order through dodajObjekat.
            if (parser.getName().equals("naziv")) {
                opstina.setOpstina(readText(parser));
            } else if (parser.getName().equals("objekat")) {
                opstina.dodajObjekat(readObjekat(parser));
            } else {
                skip(parser);
            }
        }
        return opstina;
    }

    private static ObjektiWebServisModel.Objekat readObjekat(XmlPullParser parser) throws XmlPullParserException, IOException {
        ObjektiWebServisModel.Objekat objekat = new ObjektiWebServisModel.Objekat();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "ID":
                    // Tag names match case-sensitively. These are capitalised, unlike the other
                    // feeds, so an <id> here would be skipped.
                    objekat.setID(readText(parser));
                    break;
                case "NazivMPO":
                    objekat.setNazivMPO(readText(parser));
                    break;
                case "Mesto":
                    objekat.setMesto(readText(parser));
                    break;
                case "Adresa":
                    objekat.setAdresa(readText(parser));
                    break;
                default:
                    skip(parser);
            }
        }
        return objekat;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                // Close errors are dropped: by this point the result is already decided and the
                // stream is not used again.
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
