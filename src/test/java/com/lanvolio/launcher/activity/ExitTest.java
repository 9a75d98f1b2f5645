/*
 * Robolectric tests of the exit screen and the app-list parser. Each test resets
 * Globals.exitAppList and makes sure the shared file server is running. A test that needs a
 * specific reply starts its own HTTP server with serve and points Globals.strURL at it. exitScreen
 * builds a screen, sends a connectivity broadcast and idles the looper. The row is then read back
 * through the scroll view and LinearLayout that TwoWayGridView creates.
 */
package com.lanvolio.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvolio.launcher.Robo;
import com.lanvolio.launcher.ServerStandIn;
import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.model.AppList;
import com.lanvolio.launcher.parser.AppListJSONParser;
import com.sun.net.httpserver.HttpServer;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * One app entry with the field names the parser reads, reused as a kept reply and as a
     * preloaded list.
     */
    private static final String APP = "{\"application_name\":\"Notes\",\"application_link\":\"market://details?id=com.example.notes\","
            + "\"icon_link\":\"http://127.0.0.1:8000/none.png\",\"banner\":\"b\"}";
    /**
     * Set only by serve and stopped in tearDown; it stays null in tests that never call serve.
     */
    private HttpServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        ServerStandIn.ensureRunning();
        // Globals.exitAppList is static, so each test starts from an empty list rather than one an
        // earlier test filled.
        Globals.exitAppList = new ArrayList<>();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Points the app-list setting at a server here that answers every request with the body, or 500. */
    private void serve(final String body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for strURL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A null body gives status 500 with no body.
            exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Globals.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private ExitActivity exitScreen() {
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // The connectivity broadcast reaches any registered NetworkChangeReceiver, which calls
        // setNetworkdetail; idling the looper delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static List<String> shown(ExitActivity screen) {
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.rvAppList);
        // TwoWayGridView nests a HorizontalScrollView whose only child is the row of item views.
        ViewGroup row = (ViewGroup) ((HorizontalScrollView) grid.getChildAt(0)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            names.add(((TextView) row.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private void offline() {
        // With no active network, the screen takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void onlineTheServersAppsAreShownKeptAndOpened() throws Exception {
        final ExitActivity screen = exitScreen();
        // Waits until two apps are in the row, then checks their order and that the reply was kept
        // under exit_json.
        Robo.waitFor(() -> shown(screen).size() == 2);
        assertEquals("[Lock Screen, File Manager]", shown(screen).toString());
        assertTrue(Globals.getPrefString(app, "exit_json").contains("File Manager"));
        final ViewGroup row = (ViewGroup) ((HorizontalScrollView) ((ViewGroup) screen.findViewById(R.id.rvAppList)).getChildAt(0)).getChildAt(0);
        // The icon fades in over the placeholder once its icon_link has loaded.
        Robo.waitFor(() -> ((ImageView) row.getChildAt(1).findViewById(R.id.ivApp)).getDrawable() instanceof TransitionDrawable);
        // Clicking the second entry starts an activity whose data is that app's store link.
        row.getChildAt(1).performClick();
        assertEquals("market://details?id=com.computerlauncher.files", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedRepliesLeaveAnEmptyList() throws Exception {
        // Three failures: status false, an empty data array, and a 500 with no body.
        String[] replies = {"{\"status\":false}", "{\"status\":true,\"data\":[]}", null};
        for (String reply : replies) {
            // Preloading one parsed app means an empty list afterward proves the failed reply
            // cleared it.
            Globals.exitAppList = new ArrayList<>(new AppListJSONParser().SetAppListPropertiesFromJSONArray(new JSONArray("[" + APP + "]")));
            serve(reply);
            final ExitActivity screen = exitScreen();
            // Earlier screens still listen and may answer first, so wait for this one's grid too.
            Robo.waitFor(() -> Globals.exitAppList.isEmpty() && shown(screen).isEmpty());
            server.stop(0);
        }
    }

    @Test
    public void offlineTheKeptAppsAreShown() {
        offline();
        // With nothing kept under exit_json, the offline screen shows no apps.
        assertTrue(shown(exitScreen()).isEmpty());
        // Once a reply is kept, a new offline screen lists its app.
        Globals.setPrefString(app, "exit_json", "{\"status\":true,\"data\":[" + APP + "]}");
        assertEquals("[Notes]", shown(exitScreen()).toString());
    }

    @Test
    public void buttonsAnswerTheQuestion() {
        ExitActivity screen = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Back is ignored, so the screen stays open until a button answers.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.llRateUs).performClick();
        // Rate us opens the store page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.txtNo).performClick();
        assertTrue(screen.isFinishing());
        // No finishes with RESULT_CANCELED. A fresh screen is needed for Yes, which sets
        // RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        screen = Robolectric.buildActivity(ExitActivity.class).setup().get();
        screen.findViewById(R.id.txtYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * A ContextWrapper around the application, so one object can be passed where the parser needs
     * both a Context and a listener. It keeps each share list it is given and ignores app lists.
     */
    private static class Listener extends ContextWrapper implements AppListJSONParser.AppListListener {
        List<ArrayList<AppList>> shares = new ArrayList<>();

        Listener(Context base) {
            super(base);
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> alAppList, boolean isExit) {
        }

        @Override
        public void OnShareListReceived(ArrayList<AppList> alAppList) {
            shares.add(alAppList);
        }
    }

    @Test
    public void parserReportsTheShareListAndRefusesIncompleteApps() throws Exception {
        serve("{\"status\":true,\"data\":[" + APP + "]}");
        final Listener listener = new Listener(app);
        new AppListJSONParser().SelectShareApps(listener, "app_link/share");
        // waitFor keeps idling the main looper until the share list is delivered.
        Robo.waitFor(() -> !listener.shares.isEmpty());
        assertEquals("Notes", listener.shares.get(0).get(0).getAppName());
        assertTrue(Globals.getPrefString(app, "share_json").contains("Notes"));

        // An entry missing its link and other fields makes the whole parse return null, not a
        // shorter list.
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(
                new JSONArray("[" + APP + ",{\"application_name\":\"No link\"}]")));
    }
}
