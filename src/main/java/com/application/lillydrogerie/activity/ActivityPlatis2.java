/*
 * Downloads an XML feed with an HTTP POST, parses it into a DOM and shows each trizadva entry as a
 * page in a swipeable pager with a circle indicator. onCreate binds the views, creates four
 * parallel string lists and starts GetData only when a network is available. GetData downloads and
 * parses off the UI thread, then on the UI thread fills the lists index by index and hands them to
 * ViewPagerAdapter. When there is no document, the adapter reports zero pages, or filling throws,
 * the progress bar is hidden and tvNo shows a fixed message.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.adapters.ViewPagerAdapter;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import me.relex.circleindicator.CircleIndicator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ActivityPlatis2 extends AppCompatActivity implements View.OnClickListener
{
	ProgressBar pBar;
	ViewPager viewPager;
	TextView tvNo;

	/**
	 * Parallel lists: index i of opis, datum_do, datum_od and src all come from the same trizadva
	 * element, so they are cleared and added together.
	 */
	ArrayList<String> opis;
	ArrayList<String> datum_do;
	ArrayList<String> datum_od;
	ArrayList<String> src;
	SharedPreferences user;

	/**
	 * Requested with POST, not GET; see getXmlFromUrl.
	 */
	String URL = "https://www.shop.example/xml_android/xml-3za2.php";
	/**
	 * KEY_TRIZADVA marks one entry in the feed; the other keys are child tag names read from
	 * inside each entry.
	 */
	String KEY_TRIZADVA = "trizadva";
	String KEY_CONTENT = "opis";
	String KEY_SRC = "src";
	String KEY_DATE_OF = "datum_od";
	String KEY_DATE_TO = "datum_do";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platis2);
		bindViews();

		opis = new ArrayList<>();
		datum_od = new ArrayList<>();
		datum_do = new ArrayList<>();
		src = new ArrayList<>();

		user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);

		try
		{
			// With no network, only a toast is shown; nothing is loaded and this class schedules
			// no retry.
			if (CheckConnection.isNetworkAvailable(this))
			{
				new GetData().execute();
			}
			else
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e)
		{
			Log.e("Error: ", "ErrorIS: " + e.getMessage());
		}
	}

	private void bindViews()
	{
		viewPager = (ViewPager) findViewById(R.id.pager);
		pBar = (ProgressBar) findViewById(R.id.pBar);
		tvNo = (TextView) findViewById(R.id.tvNo);
	}

	@Override
	public void onClick(View v)
	{
	}

	private class GetData extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Set on the background thread and read in onPostExecute; it stays null if the download or
		 * parse fails.
		 */
		Document doc;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Empties the shared lists so each run starts from nothing instead of appending to
			// earlier entries.
			opis.clear();
			datum_do.clear();
			datum_od.clear();
			src.clear();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			try
			{
				String xml = getXmlFromUrl(URL);
				doc = getDomElement(xml);
			}
			catch (Exception e)
			{
				Log.e("Error: ", "ErrorIS: " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			try
			{
				//NodeLists
				NodeList nl = doc.getElementsByTagName(KEY_TRIZADVA);
				// getElementsByTagName matches trizadva at any depth in document order, so pages
				// appear in feed order.
				for (int i = 0; i < nl.getLength(); i++)
				{
					Element e = (Element) nl.item(i);
					// Each field is read twice, once for the log and once for the list; a missing
					// child tag gives an empty string in both.
					Log.e("Opis: ", getValue(e, KEY_CONTENT));
					Log.e("Datum_do: ", getValue(e, KEY_DATE_TO));
					Log.e("datum_od: ", getValue(e, KEY_DATE_OF));
					Log.e("SrcImg: ", getValue(e, KEY_SRC));

					opis.add(getValue(e, KEY_CONTENT));
					datum_do.add(getValue(e, KEY_DATE_TO));
					datum_od.add(getValue(e, KEY_DATE_OF));
					src.add(getValue(e, KEY_SRC));
				}

				ViewPagerAdapter adapter = new ViewPagerAdapter(ActivityPlatis2.this, opis, src, datum_od, datum_do);
				CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

				viewPager.setAdapter(adapter);
				indicator.setViewPager(viewPager);

				pBar.setVisibility(View.GONE);

				if (adapter.getCount() == 0)
				{
					tvNo.setVisibility(View.VISIBLE);
					tvNo.setText("Akcija trenutno nije aktivna");
				}
			}
			catch (Exception e)
			{
				// Reached when doc is null after a failed download or parse, or when a view call
				// throws; the screen ends in the same state as an empty feed.
				Log.e("Error: ", "ErrorIS: " + e.getMessage());

				tvNo.setVisibility(View.VISIBLE);
				tvNo.setText("Akcija trenutno nije aktivna");

				pBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Blocking call that sends a POST with no body and returns the whole response body as a string
	 * via EntityUtils; any exception is printed and null is returned, so it must run off the UI
	 * thread, as GetData does.
	 */
	public String getXmlFromUrl(String url)
	{
		String xml = null;
		try
		{
			// defaultHttpClient , post
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			xml = EntityUtils.toString(httpEntity);

		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return xml;
	}

	/**
	 * Parses the string through a character stream, so the parser does no byte decoding; returns
	 * null on any builder setup or parse error.
	 */
	public Document getDomElement(String xml)
	{
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			// external entities are never resolved
			db.setEntityResolver(new EntityResolver()
			{
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		}
		catch (ParserConfigurationException e)
		{
			Log.e("Error: ", e.getMessage());
			return null;
		}
		catch (SAXException e)
		{
			Log.e("Error: ", e.getMessage());
			return null;
		}
		catch (Exception e)
		{
			Log.e("Error: ", e.getMessage());
			return null;
		}
		return doc;
	}

	/**
	 * Searches every depth under item for tags named str and uses the first; with no match,
	 * n.item(0) is null and the result is an empty string.
	 */
	public String getValue(Element item, String str)
	{
		NodeList n = item.getElementsByTagName(str);
		return this.getElementValue(n.item(0));
	}

	/**
	 * Returns the value of the first direct child that is a plain text node: for <opis>abc</opis>
	 * that is abc. A null node, no children, or only element or CDATA children give an empty
	 * string, and text split by a comment, as in a<!--x-->b, yields only a.
	 */
	public final String getElementValue(Node elem)
	{
		Node child;
		if (elem != null)
		{
			if (elem.hasChildNodes())
			{
				for (child = elem.getFirstChild(); child != null; child = child.getNextSibling())
				{
					if (child.getNodeType() == Node.TEXT_NODE)
					{
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}
}
