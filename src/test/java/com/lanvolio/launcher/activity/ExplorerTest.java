/*
 * Drives the launcher's file explorer through its real views under Robolectric. setUp writes
 * sample files into the pictures and downloads folders, starts the main activity and clicks the
 * first desktop cell to open the explorer. The helpers read the label of each laid-out row and
 * click a file row by its label. The tests check the This PC places, the quick links, moving into
 * a subfolder, how image and non-image files are opened, and the image viewer's paging, share and
 * details actions.
 */
package com.lanvolio.launcher.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
    private MainActivity home;
    private File pictures;

    /**
     * Creates the folder if needed and fills the file with size zero bytes. The sizes matter: the
     * details test expects b.png to report 20 bytes.
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // Pictures gets two images, a text file and a Trip subfolder holding one image; Downloads
        // gets a single apk. The listings the tests assert are built from exactly these files.
        pictures = Util.getPicturesFolder();
        write(pictures, "b.png", 20);
        write(pictures, "a.jpg", 10);
        write(pictures, "notes.txt", 5);
        write(new File(pictures, "Trip"), "c.png", 30);
        write(Util.getDownloadsFolder(), "setup.apk", 1);
        // The main looper is idled after the click so that work posted while the explorer opens
        // has run before any test reads its views.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.gv_desktop)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private View view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Idles first so adapter changes are laid out. Only laid-out children are read, so rows that
     * are not laid out are missing. textId names the label view inside each row.
     */
    private List<String> children(int listId, int textId) {
        ShadowLooper.idleMainLooper();
        ViewGroup list = (ViewGroup) view(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * The label must be among the laid-out rows, because the click position is that row's index in
     * the children list.
     */
    private void clickFile(String name) {
        ListView files = (ListView) view(R.id.lv_files);
        int position = children(R.id.lv_files, R.id.textView1).indexOf(name);
        files.performItemClick(files.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thisPcOpensItsPlaces() {
        assertEquals("[Downloads, Documents, Pictures, Videos]", children(R.id.gv_this_pc, R.id.textView1).toString());
        ((ViewGroup) view(R.id.gv_this_pc)).getChildAt(2).performClick();
        assertEquals(View.GONE, view(R.id.ll_this_pc).getVisibility());
        assertEquals("Pictures", text(R.id.tv_title));
        assertEquals(pictures.toString(), text(R.id.tv_path));
        assertEquals("[Trip, a.jpg, b.png, notes.txt]", children(R.id.lv_files, R.id.textView1).toString());
    }

    @Test
    public void quickLinksAndFilesOpen() {
        assertEquals("[Downloads, Documents, Pictures, Videos]", children(R.id.lv_quick_links, R.id.quick_link_txt).toString());
        ListView links = (ListView) view(R.id.lv_quick_links);
        links.performItemClick(links.getChildAt(0), 0, 0);
        assertEquals("Downloads", text(R.id.tv_title));
        assertEquals("[setup.apk]", children(R.id.lv_files, R.id.textView1).toString());
        // Returns to Pictures so that Trip can be clicked as a row.
        links.performItemClick(links.getChildAt(2), 2, 2);

        clickFile("Trip");
        assertEquals(new File(pictures, "Trip").getAbsolutePath(), text(R.id.tv_path));
        assertEquals("[c.png]", children(R.id.lv_files, R.id.textView1).toString());
        // An image file opens ImageViewerActivity, with the file's absolute path in the
        // "image_path" extra.
        clickFile("c.png");
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(pictures, "Trip/c.png").getAbsolutePath(), viewer.getStringExtra("image_path"));

        // Goes back up from Trip to Pictures, where notes.txt is listed.
        links.performItemClick(links.getChildAt(2), 2, 2);
        // Registers the txt mapping so that the type lookup for notes.txt gives the text/plain
        // type expected on the view intent.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        clickFile("notes.txt");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals(Uri.fromFile(new File(pictures, "notes.txt")), open.getData());
    }

    @Test
    public void imageViewerPagesSharesAndShowsDetails() {
        String chosen = new File(pictures, "b.png").getAbsolutePath();
        // Starts the viewer directly, with the same extra the explorer sends.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putExtra("image_path", chosen)).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Two pages match the two images directly in Pictures (a.jpg and b.png). The text file and
        // Trip/c.png are not counted.
        assertEquals(2, pager.getAdapter().getCount());
        viewer.findViewById(R.id.iv_share).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, and the file URI travels as
        // EXTRA_STREAM.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(chosen)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        viewer.findViewById(R.id.iv_detail).performClick();
        String details = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
        // Only a prefix is compared because the modification time changes from run to run. The 20
        // bytes come from setUp.
        assertTrue(details, details.startsWith("Name: b.png\nPath: " + chosen + "\nSize: 20 bytes\nLast modified: "));
    }
}
