/*
 * Shows a contact form whose five fields are checked and then emailed in the background, plus a
 * bottom navigation strip that jumps to the app's other activities. onCreate binds the views,
 * fills in name, phone and email from shared preferences when the user is logged in, and wires the
 * send button to sendMail. sendMail checks connectivity and the fields, then hides the form behind
 * the progress bar and starts a SendEmailAsyncTask, whose onPostExecute shows the form again with
 * a Snackbar. setBottomTabs must run before ubaciOsluskivace, because the latter uses the scroll
 * view and arrow layouts that the former looks up.
 */
package com.application.lillydrogerie.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.lillydrogerie.R;
import com.application.lillydrogerie.widgets.CustomProgressBar;
import com.application.lillydrogerie.widgets.GMailSender;
import com.application.lillydrogerie.widgets.ObservableHorizontalScrollView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnTabSelectedListener for the TabLayout built in setTabs, where onTabSelected maps
 * tab positions to activities.
 */
public class Kontakt extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Read in onCreate, where only the login flag and three profile strings are used.
     */
    SharedPreferences user;

    CustomProgressBar mProgressBar;
    /**
     * Looks up each view field once. onCreate calls it right after setContentView, and the methods
     * that use these fields assume it has run, so reading one earlier throws a
     * NullPointerException.
     */
    private void bindView(){
        /*
        * Binding view to java code
        **/
        mProgressBar = (CustomProgressBar) findViewById(R.id.progress_bar);
        mImePrezime = (TextView) findViewById(R.id.kontakt_ime_i_prezime);
        mTelefon = (TextView) findViewById(R.id.kontakt_telefon);
        mEmail = (TextView) findViewById(R.id.kontakt_email);
        mNaslov = (TextView) findViewById(R.id.kontakt_naslov);
        mTekst = (TextView) findViewById(R.id.kontakt_tekst);
        mPosalji = (Button) findViewById(R.id.kontakt_posalji);
        mLoginForm = (LinearLayout) findViewById(R.id.Katalog_LinearLayout_LoginForm_viewholder);
        mRootLayout = (RelativeLayout) findViewById(R.id.Root_layout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        textView = (TextView) findViewById(R.id.textView16);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontakt);
        bindView();
        // Same view as textView; LinkMovementMethod lets the links in its text be tapped and
        // followed instead of only shown.
        final TextView link = (TextView) findViewById(R.id.textView16);
        link.setMovementMethod(LinkMovementMethod.getInstance());
        // The file name and keys must match wherever the login data is written.
        user=this.getSharedPreferences("oma_adriatic.lilly_loyalty", Context.MODE_PRIVATE);
        initToolbar();

        // When the flag is missing or false, the three fields keep the layout's content. When it
        // is set, each field is filled from its key, with an empty string for a missing key.
        if(user.getBoolean("IsLogedIn", false)){
            mImePrezime.setText(user.getString("Ime_Prezime", ""));
            mTelefon.setText(user.getString("Mobilni", ""));
            mEmail.setText(user.getString("Email", ""));

        }
        mPosalji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMail();
            }
        });
        // Order matters: setBottomTabs assigns hsv, llLeft and llRightScroll, which
        // ubaciOsluskivace uses at once, so swapping the two calls throws a NullPointerException.
        setBottomTabs();
        ubaciOsluskivace();
    }

    /**
     * Needs mToolbar from bindView. The up arrow it enables reaches onOptionsItemSelected as
     * android.R.id.home.
     */
    private void initToolbar() {
        /*
        * Initializing toolbar
        * */
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void sendMail(){
       /*
       * Method responsible for sending mail to the specified email after calling SendEmailAsyncTask
       * */
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        // Counts as online only with a non-null active network that reports connected, so a
        // network that is still connecting leads to the dialog below.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if(isConnected) {

            // Each field sits in a TextInputLayout, whose inner frame is the field's direct
            // parent. Errors are cleared first so that messages from an earlier attempt do not
            // stay visible.
            TextInputLayout til_imePrezime = (TextInputLayout) mImePrezime.getParent().getParent();
            til_imePrezime.setErrorEnabled(false);

            TextInputLayout til_telefon =(TextInputLayout)  mTelefon.getParent().getParent();
            til_telefon.setErrorEnabled(false);

            TextInputLayout til_mail = (TextInputLayout) mEmail.getParent().getParent();
            til_mail.setErrorEnabled(false);

            TextInputLayout til_naslov =(TextInputLayout)  mNaslov.getParent().getParent();
            til_naslov.setErrorEnabled(false);

            TextInputLayout til_tekst =(TextInputLayout)mTekst.getParent().getParent();
            til_tekst.setErrorEnabled(false);

            // Text is read after the errors are cleared. Values are not trimmed, so a field
            // holding only spaces passes the empty checks.
            String ime_prezime = mImePrezime.getText().toString();
            String telefon = mTelefon.getText().toString();
            String sender = mEmail.getText().toString();
            String naslov = mNaslov.getText().toString();
            String sadrzaj = mTekst.getText().toString();

            // Every check runs, so each empty field gets its own error at once, and focusView ends
            // at the last failing field in form order. Example: with name and message empty, both
            // show errors and focus moves to mTekst.
            boolean cancel = false;
            View focusView = null;

            if (TextUtils.isEmpty(ime_prezime)) {
                til_imePrezime.setError(getString(R.string.error_field_required));
                focusView = mImePrezime;
                cancel = true;
            }
            if(TextUtils.isEmpty(telefon)){
                til_telefon.setError(getString(R.string.error_field_required));
                focusView = mTelefon;
                cancel = true;
            }
            // An empty address gets the required-field error. Only a non-empty one is passed to
            // isEmailValid, and a failed match gives the invalid error.
            if (TextUtils.isEmpty(sender)) {
                til_mail.setError(getString(R.string.error_field_required));
                focusView = mEmail;
                cancel = true;
            } else if (!isEmailValid(sender)) {
                til_mail.setError(getString(R.string.error_invalid));
                focusView = mEmail;
                cancel = true;
            }
            if(TextUtils.isEmpty(naslov)){
                til_naslov.setError(getString(R.string.error_field_required));
                focusView = mNaslov;
                cancel = true;
            }
            if(TextUtils.isEmpty(sadrzaj)){
                til_tekst.setError(getString(R.string.error_field_required));
                focusView = mTekst;
                cancel = true;
            }
            // When cancel is true, focusView is non-null, because each branch that sets cancel
            // also sets focusView.
            if (cancel) {
                focusView.requestFocus();
            } else {
                // The form is made INVISIBLE rather than GONE, so it keeps its space while the
                // progress bar runs; onPostExecute makes it visible again.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.startAnimation();
                mLoginForm.setVisibility(View.INVISIBLE);
                // A new task is created for each send, because an AsyncTask instance can be
                // executed only once. A retry from the Snackbar comes back through sendMail and so
                // creates another task.
                SendEmailAsyncTask email = new SendEmailAsyncTask(naslov, sadrzaj,sender,ime_prezime, telefon);
                email.execute((Void) null);
                // Hides the keyboard using the message field's window token.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTekst.getWindowToken(),0);
            }
        }
        else {
            // Offline branch, where no field is checked. The positive button opens Wi-Fi settings;
            // the negative button has no listener and only closes the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
            dialog.setTitle("Greška");
            dialog.setMessage("Upalite internet da bi ste mogli da pošaljete mejl");
            dialog.setPositiveButton("Podešavanja", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            dialog.setNegativeButton("Otkaži",null);
            dialog.show();
        }
    }

    private boolean isEmailValid(String email){
        /*Email vaildation*/
        boolean isValid = false;

        String expression = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        if(matcher.matches())
            isValid = true;

        return isValid;
    }

    /**
     * Inner, non-static class, so onPostExecute can reach the activity's progress bar, form and
     * root layout. doInBackground runs off the UI thread, and onPostExecute runs back on it with
     * the Boolean result.
     */
    class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Created for each task instance as a field initializer, before the constructor body runs.
         */
        GMailSender mailSender = new GMailSender("contact.sender@mail.example", "YOUR_MAIL_PASSWORD");
        String naslov;
        String sadrzaj;
        String sender;
        String ime_prezime;
        String telefon;

        /**
         * Stores the five validated values. sendMail passes them in the order naslov, sadrzaj,
         * sender, ime_prezime, telefon, which differs from the on-screen order, so callers must
         * keep the arguments in this order.
         */
        public SendEmailAsyncTask(String naslov, String sadrzaj, String sender, String ime_prezime, String telefon){
            super();
            this.naslov = naslov;
            this.sadrzaj = sadrzaj;
            this.sender = sender;
            this.ime_prezime= ime_prezime;
            this.telefon= telefon;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {

                // The body puts name, phone and sender address above the message text. sender is
                // also passed as its own argument, next to a fixed recipient address.
                mailSender.sendMail(naslov, "Ime i Prezime: "+ime_prezime+"\nBroj Telefona: "+telefon+"\n\nEmail: "+sender+"\n\n"+sadrzaj,
                        sender, "support@company.example");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            super.onPostExecute(sent);
            // Either way the form is shown again; on success with a confirmation.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.dismiss();
            mLoginForm.setVisibility(View.VISIBLE);
            // On failure, the Snackbar action calls sendMail again, which rechecks connectivity
            // and rereads the current field values instead of reusing this task's copies.
            if(sent){
                Snackbar.make(mRootLayout, "Poruka uspešno poslata", Snackbar.LENGTH_LONG).show();
            }
            else
                Snackbar.make(mRootLayout, "Poruka nije poslata", Snackbar.LENGTH_LONG)
                        .setActionTextColor(getResources().getColor(R.color.colorPrimary))
                        .setAction("Pokušaj ponovo", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                sendMail();
                            }
                        }).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the up arrow here; other items go to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(tab.getPosition()==0){
            Intent intent=new Intent(this,ActivityLoyalty.class);
            startActivity(intent);
            finish();
        }

        if(tab.getPosition()==1){
            Intent intent=new Intent(this,ActivityMandB.class);
            startActivity(intent);
            finish();
        }
        if(tab.getPosition()==4){
            pokreniPromocije();
            finish();
        }
        if(tab.getPosition()==5){
            Intent intent=new Intent(this,ActivityPronadjiLek5.class);
            startActivity(intent);
            finish();
        }
        if(tab.getPosition()==6){
            Intent intent=new Intent(this,ActivityMenuLokacije.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    /**
     * View fields assigned in bindView.
     */
    RelativeLayout mRootLayout;
    Toolbar mToolbar;
    TextView mImePrezime;
    TextView mTelefon;
    TextView mEmail;
    TextView mNaslov;
    TextView mTekst;
    Button mPosalji;
    LinearLayout mLoginForm;
    TextView textView;


    /**
     * The listener is attached only after all eight tabs are added, so selections made while
     * adding reach no listener. The later select of index 7 does reach onTabSelected, which has no
     * case for 7, so no activity starts.
     */
    public void setTabs(){

        tabLayout=(TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(getTabView(R.drawable.tab_icon_1,"Loyalty",false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_2,"M&B Club",false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_3,"Katalozi",false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_4,"Akcjje",false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_5,"Promocije",false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_6,"Lekovi",false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_7,"Lokacije",false));
        tabLayout.addTab(getTabView(R.drawable.tab_icon_8,"Kontakt",true));
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.getTabAt(7).select();
    }

    TabLayout tabLayout;
    /**
     * Reads tabLayout, so it can only run after setTabs has assigned it. It inflates custom_tab
     * without a parent, sets the label and icon, and colors the label Pink only for the tab marked
     * selected.
     */
    public TabLayout.Tab getTabView(int icon,String text,boolean isSelected)
    {
        TabLayout.Tab tab = tabLayout.newTab();

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.custom_tab, null);
        TextView tvText = (TextView) v.findViewById(R.id.tv_icon);

        tvText.setText(text);

        if(isSelected)
        tvText.setTextColor(getResources().getColor(R.color.Pink));

        ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(icon);
        tab.setCustomView(v);
        return tab;
    }
    /**
     * Pads its first child, the strip holding the tab views, so the first and last tabs can scroll
     * to the middle. Example: a layout 1000 pixels wide with a first tab 200 pixels wide gets
     * start padding 1000/2 - 200/2 = 400.
     */
    public class CenteringTabLayout extends TabLayout {

        public CenteringTabLayout(Context context) {
            super(context);
        }

        public CenteringTabLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CenteringTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            //make sure the tab items are centered (with scrolling) when available width exceeds the tab layout width
            View firstTab = ((ViewGroup) getChildAt(0)).getChildAt(0);
            View lastTab = ((ViewGroup) getChildAt(0)).getChildAt(
                    ((ViewGroup) getChildAt(0)).getChildCount() - 1);
            // Padding is recomputed from the current widths on every layout pass. The strip must
            // hold at least one tab, or firstTab is null.
            ViewCompat.setPaddingRelative(
                    getChildAt(0), getWidth() / 2 - firstTab.getWidth() / 2, 0,
                    getWidth() / 2 - lastTab.getWidth() / 2, 0);
        }
    }

    /**
     * Starts ActivityPromocijeTabs without finishing this activity; both callers call finish right
     * after it.
     */
    private void pokreniPromocije(){
        Intent intent=new Intent(this,ActivityPromocijeTabs.class);
        startActivity(intent);

    }

    /**
     * Set in setBottomTabs and read by the arrow click handlers, the scroll listener and
     * ubaciOsluskivace.
     */
    ObservableHorizontalScrollView hsv;
    LinearLayout llLeft,llRightScroll;
    /**
     * Looks up the scroll view and the two arrow layouts and wires them. Every step assumes all
     * items in the strip share the first child's measured width, and that width must be non-zero,
     * or the divisions below throw.
     */
    private void setBottomTabs(){

        llRightScroll =(LinearLayout)findViewById(R.id.llRightScroll);
        hsv = (ObservableHorizontalScrollView)findViewById(R.id.hsv);
        llLeft=(LinearLayout)findViewById(R.id.llLeftScroll);
        llRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the start of the item after the one at the current offset. With items
                // 100 pixels wide: at 0, (0+1)/100 = 0 and the target is 100; at 100, 101/100 = 1
                // and the target is 200; at 150 the target is also 200.
                int iScrollX = hsv.getScrollX();
                LinearLayout llContent = (LinearLayout)hsv.getChildAt(0);
                View t =llContent.getChildAt(0);
                int childWidth = t.getMeasuredWidth();
                int nextPos = (iScrollX+1)/childWidth;
                hsv.smoothScrollTo((nextPos+1)*childWidth,0);
            }
        });

        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the item boundary just before the current offset. With 100-pixel
                // items: at 250, 249/100 = 2 and the target is 200; at 200, 199/100 = 1 and the
                // target is 100; at 0, -1/100 truncates to 0, so the strip stays at 0.
                int iScrollX = hsv.getScrollX();
                LinearLayout llContent = (LinearLayout)hsv.getChildAt(0);
                View t =llContent.getChildAt(0);
                int childWidth = t.getMeasuredWidth();
                int nextPos = (iScrollX-1)/childWidth;
                hsv.smoothScrollTo((nextPos)*childWidth,0);
            }
        });

        hsv.setOnScrollListener(new ObservableHorizontalScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView source, int l, int t, int oldl, int oldt) {
                int iScrollX = source.getScrollX();
                LinearLayout llContent = (LinearLayout)hsv.getChildAt(0);
                View child =llContent.getChildAt(0);
                int childWidth = child.getMeasuredWidth();
                Log.e("OnTouch","Up scrollx : "+iScrollX+" , childwidth : "+childWidth +" StartPos : " + hsv.getWidth());
                // Within the first item, only the right arrow shows. Once the visible right edge
                // passes ten item widths, only the left arrow shows; otherwise both show. Example:
                // items 100 wide, scroll view 400 wide, offset 650 gives 650 + 400 = 1050 > 1000,
                // so only the left arrow shows.
                if (iScrollX < childWidth )
                {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.INVISIBLE);
                }

                else if (iScrollX + hsv.getWidth() > ( childWidth * 10) )
                {
                    llRightScroll.setVisibility(View.INVISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }
                else
                {
                    llRightScroll.setVisibility(View.VISIBLE);
                    llLeft.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onEndScroll(ObservableHorizontalScrollView source) {

            }
        });

    }


    /**
     * Sets this screen's starting state: left arrow shown, right arrow hidden, the Kontakt label
     * in Pink, and click handlers on the bottom items.
     */
    private void ubaciOsluskivace(){
        llLeft.setVisibility(View.VISIBLE);
        // Delayed by 100 ms so the strip can be laid out first; before layout, llKontact's
        // getRight is still 0 and the scroll would go nowhere.
        hsv.postDelayed(new Runnable() {
            public void run() {
                hsv.smoothScrollTo(findViewById(R.id.llKontact).getRight(),0);
            }
        }, 100);
        // These arrow states last only until the first scroll callback, which recomputes them from
        // the offset.
        llRightScroll.setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.tvKontakt)).setTextColor(getResources().getColor(R.color.Pink));
        // Every item except llKontact and llShopping starts its activity and finishes this one, so
        // Back does not return here.
        findViewById(R.id.llLoyalty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Kontakt.this,ActivityLoyalty.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.llMb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Kontakt.this,ActivityMandB.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.llKatalozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Kontakt.this,ActivityCatalogs.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.llAkcije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Kontakt.this,ActivityAkcije.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.llAktuelnosti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Kontakt.this,ActivityNews.class);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.llPromocije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pokreniPromocije();
                finish();
            }
        });       findViewById(R.id.llLekovi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Kontakt.this,ActivityPronadjiLek5.class);
                startActivity(intent);
                finish();
            }
        });       findViewById(R.id.llLokacije).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Kontakt.this,ActivityMenuLokacije.class);
                startActivity(intent);
                finish();
            }
        });      findViewById(R.id.llKontact).setOnClickListener(new View.OnClickListener() {
            // Empty handler, because this is the current screen.
            @Override
            public void onClick(View view) {

            }
        });       findViewById(R.id.llShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other items, this one does not finish, so Back returns to this form.
                Intent intent=new Intent(Kontakt.this,ActivityShopping.class);
                startActivity(intent);

            }
        });

    }
    private void addListeners(){
    }
}
