/*
 * A drug search screen: once at least three characters are typed, the text is sent to a server,
 * the XML reply is parsed into Lek2 entries, and their names feed an autocomplete dropdown.
 * Picking a name opens ActivityGradoviLek2 with that drug's code. The text watcher,
 * DownloadingTask and the pick handler share slova, lekovi, entries and flag. flag tells the
 * watcher whether results for the current text have arrived. A scrolling bottom tab bar with arrow
 * buttons moves between the app's other screens.
 */
package com.application.lillydrogerie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.Lek2;
import com.application.lillydrogerie.Main;
import com.application.lillydrogerie.MyCustomAutoCompleteTextView;
import com.application.lillydrogerie.ParserLek2;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.AutoCompleteAdapter;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityPronadjiLek5 extends Activity implements AutoCompleteAdapter.SelectedItem {

	/**
	 * Text of the last search started. It goes into the request URL, and the watcher skips a
	 * download when the new text equals it.
	 */
	public String	slova		= new String();
	/**
	 * Read only by the runnable posted in onPostExecute, which shows the dropdown or the not-found
	 * notice only while this is false.
	 */
	boolean			isVisible;

	MyCustomAutoCompleteTextView		textView;
	AutoCompleteAdapter					adapter;
	/**
	 * Drug names of the latest finished download. onPostExecute replaces this reference with the
	 * task's own list, which is also the list given to the adapter.
	 */
	ArrayList< String >					lekovi	= new ArrayList< String >();
	private String						TAG		= "Moj Tag";
	/**
	 * Parsed drugs of the latest finished download, searched by onClick to turn a picked name into
	 * its code.
	 */
	private ArrayList< Lek2 >			entries	= new ArrayList< Lek2 >();
	/**
	 * True after a download has delivered results and false while a new one is pending. It chooses
	 * between the loading notice and the not-found check in the watcher.
	 */
	private Boolean						flag	= false;
	RelativeLayout						ll2;
	LinearLayout						llLeft, llRightScroll;
	ObservableHorizontalScrollView		hsv;
	private RelativeLayout				actionbar;
	private ImageButton					actionbar_logo;
	private TextView					tv;
	private LinearLayout				noresults;
	TextView							text;
	LinearLayout						llToast;
	TextView							toastText1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pronadjilek);

		actionbar = (RelativeLayout) findViewById(R.id.actionbar);
		llToast = (LinearLayout) findViewById(R.id.toastLayout);
		toastText1 = (TextView) findViewById(R.id.toastext);

		textView = (MyCustomAutoCompleteTextView) findViewById(R.id.MyAutoCompleteTextView);
		textView.addTextChangedListener(textCheker);

		// An extra means the screen was opened by the search button or another screen with the
		// text in "from", so the search starts at once.
		if (getIntent().getExtras() != null) {
			Log.e("If ", "Called");
			// slova is set before setText, so the watcher that setText fires sees equal text and
			// starts no download of its own. The download is started just below instead.
			slova = getIntent().getStringExtra("from");
			textView.setText(slova);
			if (CheckConnection.isNetworkAvailable(this)) {
				new DownloadingTask().execute();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
			}

		}

		((ImageView) findViewById(R.id.ivArrow)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});

		((ImageButton) findViewById(R.id.actionbar_btn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-blank query restarts this activity with the text as "from" and finishes
				// the current one, so the search runs through the extras path in onCreate.
				slova = textView.getText().toString();
				if (!slova.trim().equals("")) {
					startActivity(new Intent(ActivityPronadjiLek5.this, ActivityPronadjiLek5.class).putExtra("from", slova));
					finish();
				}
			}

		});

		text = (TextView) findViewById(R.id.text1);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Calendar cal = Calendar.getInstance();
		// The stock notice is dated one day before the current date, formatted as day/month/year.
		cal.add(Calendar.DATE, -1);
		String tekst = text.getText().toString();
		tekst += "Stanje lekova je na dan " + sdf.format(cal.getTime()) + " pa vas molimo da proverite telefonom da li je u izabranoj apoteci lek raspoloživ.";
		text.setText(tekst);
		noresults = (LinearLayout) findViewById(R.id.noresults);
		noresults.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher with an empty string, which empties lekovi
				// and starts nothing.
				noresults.setVisibility(View.GONE);
				textView.setText("");
				llToast.setVisibility(View.GONE);
			}
		});

		ll2 = (RelativeLayout) findViewById(R.id.ll2);

		setBottomTabs();

		ubaciOsluskivace();

	}

	/**
	 * Each task owns fresh lists, so several tasks started by fast typing never write into the
	 * same list. The last one to finish sets what the screen shows.
	 */
	public class DownloadingTask extends AsyncTask< Void, Void, ArrayList< String >> {
		// This download's names and drugs, filled off the UI thread and handed to the screen in
		// onPostExecute, so the UI thread never clears or reads a list that is being filled.
		ArrayList< String >					lekovi	= new ArrayList< String >();
		private ArrayList< Lek2 >			entries	= new ArrayList< Lek2 >();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This runs on the UI thread, so the screen's list is emptied when the download starts.
			ActivityPronadjiLek5.this.lekovi.clear();
		};

		@Override
		protected ArrayList< String > doInBackground(Void... params) {
			// This fills the task's lekovi, and the result returned is that same list.
			readLek();
			return lekovi;
		}

		/**
		 * Reads the outer slova at run time, so the search uses the text as it is when the
		 * background work runs. Parse errors and I/O errors are printed and swallowed, leaving the
		 * lists empty.
		 */
		private void readLek() {
			try {
				ParserLek2 parser = new ParserLek2();
				InputStream stream = null;
				try {
					DownloadUrl downloadUrl = new DownloadUrl();

					Log.e("SlovaIs: ", "http://drogerie.example/xml_android/test/app/androidlekovifin2.php?sign=" + slova);

					// The query is URL-encoded as UTF-8, so spaces and non-ASCII letters reach the
					// server intact. The log line above shows the raw text.
					stream = downloadUrl.downloadUrl("http://drogerie.example/xml_android/test/app/androidlekovifin2.php?sign=" + URLEncoder.encode(slova, "UTF-8"));
					entries = parser.parse(stream);
					for (Lek2 lek : entries) {
						String nazivLeka = lek.getNaziv();
						Log.i(TAG, "Novi lek koji se stavlja u listu:" + nazivLeka);
						lekovi.add(nazivLeka);
					}
					Log.i(TAG, "Parsiranje uspesno zavrseno!");
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} finally {
					if (stream != null) {
						stream.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(ArrayList< String > result) {
			// Only here, on the UI thread, does the screen take over the task's lists, so onClick
			// and the watcher see complete results.
			ActivityPronadjiLek5.this.lekovi = lekovi;
			ActivityPronadjiLek5.this.entries = entries;

			// A new adapter over the just-delivered names replaces any older one. Registering the
			// activity as the selection listener routes picks to onClick.
			adapter = new AutoCompleteAdapter(ActivityPronadjiLek5.this, R.layout.custom_autocomplete_textview, lekovi);
			adapter.notifyDataSetChanged();
			textView.setAdapter(adapter);
			adapter.setSelectedItem(ActivityPronadjiLek5.this);
			flag = true;

			adapter.notifyDataSetChanged();

			// The check is posted to the UI thread's queue rather than run inline, so it runs
			// after the adapter has been attached.
			Handler h = new Handler();
			h.post(new Runnable() {

				@Override
				public void run() {

					// entries is only replaced when parsing succeeds. A failed download leaves the
					// task's list empty, so the not-found notice is shown.
					if (!isVisible) {
						if (entries.size() == 0) {
							toastText1.setText("Lek ne postoji u bazu podataka!");
							llToast.setVisibility(View.VISIBLE);
							hideKeyboard();
						} else {
							textView.showDropDown();
							llToast.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * Called by the adapter when a name is picked. It takes the first entry whose name matches
	 * ignoring case and passes its code as "sifra". If nothing matches, a null code is sent.
	 */
	@Override
	public void onClick(String name) {
		Intent ir = new Intent(this, ActivityGradoviLek2.class);
		Bundle dataB = new Bundle();
		String sifraLeka = null;
		for (Lek2 lek : entries) {

			if (lek.getNaziv().equalsIgnoreCase(name)) {
				sifraLeka = lek.getSifra();
				break;
			}
		}
		dataB.putString("sifra", sifraLeka);
		ir.putExtras(dataB);
		startActivity(ir);
	}

	/**
	 * Called on every edit, including setText calls made by this class. Each change empties lekovi
	 * before deciding whether to download.
	 */
	TextWatcher	textCheker	= new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									textView.clrButtonHandler();

									if (textView.justCleared) {
										textView.justCleared = false;
									}

									if (lekovi.size() != 0) {
										lekovi.clear();
									}

									// Downloads start at three characters. For example, typing
									// "asp" starts a search for "asp", and typing "aspi" then
									// starts another because slova no longer matches.
									if (s.length() >= 3) {
										if (Main.checkNetworkConnection(getApplicationContext())) {

											String slovaZaKojaKrecePretrage = s.toString();
											Log.i(TAG, "Izabrano slovo je :" + slovaZaKojaKrecePretrage + "Slovo koje je prethodno bilo izabrano:" + slova);

											// Equal text means these results are already loaded or
											// loading, for example after onCreate set slova and
											// then the text.
											if (slova.equals(slovaZaKojaKrecePretrage)) {
												Log.i(TAG, "Download je vec uradjen i ne treba ga ponavljati");
											} else {
												if (entries.size() != 0) {
													entries.clear();
												}
												if (adapter != null) {
													adapter.clear();
												}

												// flag is cleared before starting, so the length
												// checks below treat this text as still loading.
												flag = false;
												slova = "";
												slova = textView.getText().toString();
												Log.i(TAG, "Izabrano slovo je :" + slova);
												downloader = new DownloadingTask();
												downloader.execute();
												Log.i(TAG, "Poceo download!");
											}
										} else {
											// No connection: show the offline notice
											ImageView iv = (ImageView) noresults.findViewById(R.id.noresult_slika);
											iv.setImageResource(R.drawable.lilly_noconnection);
											TextView tv = (TextView) noresults.findViewById(R.id.noresult_text);
											tv.setText(R.string.noconnection);
											noresults.setVisibility(View.VISIBLE);
											llToast.setVisibility(View.GONE);

										}
									}

									// Exactly four characters with a pending download shows the
									// loading notice. Typing a fourth letter always restarts the
									// download, so this fires on every fourth keystroke.
									if (s.length() == 4 && !flag) {
										toastText1.setText("Lekovi se ucitavaju...");
										llToast.setVisibility(View.VISIBLE);
										hideKeyboard();
									}

									// With results in hand, this counts the names starting with
									// the upper-cased text. A count of zero shows the not-found
									// notice.
									if (s.length() >= 4 && flag) {
										Integer i = 0;
										for (String nazivLeka : lekovi) {

											Log.i(TAG, "Lek iz liste lekova:" + nazivLeka);
											if (nazivLeka.startsWith(s.toString().toUpperCase())) {
												i++;
												Log.i(TAG, i.toString());

											}
										}

										if (i.intValue() == 0) {
											// No drug in the list matches the typed prefix
											toastText1.setText("Lek ne postoji u bazi podataka!");
											llToast.setVisibility(View.VISIBLE);
											hideKeyboard();
										}
									}
								}

								// Every edit first hides the inline notice, so a stale message
								// never outlives the text it described.
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									llToast.setVisibility(View.GONE);
								}

								@Override
								public void afterTextChanged(Editable s) {
									textView.clrButtonHandler();

								}
							};
	/**
	 * The task most recently started by the watcher. It is only assigned here.
	 */
	DownloadingTask	downloader;

	/**
	 * Wires the arrow buttons to snap the tab bar by whole tab widths, using the first tab's
	 * measured width as the unit. The scroll listener shows or hides each arrow by position.
	 */
	private void setBottomTabs() {
		llRightScroll = (LinearLayout) findViewById(R.id.llRightScroll);
		hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
		llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);
		llRightScroll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int x = hsv.getScrollX();
				int widthOfChild = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();

				// Snap to the start of the next tab
				int position = x + 1;
				// With tabs 120 wide, scrollX 0 gives 1/120+1 = 1, so 120. scrollX 119 gives
				// 120/120+1 = 2, so 240, because the +1 counts a position one pixel short of an
				// edge as already there.
				int z = position / widthOfChild + 1;
				int y = z * widthOfChild;

				hsv.smoothScrollTo(y, 0);

			}
		});

		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int x = hsv.getScrollX();
				int widthOfChild = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();

				// Snap to the start of the previous tab
				int position = x - 1;
				// With tabs 120 wide, scrollX 240 gives 239/120 = 1, so 120. The -1 makes an
				// aligned bar move back a full tab. scrollX 0 gives -1/120, which truncates to 0,
				// so the bar stays put.
				int z = position / widthOfChild;
				int y = z * widthOfChild;

				hsv.smoothScrollTo(y, 0);

			}
		});

		hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {

			@Override
			public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y, int l, int t) {
				int widthChild = ((LinearLayout) hsv.getChildAt(0)).getChildAt(0).getMeasuredWidth();
				int CurScroll = view.getScrollX();
				int width = hsv.getWidth();

				Log.e("OnTouch", "Up scrollx : " + CurScroll + " , childwidth : " + widthChild + " StartPos : " + hsv.getWidth());

				// Within the first tab width only the right arrow shows. With tab width 120 and a
				// 480-wide view, the left arrow hides while scrollX is below 120.
				if (CurScroll < widthChild) {

					llRightScroll.setVisibility(View.VISIBLE);

					llLeft.setVisibility(View.INVISIBLE);

				} else if (CurScroll + width > widthChild * 10) {

					// The end is taken as ten tab widths. With tab width 120 and a 480-wide view,
					// this branch is reached once scrollX passes 720.
					llRightScroll.setVisibility(View.INVISIBLE);

					llLeft.setVisibility(View.VISIBLE);

				} else {

					llRightScroll.setVisibility(View.VISIBLE);

					llLeft.setVisibility(View.VISIBLE);

				}

			}

			@Override
			public void onEndScroll(ObservableHorizontalScrollView view) {

			}
		});
	}

	/**
	 * Opens the bar scrolled to its right end, with the arrows set for that end and this screen's
	 * tab text tinted. Every tab but this one and shopping finishes this screen.
	 */
	private void ubaciOsluskivace() {
		llLeft.setVisibility(View.VISIBLE);
		// The full scroll is delayed 100 ms rather than run immediately.
		hsv.postDelayed(new Runnable() {
			@Override
			public void run() {
				hsv.fullScroll(View.FOCUS_RIGHT);
			}
		}, 100L);

		llRightScroll.setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.tvLekovi)).setTextColor(getResources().getColor(R.color.Pink));

		findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityLoyalty.class));
				finish();
			}
		});

		findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityMandB.class));
				finish();
			}
		});
		findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityCatalogs.class));
				finish();
			}
		});
		findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityAkcije.class));
				finish();
			}
		});
		findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityNews.class));
				finish();
			}
		});
		findViewById(R.id.llPromocije).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityPromocijeTabs.class));
				finish();
			}
		});
		// This screen's own tab does nothing when tapped.
		findViewById(R.id.llLekovi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityMenuLokacije.class));
				finish();
			}
		});
		findViewById(R.id.llKontact).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pokreniKontakt();
				finish();

			}
		});

		// Shopping starts without finish(), so back returns to this search screen.
		findViewById(R.id.llShopping).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityPronadjiLek5.this, ActivityShopping.class));
			}
		});
	}

	private void pokreniKontakt() {

		startActivity(new Intent(this, Kontakt.class));
	}

	private void hideKeyboard() {
	}
}
