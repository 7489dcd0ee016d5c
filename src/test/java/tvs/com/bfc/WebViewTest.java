/*
 * Robolectric tests of the WebView activity and the list screens that start it. They cover the
 * heading and URL chosen by the intent's extra key, back handling, the offline and load-error
 * paths, the drawer menu with and without saved credentials, and Exit. The static helpers open a
 * page, read its browser shadow, heading and drawer menu, and pop the next started activity;
 * LoginTest reuses drawerMenu.
 */
package tvs.com.bfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    static final String NAV = "http://advisor-portal.example/nav.jsp";

    @Before
    public void reset() {
        // Tools.click is static and outlives each activity, so a value left by one test would
        // change another test's back behaviour.
        Tools.click = false;
    }

    /**
     * The extra's key picks the page, and its value is the URL to load.
     */
    static WebView open(String key, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebView.class).putExtra(key, url);
        return Robolectric.buildActivity(WebView.class, intent).setup().get();
    }

    /**
     * The shadow records loaded URLs and goBack calls and lets a test fake back history.
     */
    static ShadowWebView browser(WebView page) {
        return shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
    }

    static String heading(WebView page) {
        return ((TextView) page.findViewById(R.id.heading)).getText().toString();
    }

    static Menu drawerMenu(WebView page) {
        return ((NavigationView) page.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Pops the next started intent from the queue, so each call uses up one.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageShowsItsHeadingAndLoadsItsUrl() {
        WebView page = open("nav", NAV);
        assertEquals("LATEST NAV", heading(page));
        assertEquals(NAV, browser(page).getLastLoadedUrl());
        // The title bar is expected to show for ordinary pages and to be hidden for the portfolio.
        assertEquals(View.VISIBLE, page.findViewById(R.id.titlebar).getVisibility());

        WebView portfolio = open("loginScuccess", "http://advisor-portal.example/index.jsp");
        assertEquals("Portfolio", heading(portfolio));
        assertEquals(View.GONE, portfolio.findViewById(R.id.titlebar).getVisibility());
    }

    @Test
    public void homeAndToolsOpenTheirPagesAndBackReturnsToTools() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(list(home)).performItemClick(0);
        Intent page = shadowOf(home).getNextStartedActivity();
        // Row 0 is expected to carry the extra topschemes with the R.string.topschemes URL, and
        // home finishes after starting it.
        assertEquals(home.getString(R.string.topschemes), page.getStringExtra("topschemes"));
        assertTrue(home.isFinishing());

        Tools tools = Robolectric.buildActivity(Tools.class).setup().get();
        assertEquals("SIP Tenure", list(tools).getItemAtPosition(8));
        shadowOf(list(tools)).performItemClick(8);
        Intent calculator = shadowOf(tools).getNextStartedActivity();
        // Tools.open sets click before starting the page, so back from that page returns to Tools.
        assertTrue(Tools.click);

        WebView sipTenure = Robolectric.buildActivity(WebView.class, calculator).setup().get();
        assertEquals("SIP Tenure", heading(sipTenure));
        sipTenure.onBackPressed();
        assertEquals(Tools.class.getName(), started(sipTenure));
        assertFalse(Tools.click);
    }

    /**
     * The content frame's single child is the ListView set by setContentView.
     */
    private static ListView list(Activity screen) {
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void backClosesTheDrawerThenGoesBackInHistoryThenHome() {
        WebView page = open("nav", NAV);
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        // Opened without animation; the back press then closes it with a slide.
        drawer.openDrawer(GravityCompat.START, false);
        page.onBackPressed();
        // Advances the main looper's clock by a second so that the closing slide's posted frames
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // a frame after the closing slide: nothing draws here
        ShadowLooper.idleMainLooper();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer uses up this back press, so the browser is not asked to go back.
        assertEquals(0, browser(page).getGoBackInvocations());

        // With history, back calls goBack once and the page stays open.
        browser(page).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, browser(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        // With no history left, back starts MainActivity and finishes the page.
        browser(page).setCanGoBack(false);
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutNetworkItSaysNoInternetAndLeaves() {
        ActivityController<WebView> controller = Robolectric.buildActivity(WebView.class,
                new Intent().putExtra("nav", NAV));
        // Taken from the unstarted activity so the network can be removed before onCreate runs;
        // null active network info means offline.
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        WebView page = controller.setup().get();
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertNull(browser(page).getLastLoadedUrl());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLoadErrorOpensErrorMessage() {
        WebView page = open("nav", NAV);
        android.webkit.WebView view = page.findViewById(R.id.webview);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the page's client is expected to answer this
        // error by opening ErrorMessage with a toast.
        browser(page).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", NAV);
        assertEquals(ErrorMessage.class.getName(), started(page));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        WebView page = open("nav", NAV);
        Menu menu = drawerMenu(page);
        assertFalse(menu.findItem(R.id.dportfolio).isVisible());
        assertFalse(menu.findItem(R.id.logout).isVisible());

        // Parallel arrays: item i must start screens[i], and topschemes and aboutus both open
        // WebView.
        int[] items = {R.id.home, R.id.tools, R.id.topschemes, R.id.aboutus, R.id.locateus};
        Class<?>[] screens = {MainActivity.class, Tools.class, WebView.class, WebView.class, LocateUs.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void savedLoginShowsPortfolioAndLogoutClearsIt() {
        // Saved before the page is created so that it builds its drawer as logged in.
        Pref.putString(RuntimeEnvironment.getApplication(), "uid", "demo");
        Pref.putString(RuntimeEnvironment.getApplication(), "password", "pw");
        WebView page = open("nav", NAV);
        Menu menu = drawerMenu(page);
        assertTrue(menu.findItem(R.id.dportfolio).isVisible());
        assertTrue(menu.findItem(R.id.logout).isVisible());

        menu.performIdentifierAction(R.id.dportfolio, 0);
        Intent portfolio = shadowOf(page).getNextStartedActivity();
        assertEquals(Userprofile.class.getName(), portfolio.getComponent().getClassName());
        assertEquals("http://advisor-portal.example/index.jsp?useremail=demo&userpswd=pw&8ua&client=2",
                portfolio.getStringExtra("loginScuccess"));

        menu.performIdentifierAction(R.id.logout, 0);
        // isEmpty accepts null or an empty string, so either one counts as cleared.
        assertTrue(TextUtils.isEmpty(Pref.getString(page, "uid")));
        assertTrue(TextUtils.isEmpty(Pref.getString(page, "password")));
        assertEquals(MainActivity.class.getName(), started(page));
    }

    @Test
    public void exitEndsTheApp() {
        WebView page = open("nav", NAV);
        // Exit calls System.exit: refuse it here so that the test run goes on
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that installing this manager, and any other permission check, passes.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here turns System.exit(status) into an exception that the catch below
                // inspects.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            drawerMenu(page).performIdentifierAction(R.id.exit, 0);
            fail("Exit did not end the app");
        } catch (SecurityException expected) {
            // The exit item is expected to pass status 1.
            assertEquals("exit 1", expected.getMessage());
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
        // The exit item is also expected to kill its own process, which ShadowProcess records
        // instead of carrying out.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
