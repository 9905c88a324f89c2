/*
 * Fetches a remote document with Jsoup off the UI thread, takes the text of the datum and sadrzaj
 * children of its sokcena elements, and posts both into two text views on the UI thread. When the
 * fetch fails the exception is printed and no view is touched, so the layout's own text remains.
 */
package com.application.lillydrogerie.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.application.lillydrogerie.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SokCena extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sok_cena);

        // One-element arrays let the anonymous runnables, which may only capture final locals,
        // still store the parsed values.
        final String[] datum = {""};
        final String[] sadrzaj = {""};
        // AsyncTask.execute runs the runnable on a background executor, keeping the network call
        // off the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                org.jsoup.nodes.Document document = null;
                try {

                    document = Jsoup.connect("http://www.drogerija.example/xml_android/xml-sokcena.php").get();
                } catch (Exception e) {
                    System.out.print(e.toString());
                }
                if(document != null && document.title() != null) {

                    Elements items = document.getElementsByTag("sokcena");

                    // Every matching child overwrites the held value, so with several sokcena
                    // elements the last datum and sadrzaj win; other child tags are ignored.
                    for (Element item : items) {
                        final Elements akcijaElementi = item.children();
                        for (Element akcijaElement : akcijaElementi) {
                            switch (akcijaElement.tagName()) {
                                case "sadrzaj":
                                    // The element's whole text: empty for an empty element, and
                                    // without the tags of any markup inside.
                                    sadrzaj[0] = akcijaElement.text();
                                    break;
                                case "datum":
                                    datum[0] = akcijaElement.text();
                                    break;
                            }
                        }
                    }

                    // Views may only be changed on the UI thread; this is posted after the loop,
                    // so if no element matched, both views get empty text.
                    SokCena.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView)findViewById(R.id.textview_sok_cena_datum)).setText(datum[0]);
                            ((TextView)findViewById(R.id.textview_sok_cena_ponuda)).setText(sadrzaj[0]);
                        }
                    });

                }

            }
        });


    }
}
