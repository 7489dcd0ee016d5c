/*
 * Starts a local HTTP server from MobileApiServer, sends the app's http traffic to it as a proxy
 * and runs AsyncTasks inline, then drives WebView's login and forgot-password dialogs from the
 * drawer's portfolio item. Each test fills a dialog, presses its positive button, drains the main
 * looper and checks the toast, the started activity and the saved credentials; loginDialog stores
 * each new WebView in page.
 */
package tvs.com.bfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import mobileapi.MobileApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;

// Login and password recovery through WebView's dialogs, against the mobile API stand-in (stubs/).
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static final String USER = "demo@acme.example", PASSWORD = "open sesame";

    HttpServer server;
    WebView page;

    @Before
    public void startStandIn() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = MobileApiServer.start(0, Paths.get("stubs/users.txt"));
        // With these properties HttpURLConnection sends every http URL to the local server, whose
        // handler then sees the app's request paths.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // AsyncTask background work runs on the calling thread, so the server's answer is in
        // before the looper is drained.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopStandIn() {
        server.stop(0);
        // Cleared so that other test classes don't send traffic to a stopped proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private AlertDialog loginDialog() {
        page = Robolectric.buildActivity(WebView.class).setup().get();
        // When logged out, the portfolio item is expected to open the login dialog, which becomes
        // the latest dialog.
        WebViewTest.drawerMenu(page).performIdentifierAction(R.id.dportfolio, 0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void submit(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted result handling, so toasts and started intents exist before the asserts.
        ShadowLooper.idleMainLooper();
    }

    private void login(String user, String password, boolean remember) {
        AlertDialog dialog = loginDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(user);
        ((EditText) dialog.findViewById(R.id.editTextDialogpassword)).setText(password);
        ((CheckBox) dialog.findViewById(R.id.checkboxlogin)).setChecked(remember);
        submit(dialog);
    }

    private void recoverPassword(String email) {
        // The forgot-password link inside the login dialog opens a second dialog, which is now the
        // latest.
        loginDialog().findViewById(R.id.forgotpassword).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextDialogemail)).setText(email);
        submit(dialog);
    }

    @Test
    public void knownUserLogsInAndIsRemembered() {
        login(USER, PASSWORD, true);
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        // Worked example: the space in "open sesame" is sent as %20, not as a plus sign.
        String portfolio = "http://advisor-portal.example/index.jsp?useremail=" + USER
                + "&userpswd=open%20sesame&8ua&client=2";
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(portfolio, intent.getStringExtra("loginScuccess"));

        // Feeding the started intent to Userprofile checks that it loads that URL. A visible
        // logout item and the URL rebuilt by the portfolio item show that the login was
        // remembered.
        Userprofile profile = Robolectric.buildActivity(Userprofile.class, intent).setup().get();
        assertEquals(portfolio, shadowOf((android.webkit.WebView) profile.findViewById(R.id.webview)).getLastLoadedUrl());
        Menu menu = WebViewTest.drawerMenu(profile);
        assertTrue(menu.findItem(R.id.logout).isVisible());
        menu.performIdentifierAction(R.id.dportfolio, 0);
        assertEquals(portfolio, shadowOf(profile).getNextStartedActivity().getStringExtra("loginScuccess"));
    }

    @Test
    public void passwordWithUrlCharactersIsSentWhole() {
        // & and # would split the query or start a fragment unless encoded; getQueryParameter
        // decodes the value back whole.
        login("ann@acme.example", "tom&jerry #1", true);
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        String portfolio = shadowOf(page).getNextStartedActivity().getStringExtra("loginScuccess");
        assertEquals("tom&jerry #1", Uri.parse(portfolio).getQueryParameter("userpswd"));

        WebView next = Robolectric.buildActivity(WebView.class).setup().get();
        WebViewTest.drawerMenu(next).performIdentifierAction(R.id.dportfolio, 0);
        assertEquals(portfolio, shadowOf(next).getNextStartedActivity().getStringExtra("loginScuccess"));
    }

    @Test
    public void loginErrors() {
        login("", "", true);
        assertEquals("Fields cannot be vacant", ShadowToast.getTextOfLatestToast());

        login(USER, "wrong", true);
        assertEquals("Invalid credentials", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A rejected login starts nothing and saves no uid, even with remember checked.
        assertTrue(TextUtils.isEmpty(Pref.getString(page, "uid")));

        // With the server stopped, the request fails; showedToast matches any toast shown, not
        // only the latest.
        server.stop(0);
        login(USER, PASSWORD, true);
        assertTrue(ShadowToast.showedToast("Login Failed...."));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void knownEmailGetsItsPassword() {
        recoverPassword(USER);
        assertEquals("Password has been send to your Registered Email address.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRecoveryErrors() {
        recoverPassword("nobody@acme.example");
        assertEquals("Invalid Email ID", ShadowToast.getTextOfLatestToast());

        // The server is down, yet only the local format message appears and no server error, so a
        // malformed address never reaches the network.
        server.stop(0);
        recoverPassword("not an e-mail");
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("Server Error"));
    }
}
