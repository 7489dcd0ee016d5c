/*
 * Shows web pages inside an activity with a navigation drawer, and handles a login and
 * password-recovery flow over a web service. At creation, a string extra in the starting intent
 * picks the page to load and the heading text. Drawer items either relaunch this activity with a
 * new extra or open other screens. The login dialog and the recovery dialog each start a
 * background task. Each task writes the shared flag field off the UI thread, then reads it in
 * onPostExecute to decide which toast or screen follows. Login values and the remember-me choice
 * are kept in the Pref store, which controls which drawer items are visible.
 */
package tvs.com.bfc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that hosts the embedded browser and the drawer menu, and acts as the drawer's item
 * listener. It is also the target activity of the drawer's Top Schemes and About Us items.
 */
public class WebView extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The platform browser widget. Its type is fully qualified because this activity's own class
     * name is WebView.
     */
    private android.webkit.WebView browser;
    ProgressDialog progressDialog;
    String spassword;
    String uid;
    LinearLayout lytitle;
    String facebookUrl, twitterUrl;
    TextView locateTitle;
    NavigationView navigationView;
    /**
     * Kept so the dialog builders and inflaters inside the anonymous listeners get the activity
     * rather than the listener.
     */
    final Context context = this;
    /**
     * Static, so the value is shared across every instance of this activity. It is set to true
     * when the portfolio is opened from stored login values, and when a successful login is
     * remembered.
     */
    public static boolean logindone = false;
    EditText username, password;
    LoginDataBaseAdapter loginDataBaseAdapter;
    /**
     * username_value and password_value are written by the login dialog and read later by
     * LoginAsynkTask.onPostExecute. flag holds the raw result string of whichever background task
     * last ran.
     */
    String username_value, password_value, flag, bid;
    CheckBox ch;
    /**
     * Time of the last Exit tap, in milliseconds. It starts at 0.
     */
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000;
    EditText userinputemail, userinputemobile;
    Button logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setPadding(0, 5, 0, 0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        // A white span over the whole string colors the toolbar title, from index 0 to length.
        SpannableString s = new SpannableString("ACME FINANC");
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(s);

        // Runs before the local navigationView below is looked up. hideItem finds the drawer view
        // itself and stores it in the field.
        hideItem();

        lytitle = findViewById(R.id.titlebar);

        locateTitle = findViewById(R.id.heading);
        // The heading stays blank unless one of the extras below sets it.
        locateTitle.setText("");

        browser = findViewById(R.id.webview);
        // JavaScript, content access and DOM storage are turned on so the loaded web pages can run
        // their scripts and keep storage.
        browser.getSettings().setJavaScriptEnabled(true);
        // This plain client is replaced by the one set further down, since a WebView keeps only
        // the last client it is given.
        browser.setWebViewClient(new WebViewClient());
        browser.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                setProgress(progress * 5 * 1000);
            }
        });
        browser.getSettings().setAllowContentAccess(true);
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setDomStorageEnabled(true);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        toggle.syncState();

        // A local variable that hides the field of the same name. The field is assigned only in
        // hideItem.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Any page-load error opens the ErrorMessage screen and shows a toast, whatever the error
        // code was.
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                Intent intent = new Intent(getBaseContext(), ErrorMessage.class);
                startActivity(intent);

                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        });


        // When there is no network, this check has already left the screen through the base back
        // handling before the toast in the else branch.
        if (isConnectingToInternet(getApplicationContext())) {

            // Each extra is checked on its own, with no else. If several are present, the last
            // matching block sets the heading, and its loadUrl replaces the earlier loads. For
            // example, with both "emi" and "topschemes", the heading ends as "Top Schemes" and
            // that page is the one loaded.
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                String topschemes, fundpicks, nfo, nav, usefularticle, marketupdates, gplus, loginSuccess, registration, clogin, csignup, website, lumpsum, marriage, service, aboutus, testimonial, education, goalplanner, goal, retirement, costofdelay, gallery, emi, siptenure, knowledgearea, mfscheme;

                topschemes = extra.getString("topschemes");
                fundpicks = extra.getString("fundpicks");
                // The bundle keys are used exactly as written, dots and spellings included. A
                // sender must use the identical key, or the value reads as null and no page loads.
                nfo = extra.getString("nfo.com");
                facebookUrl = extra.getString("facebook.com");
                twitterUrl = extra.getString("twitter.com");
                nav = extra.getString("nav");
                usefularticle = extra.getString("usefularticle");
                marketupdates = extra.getString("marketupdates");
                gplus = extra.getString("gplus");
                website = extra.getString("website");
                lumpsum = extra.getString("lumpsum");
                marriage = extra.getString("marriage");
                service = extra.getString("service");
                aboutus = extra.getString("aboutus");
                testimonial = extra.getString("testimonial");
                education = extra.getString("education");
                goalplanner = extra.getString("goalplanner");
                goal = extra.getString("goal");
                retirement = extra.getString("retirement");
                costofdelay = extra.getString("costofdelay");
                gallery = extra.getString("gallery");
                emi = extra.getString("emi");
                siptenure = extra.getString("siptenure");
                knowledgearea = extra.getString("knowledgearea");
                mfscheme = extra.getString("mfscheme");
                // The key "loginScuccess" has the same spelling as the extras put in the portfolio
                // intents further down.
                loginSuccess = extra.getString("loginScuccess");
                registration = extra.getString("regidtrationpage");
                clogin = extra.getString("login");
                csignup = extra.getString("signup");


                if (clogin != null) {
                    locateTitle.setText("Portfolio");
                    browser.loadUrl(clogin);
                }

                if (csignup != null) {
                    locateTitle.setText("Register");
                    browser.loadUrl(csignup);
                }

                if (loginSuccess != null) {
                    locateTitle.setText("Portfolio");
                    // Only the logged-in portfolio page hides the title bar.
                    lytitle.setVisibility(View.GONE);
                    browser.loadUrl(loginSuccess);
                }
                if (usefularticle != null) {
                    locateTitle.setText("Useful Articles");
                    browser.loadUrl(usefularticle);
                }
                if (emi != null) {
                    locateTitle.setText("EMI Calculator");
                    browser.loadUrl(emi);
                }
                if (siptenure != null) {
                    locateTitle.setText("SIP Tenure");
                    browser.loadUrl(siptenure);
                }

                if (topschemes != null) {
                    locateTitle.setText("Top Schemes");
                    browser.loadUrl(topschemes);
                }

                if (fundpicks != null) {
                    locateTitle.setText("Fund Picks");
                    browser.loadUrl(fundpicks);
                }

                if (nfo != null) {
                    locateTitle.setText("NFO");
                    browser.loadUrl(nfo);
                }
                if (lumpsum != null) {
                    locateTitle.setText("Lumpsum Calculator");
                    browser.loadUrl(lumpsum);
                }

                if (marriage != null) {
                    locateTitle.setText("Marriage Calculator");
                    browser.loadUrl(marriage);
                }
                if (facebookUrl != null) {
                    locateTitle.setText("FaceBook");
                    browser.loadUrl(facebookUrl);
                }

                if (nav != null) {
                    locateTitle.setText("LATEST NAV");
                    browser.loadUrl(nav);
                }

                if (twitterUrl != null) {
                    locateTitle.setText("Twitter");
                    // Turns off all-caps so the mixed-case heading text shows as written.
                    locateTitle.setAllCaps(false);
                    browser.loadUrl(twitterUrl);
                }

                if (marketupdates != null) {
                    locateTitle.setText("Market Updates");
                    browser.loadUrl(marketupdates);
                }

                if (gplus != null) {
                    locateTitle.setText("Google Plus");
                    browser.loadUrl(gplus);
                }

                if (website != null) {
                    locateTitle.setText("website");
                    browser.loadUrl(website);
                }

                if (education != null) {
                    locateTitle.setText("EDUCATION CALCULATOR");
                    browser.loadUrl(education);

                }
                if (goalplanner != null) {
                    locateTitle.setText("SIP CALCULATOR");
                    browser.loadUrl(goalplanner);

                }
                if (goal != null) {
                    locateTitle.setText("Goal Planner");
                    browser.loadUrl(goal);

                }
                if (retirement != null) {
                    locateTitle.setText("RETIREMENT CALCULATOR");
                    browser.loadUrl(retirement);

                }

                if (costofdelay != null) {
                    locateTitle.setText("COST OF DELAY CALCULATOR");
                    browser.loadUrl(costofdelay);

                }


                if (service != null) {
                    locateTitle.setText("services");
                    browser.loadUrl(service);
                }

                if (aboutus != null) {
                    locateTitle.setText("about us");
                    browser.loadUrl(aboutus);
                }

                if (gallery != null) {
                    locateTitle.setText("gallery");
                    browser.loadUrl(gallery);
                }
                if (knowledgearea != null) {
                    locateTitle.setText("INVESTOR EDUCATION");
                    browser.loadUrl(knowledgearea);
                }
                if (testimonial != null) {
                    locateTitle.setText("TESTIMONIAL");
                    browser.loadUrl(testimonial);
                }
                if (mfscheme != null) {
                    locateTitle.setText("MF Scheme");
                    browser.loadUrl(mfscheme);
                }
                if (registration != null) {
                    locateTitle.setText("DETAIL PAGE");
                    browser.loadUrl(registration);
                }
            }
        } else {
            // No page is loaded in this case, so the browser stays empty.
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }

    // Without an active network this also leaves the screen.
    private boolean isConnectingToInternet(Context context) {
        // Uses the activity's own system service. The context parameter is not consulted.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {

            // Calls the base class directly, which skips this activity's override and its drawer
            // and history logic.
            super.onBackPressed();

            return false;
        } else
            return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (browser.canGoBack()) {
                browser.goBack();
            } else if (Tools.click) {
                Intent intent = new Intent(getBaseContext(), Tools.class);
                startActivity(intent);
                Tools.click = false;
                finish();
            } else {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * The Portfolio and Logout items are hidden only when both the stored uid and password are
     * empty. If either one is present, both items stay visible.
     */
    private void hideItem() {

        if (TextUtils.isEmpty(Pref.getString(this, "uid")) &&
                TextUtils.isEmpty(Pref.getString(this, "password"))) {
            this.navigationView = findViewById(R.id.nav_view);
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.dportfolio).setVisible(false);
            nav_Menu.findItem(R.id.logout).setVisible(false);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Both branches start MainActivity and finish, so the value of MainActivity.loginb does
        // not change the result.
        if (id == R.id.home) {

            if (MainActivity.loginb) {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }

        } else if (id == R.id.dportfolio) {

            // With both values stored, the login dialog is skipped. Userprofile opens with a
            // portfolio URL built from the stored uid and password, and this activity finishes.
            if (!TextUtils.isEmpty(Pref.getString(this, "uid")) &&
                    !TextUtils.isEmpty(Pref.getString(this, "password"))) {
                Intent intent = new Intent(this, Userprofile.class);
                logindone = true;
                intent.putExtra("loginScuccess", "http://advisor-portal.example/index.jsp?useremail=" + Pref.getString(this, "uid") + "&userpswd=" + Pref.getString(this, "password") + "&8ua&client=2");
                startActivity(intent);
                finish();
            } else {

                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.customdialoge, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                // The fields are assigned here so the LOGIN listener can read them. The checkbox
                // is later read by LoginAsynkTask.
                username = promptsView.findViewById(R.id.editTextDialogUserInput);
                password = promptsView.findViewById(R.id.editTextDialogpassword);
                ch = promptsView.findViewById(R.id.checkboxlogin);

                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The default dialog button closes the dialog after this runs, so
                                // a user who sees the empty-field toast must reopen it from the
                                // drawer.
                                if (username.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
                                    Toast.makeText(getBaseContext(), "Fields cannot be vacant", Toast.LENGTH_LONG).show();
                                } else {
                                    if (isConnectingToInternet(getApplicationContext())) {
                                        username_value = Uri.encode(username.getText().toString(), "@");
                                        password_value = Uri.encode(password.getText().toString(), "@");

                                        // Username and password travel as path segments, followed
                                        // by the client id segment.
                                        String URL = "http://mobile-api.example/mobileWS.svc/loginCheck/" + username_value + "/" + password_value + "/YOUR_CLIENT_ID";
                                        new LoginAsynkTask().execute(URL);
                                    } else {
                                        Intent intent = new Intent(getBaseContext(), ErrorMessage.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }
                        })

                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // The slide animation is set on the window's attributes before show, so it applies
                // when the dialog appears.
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;

                // show it
                alertDialog.show();

                // The forgot-password link sits inside the login dialog's view. Tapping it opens a
                // second dialog on top.
                TextView textView = promptsView.findViewById(R.id.forgotpassword);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater li = LayoutInflater.from(context);
                        View promptsView = li.inflate(R.layout.passwordrecovery, null);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setView(promptsView);
                        userinputemail = promptsView.findViewById(R.id.editTextDialogemail);

                        // set dialog message
                        alertDialogBuilder
                                .setCancelable(false)
                                .setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        String emailid = userinputemail.getText().toString().replace(" ", "%20");
                                        if (emailid.matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                                            String URL = "http://mobile-api.example/mobileWS.svc/getPassword/" + emailid + "/YOUR_CLIENT_ID";
                                            // Writes the request URL to standard output.
                                            System.out.println("$$$$$$$$$$$" + URL);
                                            new PasswordAsynkTask().execute(URL);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                })

                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                            }
                                        });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnim;

                        // show it
                        alertDialog.show();


                    }
                });

            }


        } else if (id == R.id.exit) {
            // Since mBackPressed starts at 0, the first Exit tap always passes this check. It
            // moves the task back and then kills the process. The lines after killProcess run only
            // if that call returns.
            if (mBackPressed + TIME_INTERVAL < System.currentTimeMillis()) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                finish();
            }
            // Records the time of the tap, which the check above compares against with a 2000 ms
            // window.
            mBackPressed = System.currentTimeMillis();

        } else if (id == R.id.tools) {

            Intent intent = new Intent(getBaseContext(), Tools.class);
            startActivity(intent);
            finish();


        } else if (id == R.id.topschemes) {

            // Starts a fresh copy of this activity with the page URL taken from a string resource,
            // and finishes the current copy.
            Intent intent = new Intent(getBaseContext(), WebView.class);
            intent.putExtra("topschemes", getString(R.string.topschemes));
            startActivity(intent);
            finish();

        }else if(id ==R.id.aboutus){
            Intent intent = new Intent(getBaseContext(), WebView.class);
            intent.putExtra("aboutus", getString(R.string.aboutus));
            startActivity(intent);
            finish();

        }else if(id ==R.id.logout){
            // Clears every key in the Pref.PREF_NAME file, not just uid and password. commit
            // writes synchronously before MainActivity is started.
            SharedPreferences preferences = getSharedPreferences(Pref.PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();

            uid = "";
            spassword = "";
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }else if (id == R.id.locateus){
            Intent intent = new Intent(getBaseContext(),LocateUs.class);
            startActivity(intent);
            finish();
        }

        // Every drawer selection ends here. The drawer is closed, and true is returned so the item
        // is shown as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Requests password recovery. doInBackground fetches the JSON and fills flag, and
     * onPostExecute reports the result on the UI thread.
     */
    public class PasswordAsynkTask extends AsyncTask<String, Void, Void> {

        @Override

        protected Void doInBackground(String... params) {
            // flag is cleared first, so a failed fetch or bad JSON leaves it null, and
            // onPostExecute then shows nothing.
            flag = null;
            JSONParser jParser1 = new JSONParser();

            // Getting JSON from URL
            String json = jParser1.getJSON(params[0]);
            if (json != null) {
                try {
                    JSONObject jObj = new JSONObject(json);
                    // getString throws JSONException when the key is absent. That exception is
                    // caught, and flag stays null.
                    flag = jObj.getString("getPasswordResult");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Toasts must be shown on the UI thread, and doInBackground does not run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (flag == null) {
                return;
            }
            // The comparison ignores case. Any other non-null value is treated as a successful
            // send.
            if (flag.equalsIgnoreCase("No Password")) {
                Toast toast = Toast.makeText(getApplicationContext(), "Invalid Email ID", Toast.LENGTH_LONG);
                toast.show();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "Password has been send to your Registered Email address.", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Checks the login entered in the dialog. It writes the same flag field as PasswordAsynkTask,
     * reading "loginCheckResult" instead.
     */
    class LoginAsynkTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected Void doInBackground(String... params) {
            // Cleared before each run, so a stale result from an earlier task cannot count as
            // success.
            flag = null;
            JSONParser jParser1 = new JSONParser();

            // Getting JSON from URL
            String json = jParser1.getJSON(params[0]);
            if (json != null) {
                try {
                    JSONObject jObj = new JSONObject(json);
                    // A missing key throws, which leaves flag null. onPostExecute then reports
                    // invalid credentials.
                    flag = jObj.getString("loginCheckResult");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null response is reported here. onPostExecute then also shows "Invalid
                // credentials", because flag is still null.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getApplicationContext(), "Login Failed....", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // The constant is on the left, so a null flag gives false instead of throwing. Only
            // "y", in any case, counts as success.
            if ("y".equalsIgnoreCase(flag)) {
                // Values are stored, and logindone is set, only when the remember checkbox is
                // ticked. Without it, the login applies only to the Userprofile screen opened
                // below.
                if (ch.isChecked()) {
                    Pref.putString(WebView.this, "uid", username_value);
                    Pref.putString(WebView.this, "password", password_value);
                    logindone = true;
                }

                System.out.println("++++" + Pref.getString(getBaseContext(), "uid" + Pref.getString(getBaseContext(), "password" + Pref.getString(getBaseContext(), "bid"))));

                Toast toast = Toast.makeText(getApplicationContext(), "Login Successful", Toast.LENGTH_LONG);
                toast.show();
                Intent intent = new Intent(getBaseContext(), Userprofile.class);
                // Unlike the stored-login branch, this activity is not finished, so Back from
                // Userprofile returns here.
                intent.putExtra("loginScuccess", "http://advisor-portal.example/index.jsp?useremail=" + username_value + "&userpswd=" + password_value + "&8ua&client=2");

                startActivity(intent);

            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "Invalid credentials", Toast.LENGTH_LONG);
                toast.show();
            }


        }
    }
}
