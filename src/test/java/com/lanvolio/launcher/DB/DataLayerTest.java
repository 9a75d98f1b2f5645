/*
 * Robolectric unit tests for the data layer. Every DAO is driven through save, getAll, lookup and
 * delete calls, using two shared helpers. HTTPClient is pointed at a local socket that answers in
 * two bursts. AndroidFileSystemView is walked through a temporary folder tree, and both Picasso
 * icon request handlers are asked for an installed app's icon. The DAO test runs its steps in
 * order inside one method, so each step starts from the rows the earlier steps left.
 */
package com.lanvolio.launcher.DB;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.lanvolio.launcher.HTTP.HTTPClient;
import com.lanvolio.launcher.Robo;
import com.lanvolio.launcher.filesystem.AndroidFile;
import com.lanvolio.launcher.filesystem.AndroidFileSystemView;
import com.lanvolio.launcher.handler.AppIconRequestHandler;
import com.lanvolio.launcher.handler.ChangeAppIconRequestHandler;
import com.lanvolio.launcher.interfaces.Item;
import com.lanvolio.launcher.model.AppDetail;
import com.lanvolio.launcher.model.SectionItem;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Robolectric supplies the Android classes, such as the package manager that the icon test
 * installs an app into.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Gives each test a fresh temporary directory, removed afterward, for the file system view
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Saves the key twice, checks both rows stand, deletes by the key and checks none is left. */
    private static void keepsDuplicatesAndDeletesAll(Runnable save, Supplier<List<?>> all, Runnable delete) {
        save.run();
        save.run();
        // Both identical saves must stand, so the table must accept duplicate rows with these
        // values.
        assertEquals(2, all.get().size());
        delete.run();
        // Deleting by the key must remove every matching row, not just the first one.
        assertTrue(all.get().isEmpty());
    }

    /** A batch whose second item fails to save leaves none of the batch. */
    private static <T> void batchIsAllOrNothing(T good, Consumer<List<T>> bulkInsert, Supplier<List<?>> all) {
        try {
            bulkInsert.accept(Arrays.asList(good, null));
            fail("The batch saved a missing item");
        } catch (NullPointerException expected) {
            assertTrue(all.get().isEmpty());
        }
        // After the failed batch the same DAO must still accept a full batch, and it must keep
        // both duplicate items in it.
        bulkInsert.accept(Arrays.asList(good, good));
        assertEquals(2, all.get().size());
    }

    @Test
    public void daosStoreListFindAndDeleteRows() {
        AppPackageDAO apps = new AppPackageDAO();
        // Saves with isHidden false; the later save sets it to true, so the field check below
        // proves the value is stored and not defaulted.
        keepsDuplicatesAndDeletesAll(() -> apps.save("Mail", true, "p", "i", false, 3), apps::getAll, () -> apps.deleteItem("p"));
        apps.save("Mail", true, "p", "i", true, 3);
        AppPackageTable app = apps.getAll().get(0);
        assertTrue(app.isApp && app.isHidden && app.noti_count == 3 && "i".equals(app.infoName));
        // The fetched row is reused as the good item of the batch test, once deleteAll has emptied
        // the table.
        apps.deleteAll();
        batchIsAllOrNothing(app, apps::bulkInsert, apps::getAll);

        DesktopFolderAppDAO folders = new DesktopFolderAppDAO();
        keepsDuplicatesAndDeletesAll(() -> folders.save("Work", "Mail", true, "p", "i", false), folders::getAll, () -> folders.deleteItemByPkg("p"));
        folders.save("Work", "Mail", true, "p", "i", false);
        folders.save("Home", "Mail", true, "p", "i", false);
        // Two rows in different folders share the package and info values, and one deleteItem call
        // with that value must clear both.
        folders.deleteItem("p");
        assertTrue(folders.getAll().isEmpty());

        FilesPathDAO paths = new FilesPathDAO();
        keepsDuplicatesAndDeletesAll(() -> paths.save("x", "/a"), paths::getAll, () -> paths.deleteItem("/a"));
        // Saved out of order: getAll must list the row named a first, so it does not return rows
        // in insertion order.
        paths.save("b", "/b");
        paths.save("a", "/a");
        assertEquals("a", paths.getAll().get(0).name);

        HiddenAppPackageDAO hidden = new HiddenAppPackageDAO();
        keepsDuplicatesAndDeletesAll(() -> hidden.save("Mail", "p"), hidden::getAll, () -> hidden.deleteItem("p"));

        RecentAppPackageDAO recent = new RecentAppPackageDAO();
        // Here deleteItem takes the numeric last argument, so that number picks the rows to
        // delete.
        keepsDuplicatesAndDeletesAll(() -> recent.save("Mail", "p", "i", true, 1), recent::getAll, () -> recent.deleteItem(1));
        recent.save("Old", "o", "i", true, 2);
        recent.save("New", "n", "i", true, 5);
        // New, saved later and with the larger number, must come first; removing it by package
        // leaves Old at the head of the list.
        assertEquals("New", recent.getAll().get(0).name);
        recent.deleteItemByPkg("n");
        assertEquals("Old", recent.getAll().get(0).name);

        ResponsesDAO responses = new ResponsesDAO();
        // An unknown key yields null rather than throwing.
        assertNull(responses.getItem("appThems"));
        keepsDuplicatesAndDeletesAll(() -> responses.save("appThems", "{}"), responses::getAll, () -> responses.deleteItem("appThems"));
        // The three-argument save also stores a url, and getItem returns it on the row for that
        // key.
        responses.save("appThems", "{}", "http://x");
        assertEquals("http://x", responses.getItem("appThems").url);

        StartMenuAppDAO startMenu = new StartMenuAppDAO();
        keepsDuplicatesAndDeletesAll(() -> startMenu.save("photos", "p", "i"), startMenu::getAll, () -> startMenu.deleteItem("photos"));
        TaskBarAppDAO taskbar = new TaskBarAppDAO();
        keepsDuplicatesAndDeletesAll(() -> taskbar.save("Mail", "p", "i"), taskbar::getAll, () -> taskbar.deleteItem("Mail"));
        ThemeInfoDAO themes = new ThemeInfoDAO();
        keepsDuplicatesAndDeletesAll(() -> themes.save(1, "p", 2, "user"), themes::getAll, () -> themes.deleteItem("p"));
        WidgetIdsDAO widgets = new WidgetIdsDAO();
        keepsDuplicatesAndDeletesAll(() -> widgets.save(7), widgets::getAll, () -> widgets.deleteItem(7));

        StartMenuAppsSectionDAO appsSection = new StartMenuAppsSectionDAO();
        // Lookups in both start menu sections go by the info name and return null when no row
        // matches.
        assertNull(appsSection.getItem("i"));
        keepsDuplicatesAndDeletesAll(() -> appsSection.save("Mail", "p", "i"), appsSection::getAll, () -> appsSection.deleteItem("i"));
        appsSection.save("Mail", "p", "i");
        assertEquals("Mail", appsSection.getItem("i").name);
        // Both delete forms are used: by package for the apps section here, and by info name for
        // the play section. The final check needs both sections empty.
        appsSection.deleteItemByPkg("p");
        StartMenuPlaySectionDAO play = new StartMenuPlaySectionDAO();
        assertNull(play.getItem("i"));
        keepsDuplicatesAndDeletesAll(() -> play.save("Game", "p", "i"), play::getAll, () -> play.deleteItemByPkg("p"));
        play.save("Game", "p", "i");
        play.deleteItem("i");
        assertTrue(play.getAll().isEmpty() && appsSection.getAll().isEmpty());
    }

    @Test
    public void httpClientReadsEachAddressWholeAndReportsRefusals() throws Exception {
        // Binds a fixed loopback port with a backlog of one; the thread below answers a single
        // connection and then closes it.
        try (ServerSocket server = new ServerSocket(9002, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
                    out.write("hello ".getBytes("UTF-8"));
                    out.flush();
                    // The pause splits the body into two reads, so the client must read until the
                    // stream ends to get the whole text.
                    Thread.sleep(200);
                    out.write("world".getBytes("UTF-8"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            answer.start();
            final List<List<String>> received = new ArrayList<>();
            // Runnable::run as the executor runs the background step on this thread. waitFor then
            // idles the main looper until the callback has added its list.
            new HTTPClient(Arrays.asList("127.0.0.1", "127.0.0.2"), received::add).executeOnExecutor(Runnable::run);
            Robo.waitFor(() -> !received.isEmpty());
            List<String> responses = received.get(0);
            assertEquals("hello world", responses.get(0));
            // Nothing listens on the second loopback address, so its entry is the refusal's text;
            // the assertion message prints that text if it differs.
            assertTrue(responses.get(1), responses.get(1).startsWith("IOException: java.net.ConnectException"));
            // The list must hold a third, empty entry after the results for the two addresses.
            assertEquals("", responses.get(2));
            assertEquals(3, responses.size());
        }
    }

    /**
     * Minimal AndroidFile over java.io.File; the view test only needs absolute paths.
     */
    private static class PlainFile implements AndroidFile<File> {
        final File file;

        PlainFile(File file) {
            this.file = file;
        }

        @Override
        public String getAbsolutePath() {
            return file.getAbsolutePath();
        }
    }

    @Test
    public void fileSystemViewMovesWithinItsFolders() throws Exception {
        File home = folder.newFolder("home");
        File sub = new File(home, "sub");
        assertTrue(sub.mkdir());
        // The anonymous subclass supplies createFile, so the view can wrap each File it resolves
        // as a PlainFile.
        AndroidFileSystemView<PlainFile, File> view = new AndroidFileSystemView<PlainFile, File>(home) {
            @Override
            protected PlainFile createFile(File f) {
                return new PlainFile(f);
            }
        };
        assertEquals(home.getAbsolutePath(), view.getHomeDirectory().getAbsolutePath());
        assertEquals(home.getAbsolutePath(), view.getWorkingDirectory().getAbsolutePath());
        // A relative name is resolved against the working directory.
        assertTrue(view.changeWorkingDirectory("sub"));
        assertEquals(sub.getAbsolutePath(), view.getWorkingDirectory().getAbsolutePath());
        // getFile joins the name to the working directory even though no such file exists.
        assertEquals(new File(sub, "a.txt").getAbsolutePath(), view.getFile("a.txt").getAbsolutePath());
        // A missing folder returns false and leaves the working directory where it was.
        assertFalse(view.changeWorkingDirectory("missing"));
        assertEquals(sub.getAbsolutePath(), view.getWorkingDirectory().getAbsolutePath());
        assertTrue(view.changeWorkingDirectory(home.getAbsolutePath()));
        assertEquals(home.getAbsolutePath(), view.getWorkingDirectory().getAbsolutePath());
        // An absolute name is returned as given, not joined to the working directory.
        assertEquals("/etc/hosts", view.getFile("/etc/hosts").getAbsolutePath());
    }

    @Test
    public void iconHandlersDrawTheAppsIconAndFailUnknownKeys() throws Exception {
        // Installs a launchable activity, so the package manager can return its ActivityInfo
        // below.
        ComponentName mail = Robo.install("com.example.mail", "Mail");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityInfo info = activity.getPackageManager().getActivityInfo(mail, 0);
        AppDetail detail = new AppDetail("Mail", mail.getPackageName(), info, false);
        // A letter header comes before the app, so the list-based handler must find the app past a
        // section item.
        ArrayList<Item> items = new ArrayList<>(Arrays.asList(new SectionItem('M'), detail));
        RequestHandler[] handlers = {new AppIconRequestHandler(activity, items),
                new ChangeAppIconRequestHandler(activity, Collections.singletonList(detail))};
        for (RequestHandler handler : handlers) {
            // The key is the app's label followed by its package name. Both handlers must accept a
            // uri built by AppIconRequestHandler.getUri.
            Request known = new Request.Builder(AppIconRequestHandler.getUri("Mailcom.example.mail")).build();
            assertTrue(handler.canHandleRequest(known));
            assertNotNull(handler.load(known, 0).getBitmap());
            try {
                // A key that matches no app, built with the other handler's getUri, must make load
                // throw IndexOutOfBoundsException.
                handler.load(new Request.Builder(ChangeAppIconRequestHandler.getUri("Nothing")).build(), 0);
                fail("An unknown key loaded");
            } catch (IndexOutOfBoundsException expected) {
                // The load fails, as the handlers' comments say.
            }
        }
    }
}
