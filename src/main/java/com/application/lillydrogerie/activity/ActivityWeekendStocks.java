package com.application.lillydrogerie.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.application.lillydrogerie.R;

/**
 * The weekend offers: its sibling ActivityPlatis2's pager (one page per offer with its logo, or
 * "Akcija trenutno nije aktivna" when there is none), fed by the weekend feed's "vikend" elements.
 */
public class ActivityWeekendStocks extends ActivityPlatis2
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		URL = "https://www.shop.example/xml_android/xml-vikend.php";
		KEY_TRIZADVA = "vikend";
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tvNaslov)).setText(R.string.vikend_naslov);
	}
}
