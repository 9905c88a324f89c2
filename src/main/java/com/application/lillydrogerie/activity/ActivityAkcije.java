/*
 * Screen with three buttons that open other activities, plus a horizontally scrolling bottom menu
 * whose items open sibling screens. onCreate binds the buttons, wires the menu arrows and the
 * scroll listener, sets each menu item's click handler along with a delayed initial scroll, and
 * then loads the shared preferences that pokreniKarticu reads to choose between the card screen
 * and login. Every menu item except shopping finishes this activity after starting the next one,
 * so this screen leaves the back stack. The TabLayout callbacks take effect only after setTabs has
 * run and registered this activity as the tab listener.
 */
package com.application.lillydrogerie.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

public class ActivityAkcije extends AppCompatActivity implements
		View.OnClickListener, TabLayout.OnTabSelectedListener {

	TabLayout tabLayout;
	Button btnSok, btnThree, btnWeekend;

	/**
	 * Read by pokreniKarticu for the IsLogedIn flag; it is assigned at the end of onCreate, so it
	 * is null before that point.
	 */
	SharedPreferences user;
	ObservableHorizontalScrollView hsv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_akcije);

		bindViews();
		setBottomTabs();
		ubaciOsluskivace();

		// Private mode limits the stored login state to this app.
		user = getSharedPreferences("oma_adriatic.lilly_loyalty", MODE_PRIVATE);
	}

	private void bindViews() {
		btnSok = (Button) findViewById(R.id.btnSok);
		btnThree = (Button) findViewById(R.id.btnThree);
		btnWeekend = (Button) findViewById(R.id.btnWeekend);

		btnSok.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnWeekend.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnSok:
			startActivity(new Intent(this, SokCena.class));
			break;

		case R.id.btnThree:
			startActivity(new Intent(this, ActivityPlatis2.class));
			break;

		case R.id.btnWeekend:
			startActivity(new Intent(this, ActivityWeekendStocks.class));
			break;
		}

	}

	private void pokreniKarticu() {
		if (user.getBoolean("IsLogedIn", false)) {
			startActivity(new Intent(this, MojaKartica.class));
		} else {
			Intent i = new Intent(this, Login.class);
			// Login receives the simple class name of the target screen as Next_Intent; when
			// IsLogedIn is already true, the card screen opens directly.
			i.putExtra("Next_Intent", MojaKartica.class.getSimpleName());
			startActivity(i);
		}
	}

	private void pokreniKatalog() {
		startActivity(new Intent(this, LillyKatalog.class));
	}

	public void setTabs() {

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);

		tabLayout.addTab(getTabView(R.drawable.tab_icon_1, "Loyalty", true));
		tabLayout.addTab(getTabView(R.drawable.tab_icon_2, "M&B Club", false));
		tabLayout.addTab(getTabView(R.drawable.tab_icon_3, "Katalozi", false));
		tabLayout.addTab(getTabView(R.drawable.tab_icon_4, "Akcjje", false));
		tabLayout.addTab(getTabView(R.drawable.tab_icon_5, "Promocije", false));
		tabLayout.addTab(getTabView(R.drawable.tab_icon_6, "Lekovi", false));
		tabLayout.addTab(getTabView(R.drawable.tab_icon_7, "Lokacije", false));
		tabLayout.addTab(getTabView(R.drawable.tab_icon_8, "Kontakt", false));

		tabLayout.setOnTabSelectedListener(this);

	}

	/**
	 * Requires tabLayout to be set first, as setTabs does. It inflates custom_tab with no parent,
	 * fills in the icon and title, and colours the title pink only for the active tab.
	 */
	public TabLayout.Tab getTabView(int icon_id, String title, boolean is_active) {
		TabLayout.Tab tab = tabLayout.newTab();
		View v = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
		((ImageView) v.findViewById(R.id.iv_icon)).setImageResource(icon_id);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_icon);
		tv_title.setText(title);
		if (is_active)
			tv_title.setTextColor(getResources().getColor(R.color.Pink));
		tab.setCustomView(v);
		return tab;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// The checks are separate ifs, but a tab has one position, so at most one branch runs;
		// positions 0, 2 and 3 start nothing and keep this screen open.
		if (tab.getPosition() == 4) {
			pokreniPromocije();
			finish();
		}
		if (tab.getPosition() == 7) {
			pokreniKontakt();
			finish();
		}
		if (tab.getPosition() == 1) {
			startActivity(new Intent(this, ActivityMandB.class));
			finish();
		}
		if (tab.getPosition() == 6) {
			startActivity(new Intent(this, ActivityMenuLokacije.class));
			finish();
		}
		if (tab.getPosition() == 5) {
			startActivity(new Intent(this, ActivityPronadjiLek5.class));
			finish();
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	private void pokreniPromocije() {
		startActivity(new Intent(this, ActivityPromocijeTabs.class));
	}

	private void pokreniKontakt() {
		startActivity(new Intent(this, Kontakt.class));
	}

	private void pokreniFaq() {
		startActivity(new Intent(this, OpstaPravilaKoriscenja.class));
	}

	// lower tabs
	private void setBottomTabs() {
		LinearLayout llRightScroll, llLeft;
		llRightScroll = (LinearLayout) findViewById(R.id.llRightScroll);
		hsv = (ObservableHorizontalScrollView) findViewById(R.id.hsv);
		llLeft = (LinearLayout) findViewById(R.id.llLeftScroll);

		llRightScroll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Scrolls to the start of the next item: with items 100 wide, scrollX 250 gives
				// 251/100 = 2, plus 1, so 300; an aligned 300 gives 400, and the +1 stops an exact
				// boundary from landing on the same item.
				int scrollX = hsv.getScrollX();
				// Item width comes from the first child's measured width, so the row must already
				// be laid out, and every item is treated as that wide.
				int childWidth = ((LinearLayout) (hsv.getChildAt(0)))
						.getChildAt(0).getMeasuredWidth();
				hsv.smoothScrollTo(((int) ((scrollX + 1) / childWidth) + 1)
						* childWidth, 0);
			}
		});

		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				int scrollX = hsv.getScrollX();
				int childWidth = ((LinearLayout) (hsv.getChildAt(0)))
						.getChildAt(0).getMeasuredWidth();
				// Scrolls to the previous item start: 250 gives 249/100 = 2, so 200; an aligned
				// 300 gives 299/100 = 2, so 200, one full item back; at 0, -1/100 truncates to 0
				// and the row stays put.
				hsv.smoothScrollTo(((int) ((scrollX - 1) / childWidth))
						* childWidth, 0);
			}
		});

		hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {

			@Override
			public void onEndScroll(ObservableHorizontalScrollView sv) {

			}

			@Override
			public void onScrollChanged(ObservableHorizontalScrollView sv,
					int x, int y, int oldx, int oldy) {
				int scrollX = sv.getScrollX();
				int childWidth = ((LinearLayout) (hsv.getChildAt(0)))
						.getChildAt(0).getMeasuredWidth();
				Log.e("OnTouch", "Up scrollx : " + scrollX + " , childwidth : "
						+ childWidth + " StartPos : " + hsv.getWidth());

				// Near the start only the right arrow shows, and past ten item widths of content
				// only the left arrow shows. With items 100 wide and a view 400 wide, scrollX 50
				// shows the right arrow only, 650 gives 1050 > 1000 and shows the left arrow only,
				// and 300 shows both.
				if (scrollX < childWidth) {
					llRightScroll.setVisibility(View.VISIBLE);
					llLeft.setVisibility(View.INVISIBLE);
				} else if (scrollX + hsv.getWidth() > childWidth * 10) {
					llRightScroll.setVisibility(View.INVISIBLE);
					llLeft.setVisibility(View.VISIBLE);
				} else {
					llRightScroll.setVisibility(View.VISIBLE);
					llLeft.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void ubaciOsluskivace() {

		// The 100 ms delay lets the row lay out first, since before layout getLeft of the Katalozi
		// item would still be 0.
		hsv.postDelayed(new Runnable() {
			@Override
			public void run() {
				hsv.smoothScrollTo(findViewById(R.id.llKatalozi).getLeft(), 0);
			}
		}, 100L);

		((TextView) findViewById(R.id.tvAkcije))
				.setTextColor(getResources().getColor(R.color.Pink));

		findViewById(R.id.llLoyalty).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(ActivityAkcije.this,
								ActivityLoyalty.class));
						finish();
					}
				});

		findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityAkcije.this,
						ActivityMandB.class));
				finish();
			}
		});
		findViewById(R.id.llKatalozi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(ActivityAkcije.this,
								ActivityCatalogs.class));
						finish();
					}
				});

		// Tapping this screen's own menu item does nothing.
		findViewById(R.id.llAkcije).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		findViewById(R.id.llAktuelnosti).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(ActivityAkcije.this,
								ActivityNews.class));
						finish();
					}
				});

		findViewById(R.id.llPromocije).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pokreniPromocije();
						finish();

					}
				});

		findViewById(R.id.llLekovi).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(ActivityAkcije.this,
								ActivityPronadjiLek5.class));
						finish();
					}
				});

		findViewById(R.id.llLokacije).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(ActivityAkcije.this,
								ActivityMenuLokacije.class));
						finish();
					}
				});

		findViewById(R.id.llKontact).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pokreniKontakt();
						finish();
					}
				});

		findViewById(R.id.llShopping).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unlike the other menu items, this one does not finish, so back returns
						// to this screen; the intent is built from the application context.
						startActivity(new Intent(getApplicationContext(),
								ActivityShopping.class));
					}
				});

	}
}
