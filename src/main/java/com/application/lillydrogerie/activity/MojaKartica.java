/*
 * Shows the user's loyalty card screen. The header shows the name and username from the
 * "oma_adriatic.lilly_loyalty" preferences, three tabbed fragments sit in a ViewPager, and buttons
 * open the barcode and profile screens. On every resume ProfileDetails fetches the profile over
 * HTTP and picks a male or female avatar from the returned gender code. The logout icon either
 * clears the user preferences at once or, when the default preferences mark a check-in, first
 * sends an "Exit" action through ServiceCallAPI. In that case it clears the check-in keys and user
 * data only after that SOAP call counts as successful.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.application.lillydrogerie.ADRESE;
import com.application.lillydrogerie.CheckConnection;
import com.application.lillydrogerie.DownloadUrl;
import com.application.lillydrogerie.R;
import com.application.lillydrogerie.XmlParserProfile;
import com.application.lillydrogerie.fragments.Kpi_fragment;
import com.application.lillydrogerie.fragments.Potrosnja_fragment;
import com.application.lillydrogerie.fragments.Racuni_fragment;
import com.application.lillydrogerie.models.Profile;
import com.squareup.picasso.Picasso;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Registers itself as the app bar offset listener in onCreate, so onOffsetChanged receives each
 * scroll change of the app bar.
 */
public class MojaKartica extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.materialup_tabs)
    TabLayout tabLayout;

    @BindView(R.id.materialup_viewpager)
    ViewPager viewPager;

    @BindView(R.id.materialup_appbar)
    AppBarLayout mAppbar;

    /**
     * Optional binding: if the layout has no view with this id, the field stays null instead of
     * binding failing; ProfileDetails loads the avatar drawable into it.
     */
    @Nullable
    @BindView(R.id.materialup_profile_image)

    ImageView mProfileImage;

    @BindView(R.id.username)
    TextView mUsername;

    @BindView(R.id.Ime_prezime)
    TextView mImePrezime;

    @BindView(R.id.root_layout)
    CoordinatorLayout mRootLayout;

    @BindView(R.id.header_ime_prezime)
    @Nullable
    TextView mIme_Prezime_header;

    @Nullable
    @BindView(R.id.header_username)
    TextView mUsername_header;

    @Nullable
    @BindView(R.id.header_avatar)
    ImageView mAvatar_header;

    @BindView(R.id.btnMyData)
    Button btnMyData;

    @BindView(R.id.btnBarcode)
    Button btnBarcode;

    @BindView(R.id.ivLogout)
    ImageView ivLogout;

    /**
     * The logged-in user's stored values: name, username and login credentials. It is assigned in
     * onCreate, read in onResume and by both tasks, and cleared on every logout path that finishes
     * the activity.
     */
    SharedPreferences user;
    /**
     * Opened in onCreate as a preferences file named by the stored Username value.
     */
    SharedPreferences mFacebookprefs;
    /**
     * Set in the logout handler before ServiceCallAPI starts; onPostExecute builds the
     * per-check-in status key from it, so it must hold the id that was sent.
     */
    String checkedInId;
    /**
     * Response of the exit SOAP call, written on the background thread.
     */
    SoapPrimitive resultString;

    String TAG = "MojaKartica: ";
    /**
     * Starts false and only ServiceCallAPI sets it to true, either after reading a response or
     * when the error message contains "200"; onPostExecute reads it to decide whether logout
     * completes.
     */
    boolean isSuccessful = false;


    private static final int PERCENTAGE_TO_ANIMATE_AVATAR = 20;
    /**
     * Total scroll range of the app bar, read once in onCreate after the pager is set up; nothing
     * in this class updates it later.
     */
    private int mMaxScrollSize;
    private boolean mIsAvatarShown = true;

    /**
     * Looks up by id the same views that ButterKnife binds; the header views and the profile image
     * come back null when the layout lacks them.
     */
    private void bindView() {

        tabLayout = findViewById(R.id.materialup_tabs);
        viewPager = findViewById(R.id.materialup_viewpager);
        mAppbar = findViewById(R.id.materialup_appbar);
        mProfileImage = findViewById(R.id.materialup_profile_image);
        mUsername = findViewById(R.id.username);
        mImePrezime = findViewById(R.id.Ime_prezime);
        mRootLayout = findViewById(R.id.root_layout);
        mIme_Prezime_header = findViewById(R.id.header_ime_prezime);
        mUsername_header = findViewById(R.id.header_username);
        mAvatar_header = findViewById(R.id.header_avatar);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moja_kartica);
        // Binding must happen before any bound field is used below, such as ivLogout, btnBarcode
        // or mAppbar.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.ioexample_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With a connection there are two paths. If the default preferences flag a check-in with a
        // non-empty id, the exit call runs and clearing waits for its result. Otherwise the user
        // data is cleared and the screen closes at once. A flagged check-in with an empty id does
        // nothing.
        ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckConnection.isNetworkAvailable(MojaKartica.this)) {
                    //logout from checkedin
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MojaKartica.this);
                    boolean checked = prefs.getBoolean("checkedin", false);
                    if (checked == true) {
                        checkedInId = prefs.getString("checkedin_id", "");
                        if (!checkedInId.equals("")) {
                            new ServiceCallAPI().execute(new String[]{"Exit", checkedInId});
                        }
                    } else {
                        user.edit().clear().apply();
                        finish();
                    }
                } else
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
            }
        });

        // Assigned after the click listeners are attached, but clicks are only dispatched once
        // onCreate returns, so the handlers always see it set.
        user = getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
        mFacebookprefs = getSharedPreferences(user.getString("Username", ""), Context.MODE_PRIVATE);
        initViewpager();
        mAppbar.addOnOffsetChangedListener(this);
        // The listener is added before this read; the value is captured once here.
        mMaxScrollSize = mAppbar.getTotalScrollRange();

        btnBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MojaKartica.this, Barkod.class);
                startActivity(i);
            }
        });

        btnMyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MojaKartica.this, Profil.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        mImePrezime.setText(user.getString("Ime_Prezime", ""));
        mImePrezime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf"));
        mUsername.setText(user.getString("Username", ""));
        mUsername.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        // The stored login username and password go in that order as the two task parameters,
        // which ProfileDetails reads as params[0] and params[1].
        if (CheckConnection.isNetworkAvailable(this))
            new ProfileDetails().execute(new String[]{user.getString("Username_login", ""), user.getString("Password_login", "")});
        else
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_no_connection), Toast.LENGTH_SHORT).show();
    }

    private void addListener() {
    }

    /**
     * The adapter must be set before setupWithViewPager, which builds one tab per page and takes
     * each tab's title from getPageTitle.
     */
    private void initViewpager() {
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Fixed three-page adapter. getItem and getPageTitle share the same position order, so
     * changing getCount means updating both switches.
     */
    class TabsAdapter extends FragmentPagerAdapter {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    return Kpi_fragment.newInstance();
                case 1:
                    return Racuni_fragment.newInstance();
                case 2:
                    return Potrosnja_fragment.newInstance();
                default:
                    // Positions outside 0 to 2 are not requested while getCount returns 3.
                    return null;

            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {

                case 0:
                    return "Pregled";
                case 1:
                    return "Kupovine";
                case 2:
                    // The embedded newline splits this title over two lines in its tab.
                    return "Potrošnja\ncvetića";
                default:
                    return "";

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_moja_kartica, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The barcode item opens the same screen as btnBarcode. Home is consumed here without
        // action, while the toolbar's own navigation listener calls onBackPressed.
        switch (id) {
            case R.id.barkod:
                Intent showBarkod = new Intent(this, Barkod.class);
                startActivity(showBarkod);
                return true;
            case android.R.id.home:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

    }

    /**
     * Downloads the user's profile XML on a worker thread and returns its gender code;
     * onPostExecute then runs on the UI thread and sets the avatar.
     */
    private class ProfileDetails extends AsyncTask<String, Void, String> {
        /**
         * Replaced with a fresh Profile at the start of each run.
         */
        Profile profile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Both credentials pass through Uri.encode, so characters such as & or spaces cannot
            // break the query string.
            String urlStr = "http://" + ADRESE.SERVIS_IP + ":15380/app/omaservice.asmx/android_getPodatkeOKorisniku?username=" + Uri.encode(params[0]) + "&password=" + Uri.encode(params[1]);
            // the password part is left out of the log
            Log.e("UrlIs: ", urlStr.substring(0, urlStr.indexOf("&password=")));
            profile = new Profile();
            XmlParserProfile parser = new XmlParserProfile();
            DownloadUrl downloadUrl = new DownloadUrl();

            try {
                // Any exception from the download or the gender check is caught by the outer
                // handler, and the method still returns whatever gender the current profile holds.
                InputStream is = downloadUrl.downloadUrl(urlStr);

                try {
                    // On an XML parse error the empty Profile created above is kept.
                    profile = parser.parse(is);
                } catch (XmlPullParserException e) {
                    Log.e("Error: ", e.getMessage());
                    e.printStackTrace();
                }

                // Matches m or M in any case; every other value is logged as female.
                if (profile.getPol().equalsIgnoreCase("M")) {
                    Log.e("UserIS", "Male");
                } else {
                    Log.e("USerIS", "Female");
                }


            } catch (Exception e) {
                Log.e("Error: ", "Erroris: " + e.getMessage());
            }

            return profile.getPol();
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception while choosing or loading the avatar is only logged. This includes the
            // NullPointerException raised when result is null.
            try {

                Log.e("Response: ", "Response" + result);

                // Same rule as the background check: M in any case shows the male drawable,
                // anything else the female one.
                if (result.equalsIgnoreCase("M")) {
                    Picasso.with(MojaKartica.this).load(R.drawable.ic_male).into(mProfileImage);
                } else {
                    Picasso.with(MojaKartica.this).load(R.drawable.ic_female).into(mProfileImage);

                }

            } catch (Exception e) {

                Log.e("MojaKartica: ", "Error: " + e.getMessage());

            }

        }
    }

    /**
     * Sends a check-in action (params[0]) and a check-in id (params[1]) as JSON to the
     * set_b2c_geolocation SOAP method; the outcome decides whether logout finishes.
     */
    private class ServiceCallAPI extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String METHOD_NAME = "set_b2c_geolocation";
                String NAMESPACE = "http://oma_asmx/";
                String SOAP_ACTION = "http://oma_asmx/set_b2c_geolocation";

                SoapObject soapObject = new SoapObject(NAMESPACE, METHOD_NAME);
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("token", MODE_PRIVATE);
                // Falls back to "notfound" when the "token" preferences file has no token stored.
                String token = sharedPreferences.getString("token", "notfound");

                // The JSON carries four string fields: akcija, mpo_fk, username and id_token. The
                // catch only prints a stack trace.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("akcija", params[0]);
                    obj.put("mpo_fk", params[1]);
                    obj.put("username", user.getString("Username_login", ""));
                    obj.put("id_token", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("InputData: ", "action: " + params[0]);
                Log.e("InputData: ", "rid: " + params[1]);
                Log.e("InputData: ", "username: " + user.getString("Username_login", ""));
                // The whole JSON goes as a single string property named json_input.
                soapObject.addProperty("json_input", obj.toString());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet mode makes kSOAP shape the request the way ASP.NET .asmx services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObject);
                HttpTransportSE httpTransportSE = new HttpTransportSE("http://" + ADRESE.SERVIS_IP + ":15380/app/omaservice.asmx");
                // Blocks this worker thread until the response arrives or the call throws.
                httpTransportSE.call(SOAP_ACTION, envelope);

                // A response that is not a SoapPrimitive throws ClassCastException here, which
                // lands in the catch below before success is recorded.
                resultString = (SoapPrimitive) envelope.getResponse();
                isSuccessful = true;

            } catch (Exception ex) {
                Log.e(TAG, "Error: " + ex.getMessage());
                // an error message containing "200" is treated as a successful call
                if (ex.getMessage() != null && ex.getMessage().contains("200")) {
                    isSuccessful = true;
                }
            }
            // The outcome travels through the isSuccessful field, so the returned value is unused.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.i(TAG, "onPostExecute");

            // On success three separate writes to the default preferences clear the check-in: the
            // per-id status key, the checkedin flag and the stored id. Each uses commit, which
            // writes synchronously. The user data is then cleared and the screen closes.
            if (isSuccessful) {
                //set boolean = false
                SharedPreferences.Editor checkin = PreferenceManager.getDefaultSharedPreferences(MojaKartica.this).edit()
                        .putBoolean("status" + checkedInId, false);
                checkin.commit();
                //set checkedin = false
                SharedPreferences.Editor checked = PreferenceManager.getDefaultSharedPreferences(MojaKartica.this).edit().putBoolean("checkedin", false);
                checked.commit();
                //set checkedin_id string = ""
                PreferenceManager.getDefaultSharedPreferences(MojaKartica.this).edit().putString("checkedin_id", "").commit();
                user.edit().clear().apply();
                finish();
            } else {
                //notify the user that the logout failed
                Toast.makeText(getApplicationContext(), "Neispravni kredencijali", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
