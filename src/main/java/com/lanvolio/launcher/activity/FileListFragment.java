/*
 * Shows a file explorer panel inside MainActivity: a This PC grid and a quick-links list built
 * from the same four place names, plus a file list for one folder. A click in the file list goes
 * through openFile, which hides the This PC panel, shows the list panel, sets the title and path,
 * and calls listContents to refill the shared files list and notify filesAdapter. Pictures go to
 * ImageViewerActivity, and other files go to whatever app accepts ACTION_VIEW for their MIME type.
 * filesAdapter must exist before openFile handles a folder, which is why the path argument is read
 * only at the end of onCreateView. The close button calls the host's setFlags, which removes this
 * fragment.
 */
package com.lanvolio.launcher.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvolio.launcher.adapters.FolderCustomGridAdapter;
import com.lanvolio.launcher.adapters.QuickLinkadapter;
import com.lanvolio.launcher.model.Attributes;
import com.lanvolio.launcher.model.QuickLinkDetail;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * The file explorer: "This PC" with its places, quick links to the same places, and the list of
 * a folder. The "path" argument opens that folder at once.
 */
public class FileListFragment extends Fragment {
    public Context mcontext;
    private LinearLayout ll_list, ll_this_pc;
    private ImageView iv_title;
    private TextView tv_title, tv_path;
    /**
     * The folder's entries, shared by filesAdapter and the list's click listener; listContents
     * replaces them in place, and both readers index into this list by position.
     */
    private final ArrayList<File> files = new ArrayList<>();
    private BaseAdapter filesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();
        View view = inflater.inflate(R.layout.file_list_fragment, container, false);
        ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        ll_this_pc = (LinearLayout) view.findViewById(R.id.ll_this_pc);
        iv_title = (ImageView) view.findViewById(R.id.iv_title);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_path = (TextView) view.findViewById(R.id.tv_path);

        // Each place name yields one This PC cell and one quick link at the same index, which the
        // quick-link click relies on when it clicks the grid view at that position.
        String[] places = {"Downloads", "Documents", "Pictures", "Videos"};
        ArrayList<Attributes> thisPc = new ArrayList<>();
        final ArrayList<QuickLinkDetail> quickLinks = new ArrayList<>();
        for (String place : places) {
            thisPc.add(new Attributes(place, R.drawable.empty_file_folder, ""));
            quickLinks.add(new QuickLinkDetail(place, ContextCompat.getDrawable(mcontext, R.drawable.empty_file_folder)));
        }
        final GridView gv_this_pc = (GridView) view.findViewById(R.id.gv_this_pc);
        final FolderCustomGridAdapter thisPcAdapter = new FolderCustomGridAdapter(this, thisPc, ll_list, ll_this_pc, iv_title, tv_path, tv_title);
        gv_this_pc.setAdapter(thisPcAdapter);

        ListView lv_quick_links = (ListView) view.findViewById(R.id.lv_quick_links);
        lv_quick_links.setAdapter(new QuickLinkadapter(this, quickLinks));
        lv_quick_links.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A quick link opens its place as the This PC grid does.
                thisPcAdapter.getView(position, null, gv_this_pc).performClick();
            }
        });

        // An inline adapter over files; because it recycles convertView, each call resets both the
        // name and the icon so a reused row shows nothing stale.
        filesAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mcontext).inflate(R.layout.this_pc_grid_items, parent, false);
                }
                // Folders get the folder icon, names ending in .apk get the package icon, and
                // anything else gets the placeholder; the .apk check is case-sensitive, so a file
                // named SETUP.APK gets the placeholder.
                File file = files.get(position);
                ((TextView) convertView.findViewById(R.id.textView1)).setText(file.getName());
                ((ImageView) convertView.findViewById(R.id.imageView1)).setImageResource(file.isDirectory()
                        ? R.drawable.empty_file_folder : file.getName().endsWith(".apk") ? R.drawable.filetype_apk : R.drawable.place_holder);
                return convertView;
            }
        };
        ListView lv_files = (ListView) view.findViewById(R.id.lv_files);
        lv_files.setAdapter(filesAdapter);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openFile(files.get(position));
            }
        });

        // Closing goes through the host's setFlags, which removes this fragment from its
        // container; the cast requires that the host activity is a MainActivity.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setFlags();
            }
        });

        // Read last, after filesAdapter is created, because openFile on a folder calls
        // listContents, which notifies that adapter.
        String path = getArguments() != null ? getArguments().getString("path") : null;
        if (path != null) {
            openFile(new File(path));
        }
        return view;
    }

    /**
     * Folders open in place, files that Util.isPicture accepts open in the image viewer by path,
     * and anything else is offered to other apps by a MIME type guessed from its extension.
     */
    private void openFile(File file) {
        if (file.isDirectory()) {
            ll_this_pc.setVisibility(View.GONE);
            ll_list.setVisibility(View.VISIBLE);
            iv_title.setImageResource(R.drawable.empty_file_folder);
            tv_title.setText(file.getName());
            tv_path.setText(file.getAbsolutePath());
            listContents(file);
        } else if (Util.isPicture(file)) {
            startActivity(new Intent(mcontext, ImageViewerActivity.class).putExtra("image_path", file.getAbsolutePath()));
        } else {
            // The extension is taken from the file URI string, e.g. Report.PDF yields PDF or pdf
            // and is lowered to pdf for the lookup; a name with no extension gives an empty
            // string, and the lookup then returns no type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type != null ? type : "*/*"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mcontext, "No app can open " + file.getName(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Shows the folder's files, folders first, each group by name. */
    public void listContents(File dir) {
        // Cleared first, so a folder whose listFiles returns null (unreadable or not a directory)
        // shows as empty rather than keeping the previous folder's entries.
        files.clear();
        File[] list = dir.listFiles();
        if (list != null) {
            // Directories sort before files, and within each group names compare ignoring case,
            // e.g. docs, Music, a.txt, B.apk.
            Arrays.sort(list, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                            : a.getName().compareToIgnoreCase(b.getName());
                }
            });
            files.addAll(Arrays.asList(list));
        }
        // Notified even when the list stays empty, so the view drops the rows of the folder shown
        // before.
        filesAdapter.notifyDataSetChanged();
    }
}
