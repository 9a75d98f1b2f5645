/*
 * Runs the launcher's home screen and keeps the desktop, the start menu and the taskbar in step
 * with ActiveAndroid tables through its DAO fields. onCreate builds the desktop from saved rows or
 * from defaults and binds adapters to the shared lists desktopItems, appItems and recentApps,
 * which are later refilled in place and then notified. onResume applies a pending theme, reloads
 * the theme rows, and redraws the wallpaper, taskbar, widgets and start menu. Every desktop edit
 * first changes desktopItems and then rewrites the whole table through
 * saveDesktopAppsListToDataBase. The click paths call setFlags before opening anything, and a
 * successful open through onItemClickListener is recorded as a recent app while that setting is
 * on.
 */
package com.lanvolio.launcher.activity;

import android.app.AlertDialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvolio.launcher.DB.AppPackageDAO;
import com.lanvolio.launcher.DB.AppPackageTable;
import com.lanvolio.launcher.DB.DesktopFolderAppDAO;
import com.lanvolio.launcher.DB.DesktopFolderAppTable;
import com.lanvolio.launcher.DB.HiddenAppPackageDAO;
import com.lanvolio.launcher.DB.HiddenAppPackageTable;
import com.lanvolio.launcher.DB.RecentAppPackageDAO;
import com.lanvolio.launcher.DB.RecentAppPackageTable;
import com.lanvolio.launcher.DB.StartMenuAppDAO;
import com.lanvolio.launcher.DB.StartMenuAppPackageTable;
import com.lanvolio.launcher.DB.StartMenuAppsSectionDAO;
import com.lanvolio.launcher.DB.StartMenuAppsSectionTable;
import com.lanvolio.launcher.DB.StartMenuPlaySectionDAO;
import com.lanvolio.launcher.DB.StartMenuPlaySectionTable;
import com.lanvolio.launcher.DB.TaskBarAppDAO;
import com.lanvolio.launcher.DB.TaskBarAppPackageTable;
import com.lanvolio.launcher.DB.ThemeInfoDAO;
import com.lanvolio.launcher.DB.ThemeInfoTable;
import com.lanvolio.launcher.DB.WidgetIdsDAO;
import com.lanvolio.launcher.DB.WidgetIdsTable;
import com.lanvolio.launcher.adapters.AppSectionedGrid;
import com.lanvolio.launcher.adapters.CustomAdapter;
import com.lanvolio.launcher.adapters.CustomFolderAppsAdapter;
import com.lanvolio.launcher.adapters.CustomRecentAppsAdapter;
import com.lanvolio.launcher.adapters.SectionedAppListAdapter;
import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.handler.ChangeAppIconRequestHandler;
import com.lanvolio.launcher.interfaces.Item;
import com.lanvolio.launcher.model.AppDetail;
import com.lanvolio.launcher.model.Attributes;
import com.lanvolio.launcher.model.SectionItem;
import com.lanvolio.launcher.model.StartMenuApp;
import com.lanvolio.launcher.util.SharedData;
import com.lanvolio.launcher.util.Util;
import com.squareup.picasso.Picasso;

import creative.computer.launcher.forwin10.pclauncher.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The launcher's home: the desktop grid, the taskbar with its start button, the start menu (app
 * list, recent apps and tiles), the file explorer and the widgets.
 */
public class MainActivity extends AppCompatActivity {
    /** The wallpaper chosen in WallpaperActivity, shown behind the desktop. */
    public static Bitmap scaledImage;
    /**
     * Editor of the default preferences, created once in onCreate; each write in this class is
     * followed by apply().
     */
    public SharedPreferences.Editor editor;

    /**
     * The number of cells a fresh install fills: the seven DEFAULT_ITEMS first, then empty cells
     * up to 24.
     */
    static final int DESKTOP_CELLS = 24;
    /**
     * Request codes that onActivityResult uses to tell the exit confirmation apart from the widget
     * picker.
     */
    static final int REQUEST_EXIT = 1, REQUEST_PICK_WIDGET = 2;
    /**
     * Only this many rows of the recent table are shown, taken from the start of the order the DAO
     * returns.
     */
    private static final int RECENT_APPS_SHOWN = 5;
    /** The desktop's own items on a fresh install: name and package. */
    private static final String[][] DEFAULT_ITEMS = {{"This PC", "this_pc"}, {"Recycle Bin", "recycle_bin"},
            {"User", "user"}, {"Network", "network"}, {"WhatsApp", "com.whatsapp"},
            {"YouTube", "com.google.android.youtube"}, {"Google", "com.google.android.googlequicksearchbox"}};

    private SharedPreferences sharedPreferences;
    /**
     * Desktop cells in grid order: an empty cell has an empty name and an empty package, a folder
     * has a name and an empty package, and an app or place has both.
     */
    private final ArrayList<Attributes> desktopItems = new ArrayList<>();
    /**
     * Theme rows shared with desktopAdapter; onResume refills this list in place so the adapter
     * keeps the same reference.
     */
    private final ArrayList<ThemeInfoTable> themeInfo = new ArrayList<>();
    /**
     * The start menu list, mixing SectionItem headers and AppDetail rows; listClickListener casts
     * by position, so callers must pass the position of an app row.
     */
    private final ArrayList<Item> appItems = new ArrayList<>();
    private final List<RecentAppPackageTable> recentApps = new ArrayList<>();
    private CustomAdapter desktopAdapter;
    private SectionedAppListAdapter appListAdapter;
    private CustomRecentAppsAdapter recentAppsAdapter;
    private final SectionedRecyclerViewAdapter tilesAdapter = new SectionedRecyclerViewAdapter();
    private AppWidgetHost widgetHost;
    private ImageView iv_wallpaper;
    private LinearLayout ll_start_menu, ll_taskbar, ll_taskbar_apps, ll_widgets;
    private View fl_explorer, gv_recent_apps;

    private final AppPackageDAO appPackageDAO = new AppPackageDAO();
    private final DesktopFolderAppDAO desktopFolderAppDAO = new DesktopFolderAppDAO();
    private final HiddenAppPackageDAO hiddenAppPackageDAO = new HiddenAppPackageDAO();
    private final RecentAppPackageDAO recentAppPackageDAO = new RecentAppPackageDAO();
    private final StartMenuAppDAO startMenuAppDAO = new StartMenuAppDAO();
    private final StartMenuAppsSectionDAO startMenuAppsSectionDAO = new StartMenuAppsSectionDAO();
    private final StartMenuPlaySectionDAO startMenuPlaySectionDAO = new StartMenuPlaySectionDAO();
    private final TaskBarAppDAO taskBarAppDAO = new TaskBarAppDAO();
    private final ThemeInfoDAO themeInfoDAO = new ThemeInfoDAO();
    private final WidgetIdsDAO widgetIdsDAO = new WidgetIdsDAO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();

        iv_wallpaper = (ImageView) findViewById(R.id.iv_wallpaper);
        ll_start_menu = (LinearLayout) findViewById(R.id.ll_start_menu);
        ll_taskbar = (LinearLayout) findViewById(R.id.ll_taskbar);
        ll_taskbar_apps = (LinearLayout) findViewById(R.id.ll_taskbar_apps);
        ll_widgets = (LinearLayout) findViewById(R.id.ll_widgets);
        fl_explorer = findViewById(R.id.fl_explorer);

        // Fills desktopItems before the adapter that reads it is created.
        loadDesktop();
        GridView gv_desktop = (GridView) findViewById(R.id.gv_desktop);
        desktopAdapter = new CustomAdapter(this, desktopItems, true, gv_desktop, themeInfo);
        gv_desktop.setAdapter(desktopAdapter);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is read before setFlags hides the menu, so the button toggles: a
                // click on an open menu only closes it, and a click on a closed menu refreshes its
                // content and then shows it.
                boolean open = ll_start_menu.getVisibility() == View.VISIBLE;
                setFlags();
                if (!open) {
                    refreshStartMenu();
                    ll_start_menu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Bound to appItems, which stays empty until refreshApps fills it when the menu opens or
        // on resume.
        appListAdapter = new SectionedAppListAdapter(this, appItems);
        ((ListView) findViewById(R.id.lv_apps)).setAdapter(appListAdapter);

        recentAppsAdapter = new CustomRecentAppsAdapter(this, recentApps);
        GridView recent = (GridView) findViewById(R.id.gv_recent_apps);
        gv_recent_apps = recent;
        recent.setAdapter(recentAppsAdapter);
        recent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecentAppPackageTable app = recentApps.get(position);
                // A recent row is rebuilt as Attributes and goes through onItemClickListener like
                // a desktop item, so opening it records it as recent again.
                onItemClickListener(new Attributes(app.name, app.isApp, app.pkg, app.infoName, false), null);
            }
        });

        RecyclerView rv_tiles = (RecyclerView) findViewById(R.id.rv_tiles);
        // Two spans per row: glance and pinned tiles take one span each, so tiles sit two to a row
        // under full-width headers.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers have even view types and take the whole row.
                return tilesAdapter.getItemViewType(position) % 2 == 0 ? 2 : 1;
            }
        });
        rv_tiles.setLayoutManager(layoutManager);
        rv_tiles.setAdapter(tilesAdapter);

        // The host that allocates the ids stored in WidgetIdsTable, identified by the number 1024.
        widgetHost = new AppWidgetHost(this, 1024);
        // Camera pictures and the weather are fetched once per activity creation, not on every
        // resume.
        loadCameraImages();
        requestWeather();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The host receives widget updates only between onStart and onStop.
        widgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        widgetHost.stopListening();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes onResume read the newest intent's pkgeName extra rather than that of the
        // intent that first started the activity.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A one-time flag asks for a theme: the package comes from the pkgeName extra, or else
        // from Util.getPkgName, and the flag is cleared afterwards.
        if (sharedPreferences.getBoolean("isNewIntentCall", false)) {
            String pkg = getIntent().getStringExtra("pkgeName");
            applyTheme(pkg != null ? pkg : Util.getPkgName(this));
            editor.putBoolean("isNewIntentCall", false).apply();
        }
        // Checked after applyTheme, which turns this flag off when it succeeds, so a theme that
        // was just applied is not wiped here; while the flag stays on, every resume drops all
        // theme rows.
        if (sharedPreferences.getBoolean("isApplyDefaultTheme", false)) {
            themeInfoDAO.deleteAll();
        }
        // Refilled in place because desktopAdapter holds this same list.
        themeInfo.clear();
        themeInfo.addAll(themeInfoDAO.getAll());
        if (scaledImage != null) {
            iv_wallpaper.setImageBitmap(scaledImage);
        }
        applyTaskbarAndColors();
        refreshWidgets();
        refreshStartMenu();
        desktopAdapter.notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- desktop

    private void loadDesktop() {
        // Saved rows take priority over the defaults; an empty table, as on a first run, yields
        // the seven defaults padded with empty cells.
        desktopItems.clear();
        List<AppPackageTable> saved = appPackageDAO.getAll();
        if (saved.isEmpty()) {
            for (String[] item : DEFAULT_ITEMS) {
                // The launcher's own places have plain keys (this_pc, user); dotted packages are apps.
                desktopItems.add(new Attributes(item[0], item[1].contains("."), imageFor(item[0], item[1]), item[1], false));
            }
            // E.g. 7 default items plus 17 empty cells make 24.
            while (desktopItems.size() < DESKTOP_CELLS) {
                desktopItems.add(emptyCell());
            }
        } else {
            for (AppPackageTable row : saved) {
                // The icon comes from imageFor by package, not from the stored row, so an app
                // without bundled art shows the generic package icon.
                Attributes item = new Attributes(row.name, row.isApp, imageFor(row.name, row.pkg), row.pkg, row.isHidden, row.noti_count);
                // infoName has no slot in this constructor and is set afterwards; it names the
                // activity that launchApp tries first.
                item.infoName = row.infoName;
                desktopItems.add(item);
            }
        }
    }

    /**
     * An empty name is how addToDesktop recognises a free cell, and an empty package is how
     * imageFor picks the transparent art.
     */
    private static Attributes emptyCell() {
        return new Attributes("", false, R.drawable.transparent, "", false);
    }

    /** The bundled art of a desktop item; a folder is a named item without a package. */
    private static int imageFor(String name, String pkg) {
        // pkg must not be null, because a switch on a null String throws; e.g. ("Work", "") gives
        // the folder icon, ("", "") the transparent empty cell, and any unlisted package the
        // generic apk icon.
        switch (pkg) {
            case "this_pc":
                return R.drawable.this_pc;
            case "recycle_bin":
                return R.drawable.recycle_bin;
            case "user":
                return R.drawable.user;
            case "network":
                return R.drawable.network_icon;
            case "com.whatsapp":
                return R.drawable.whatsapps;
            case "com.google.android.youtube":
                return R.drawable.youtube_icon;
            case "com.google.android.googlequicksearchbox":
                return R.drawable.google_icon;
            case "":
                return name.isEmpty() ? R.drawable.transparent : R.drawable.empty_file_folder;
            default:
                return R.drawable.filetype_apk;
        }
    }

    /**
     * Takes a snapshot of desktopItems and then replaces every row, so the table mirrors the grid
     * cell for cell, including empty cells, and positions survive a reload.
     */
    public synchronized void saveDesktopAppsListToDataBase() {
        ArrayList<AppPackageTable> rows = new ArrayList<>();
        for (Attributes item : new ArrayList<>(desktopItems)) {
            AppPackageTable row = new AppPackageTable();
            row.setAppPackageTable(item.name, item.isApp, item.pkg, item.infoName, item.isHidden, item.noti_count);
            rows.add(row);
        }
        // One transaction, so a reader never sees the desktop half saved.
        ActiveAndroid.beginTransaction();
        try {
            // Delete and insert happen in the same transaction; if either one throws,
            // endTransaction runs without the success mark and both are rolled back.
            appPackageDAO.deleteAll();
            appPackageDAO.bulkInsert(rows);
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /** Opens a desktop, folder or recent item; the launcher's own items open their places. */
    public void onItemClickListener(Attributes item, String time) {
        // Closes the open panels before opening anything, even when the launch then fails.
        setFlags();
        boolean opened = true;
        // The launcher's own keys map to places: this_pc opens the explorer at This PC, user opens
        // it at the external storage root, and network and recycle_bin open system settings
        // screens.
        switch (item.pkg) {
            case "this_pc":
                openExplorer(null);
                break;
            case "user":
                openExplorer(Environment.getExternalStorageDirectory());
                break;
            case "network":
                opened = openSettings(Settings.ACTION_WIRELESS_SETTINGS);
                break;
            case "recycle_bin":
                opened = openSettings(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                break;
            default:
                opened = launchApp(item.pkg, item.infoName, item.imageid, item.name);
        }
        // Only successful opens are recorded; explorer opens leave opened true, so This PC and
        // User can become recent entries too.
        if (opened && sharedPreferences.getBoolean("isRecentAppsEnabled", true)) {
            addRecentApp(item);
        }
    }

    /**
     * Returns false when no settings screen answers, so the caller records no recent entry.
     */
    private boolean openSettings(String action) {
        try {
            startActivity(new Intent(action));
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Settings not found", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Starts the app's activity, else its launch activity, else offers its store page. */
    private boolean launchApp(String pkg, String infoName, int icon, String name) {
        Intent intent;
        // The stored activity is used only while Util.getActivityInfo still finds it; otherwise
        // the package's launch intent is used.
        if (infoName != null && !infoName.isEmpty() && Util.getActivityInfo(this, pkg, infoName) != null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(pkg, infoName));
        } else {
            intent = getPackageManager().getLaunchIntentForPackage(pkg);
        }
        // No intent means the package has no launch intent, which is handled as not installed.
        if (intent == null) {
            AlertDialogbox(pkg, icon, name);
            return false;
        }
        // NEW_TASK starts the app in its own task rather than on the launcher's.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** The app is not installed: offers its store page. */
    public void AlertDialogbox(final String pkg, int icon, String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle(name)
                .setMessage((name.isEmpty() ? "This app" : name) + " is not installed. Get it from the store?")
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore(pkg);
                    }
                })
                .setNegativeButton("Cancel", null);
        // Callers with no art pass 0, and the dialog then shows no icon.
        if (icon > 0) {
            builder.setIcon(icon);
        }
        builder.show();
    }

    private void openStore(String pkg) {
        try {
            // The market: scheme opens a store app; when no app handles it, the catch opens the
            // store's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /** Closes what is open: the start menu, the explorer and the desktop's drag mode. */
    public void setFlags() {
        ll_start_menu.setVisibility(View.GONE);
        closeExplorer();
        // desktopAdapter is null until onCreate builds it, hence the check; the redraw happens
        // only when drag mode was actually on.
        if (desktopAdapter != null && desktopAdapter.isDragEnabled) {
            desktopAdapter.isDragEnabled = false;
            desktopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each title's index becomes both its item id and its order, and the click handlers switch on
     * that id.
     */
    private PopupMenu popup(View anchor, String... titles) {
        PopupMenu menu = new PopupMenu(this, anchor);
        for (int i = 0; i < titles.length; i++) {
            menu.getMenu().add(0, i, i, titles[i]);
        }
        return menu;
    }

    /** A long press on the view shows a menu with one entry that runs the action. */
    private void longPressMenu(View view, final String title, final Runnable action) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu menu = popup(v, title);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        action.run();
                        return true;
                    }
                });
                menu.show();
                return true;
            }
        });
    }

    /** The menu of a desktop item: open it or remove it from the desktop. */
    public void gridLongClickShowPopup(View view, final int position) {
        // The item is read when the menu opens, while the removal writes by position, so that
        // position must still hold the same cell when an entry is chosen.
        final Attributes item = desktopItems.get(position);
        PopupMenu menu = popup(view, "Open", "Remove");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 0) {
                    // An empty package marks a folder: Open shows its dialog, and Remove also
                    // deletes the folder's apps from the folder table by package.
                    if (item.pkg.isEmpty()) {
                        openAppFolderDialog(item.name);
                    } else {
                        onItemClickListener(item, item.time);
                    }
                } else {
                    if (item.pkg.isEmpty()) {
                        for (DesktopFolderAppTable app : folderApps(item.name)) {
                            desktopFolderAppDAO.deleteItem(app.pkg);
                        }
                    }
                    // The cell becomes empty rather than being removed, so later cells keep their
                    // positions.
                    desktopItems.set(position, emptyCell());
                    desktopAdapter.notifyDataSetChanged();
                    saveDesktopAppsListToDataBase();
                }
                return true;
            }
        });
        menu.show();
    }

    /** The menu of an empty cell: new folder, wallpaper, widget, settings. */
    public void backgroundShowPopup(View view, final int position) {
        PopupMenu menu = popup(view, "New folder", "Change wallpaper", "Add widget", "Settings");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 0:
                        newFolderDialog(position);
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, WallpaperActivity.class));
                        break;
                    case 2:
                        // The id is allocated before the pick; onActivityResult keeps it when the
                        // pick succeeds and frees it otherwise.
                        int widgetId = widgetHost.allocateAppWidgetId();
                        startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId), REQUEST_PICK_WIDGET);
                        break;
                    default:
                        startActivity(new Intent(MainActivity.this, LauncherSettingsActivity.class));
                }
                return true;
            }
        });
        menu.show();
    }

    private void newFolderDialog(final int position) {
        final EditText input = new EditText(this);
        input.setHint("Folder name");
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("New folder")
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // A name equal, ignoring case, to any desktop item's name is blanked so
                        // the empty check below rejects it; e.g. photos is refused while a Photos
                        // folder exists, and folder apps are found by exact name.
                        for (Attributes item : desktopItems) {
                            if (item.name.equalsIgnoreCase(name)) {
                                name = "";
                            }
                        }
                        if (name.isEmpty()) {
                            Toast.makeText(MainActivity.this, "Enter a new folder name", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A folder cell: named, not an app, with folder art and an empty package.
                        desktopItems.set(position, new Attributes(name, false, R.drawable.empty_file_folder, "", false));
                        desktopAdapter.notifyDataSetChanged();
                        saveDesktopAppsListToDataBase();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Scans every folder row and keeps those whose folderName equals the given name exactly, with
     * case counted.
     */
    private ArrayList<DesktopFolderAppTable> folderApps(String folderName) {
        ArrayList<DesktopFolderAppTable> apps = new ArrayList<>();
        for (DesktopFolderAppTable row : desktopFolderAppDAO.getAll()) {
            if (folderName.equals(row.folderName)) {
                apps.add(row);
            }
        }
        return apps;
    }

    /** Shows the folder's apps; a click opens one, a long press offers to remove it. */
    public void openAppFolderDialog(String folderName) {
        setFlags();
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle(folderName)
                .setView(grid)
                .create();
        grid.setAdapter(new CustomFolderAppsAdapter(this, folderApps(folderName), alert));
        alert.show();
    }

    /** Puts the app in the folder; false when the folder already holds it. */
    public boolean saveFolderApp(String folderName, Attributes app) {
        // Duplicates are checked by package within this folder only; the same app may sit in other
        // folders.
        for (DesktopFolderAppTable row : folderApps(folderName)) {
            if (app.pkg.equals(row.pkg)) {
                Toast.makeText(this, app.name + " is already in " + folderName, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        desktopFolderAppDAO.save(folderName, app.name, app.isApp, app.pkg, app.infoName, app.isHidden);
        return true;
    }

    public void removeFolderAppPopup(View view, final Attributes app, final AlertDialog alert) {
        PopupMenu menu = popup(view, "Remove from folder");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Deletes folder rows with this package and closes the dialog; reopening the
                // folder shows the change.
                desktopFolderAppDAO.deleteItem(app.pkg);
                alert.dismiss();
                return true;
            }
        });
        menu.show();
    }

    // ---------------------------------------------------------------- explorer

    private void openExplorer(File path) {
        // A new fragment on each open; replace with commitNow swaps out any explorer already
        // shown, so two never stack.
        FileListFragment fragment = new FileListFragment();
        // A null path opens This PC; a path is passed as the argument that FileListFragment reads
        // in onCreateView.
        if (path != null) {
            Bundle args = new Bundle();
            args.putString("path", path.getAbsolutePath());
            fragment.setArguments(args);
        }
        fl_explorer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_explorer, fragment).commitNow();
    }

    /**
     * commitNow removes the fragment synchronously, before the container is hidden.
     */
    private void closeExplorer() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_explorer);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        fl_explorer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes whatever setFlags would close; only on the bare desktop does it ask
        // ExitActivity, and a RESULT_OK from it finishes the launcher.
        if (ll_start_menu.getVisibility() == View.VISIBLE || fl_explorer.getVisibility() == View.VISIBLE
                || desktopAdapter.isDragEnabled) {
            setFlags();
        } else {
            startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_PICK_WIDGET && data != null) {
            // -1 marks a result that carries no widget id.
            int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            // A picked widget's id is saved and the widgets are redrawn; a cancelled pick that
            // still carries an id has that id released from the host.
            if (resultCode == RESULT_OK && widgetId != -1) {
                widgetIdsDAO.save(widgetId);
                refreshWidgets();
            } else if (widgetId != -1) {
                widgetHost.deleteAppWidgetId(widgetId);
            }
        }
    }

    // ---------------------------------------------------------------- start menu

    private void refreshStartMenu() {
        // Apps, recents and tiles are rebuilt together, each from its own table or query.
        refreshApps();
        refreshRecentApps();
        refreshTiles();
    }

    /** The installed launchable apps A to Z under letter headers; hidden ones only when shown. */
    private void refreshApps() {
        // Hidden packages are collected into a set so that each installed app is checked with one
        // lookup.
        Set<String> hidden = new HashSet<>();
        for (HiddenAppPackageTable row : hiddenAppPackageDAO.getAll()) {
            hidden.add(row.pkg);
        }
        boolean showHidden = sharedPreferences.getBoolean("isShowHiddenApp", false);
        PackageManager pm = getPackageManager();
        ArrayList<AppDetail> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            String pkg = info.activityInfo.packageName;
            boolean isHidden = hidden.contains(pkg);
            // The launcher itself is always left out; hidden apps appear only while
            // isShowHiddenApp is on, and they keep their hidden flag so the menu offers Unhide.
            if (!pkg.equals(getPackageName()) && (!isHidden || showHidden)) {
                apps.add(new AppDetail(String.valueOf(info.loadLabel(pm)), pkg, info.activityInfo, isHidden));
            }
        }
        // Sorted ignoring case, so headers follow A to Z without splitting upper and lower case.
        Collections.sort(apps, new Comparator<AppDetail>() {
            @Override
            public int compare(AppDetail a, AppDetail b) {
                return a.label.compareToIgnoreCase(b.label);
            }
        });
        appItems.clear();
        // 0 matches no first letter, so the first app always opens a header.
        char letter = 0;
        for (AppDetail app : apps) {
            // Non-letters, such as digits, and empty labels fall under #; e.g. 7-Zip, ai and Apple
            // give a # header and then one A header over both A apps.
            char first = app.label.isEmpty() ? '#' : Character.toUpperCase(app.label.charAt(0));
            if (!Character.isLetter(first)) {
                first = '#';
            }
            if (first != letter) {
                letter = first;
                appItems.add(new SectionItem(letter));
            }
            appItems.add(app);
        }
        appListAdapter.notifyDataSetChanged();
    }

    private void refreshRecentApps() {
        List<RecentAppPackageTable> rows = recentAppPackageDAO.getAll();
        recentApps.clear();
        // Takes the first RECENT_APPS_SHOWN rows in DAO order; the min guards tables with fewer
        // than five rows.
        recentApps.addAll(rows.subList(0, Math.min(RECENT_APPS_SHOWN, rows.size())));
        recentAppsAdapter.notifyDataSetChanged();
        // When recents are turned off, the grid is hidden rather than emptied.
        gv_recent_apps.setVisibility(sharedPreferences.getBoolean("isRecentAppsEnabled", true) ? View.VISIBLE : View.GONE);
    }

    /** Records the app as the most recent one. */
    public void addRecentApp(Attributes app) {
        // Deleting by package first keeps one row per app; the new row's position is the first
        // remaining row's position plus one, e.g. 4 after a first row at 3, or 1 on an empty
        // table.
        recentAppPackageDAO.deleteItemByPkg(app.pkg);
        List<RecentAppPackageTable> rows = recentAppPackageDAO.getAll();
        recentAppPackageDAO.save(app.name, app.pkg, app.infoName, app.isApp, rows.isEmpty() ? 1 : rows.get(0).position + 1);
        refreshRecentApps();
    }

    public void listClickListener(int position) {
        // A header position would fail this cast, so only app rows may be passed.
        AppDetail app = (AppDetail) appItems.get(position);
        setFlags();
        // Passes 0 as the icon, so a not-installed dialog opened from here shows no icon.
        launchApp(app.pkg, app.info.name, 0, app.label);
    }

    /** The menu of an app in the list: pin it, put it on the desktop, hide or unhide it. */
    public void listLongClickShowPopup(View view, final AppDetail app, int position) {
        // Item ids 0 to 4 follow these titles in order, and the last entry's title depends on
        // whether the app is hidden.
        PopupMenu menu = popup(view, "Pin to " + getString(R.string.apps), "Pin to " + getString(R.string.play_and_explore),
                "Pin to taskbar", "Add to desktop", app.isHidden ? "Unhide" : "Hide");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case 0:
                        // Each pin stores the label, the package and the activity name taken from
                        // app.info.
                        startMenuAppsSectionDAO.save(app.label, app.pkg, app.info.name);
                        break;
                    case 1:
                        startMenuPlaySectionDAO.save(app.label, app.pkg, app.info.name);
                        break;
                    case 2:
                        taskBarAppDAO.save(app.label, app.pkg, app.info.name);
                        // The taskbar is rebuilt here; the list and tiles are redrawn by
                        // refreshStartMenu below.
                        applyTaskbarAndColors();
                        break;
                    case 3:
                        addToDesktop(app);
                        break;
                    default:
                        // Toggles according to the hidden flag that refreshApps set on this app.
                        if (app.isHidden) {
                            hiddenAppPackageDAO.deleteItem(app.pkg);
                        } else {
                            hiddenAppPackageDAO.save(app.label, app.pkg);
                        }
                }
                // Runs after every choice, so the list and tiles show the change at once.
                refreshStartMenu();
                return true;
            }
        });
        menu.show();
    }

    private void addToDesktop(AppDetail app) {
        // The first cell with an empty name is used, and apps, places and folders all have names;
        // when no such cell exists, the toast reports a full desktop.
        for (int i = 0; i < desktopItems.size(); i++) {
            if (desktopItems.get(i).name.isEmpty()) {
                desktopItems.set(i, new Attributes(app.label, true, app.pkg, app.info.name, false));
                desktopAdapter.notifyDataSetChanged();
                saveDesktopAppsListToDataBase();
                return;
            }
        }
        Toast.makeText(this, "The desktop is full", Toast.LENGTH_SHORT).show();
    }

    /** The tiles: life at a glance (calendar, weather, photos, camera), then the pinned apps. */
    private void refreshTiles() {
        ArrayList<StartMenuApp> glance = new ArrayList<>();
        // Calendar and weather are built with fixed packages and no bundled image (-1); photos and
        // camera go through glanceTile.
        glance.add(new StartMenuApp("calendar", "com.android.calendar", "", -1, "#0078D7", "lifeAtGlance"));
        glance.add(new StartMenuApp("weather", "com.forcast.weatherapplication", "", -1, "#2D7D9A", "lifeAtGlance"));
        glance.add(glanceTile("photos", "com.google.android.apps.photos", R.drawable.photos, "#5C2D91"));
        // camera is not a package but a key that lifeAtGlanceAppClickListener turns into the
        // still-image camera intent.
        glance.add(glanceTile("camera", "camera", R.drawable.camera, "#E81123"));
        ArrayList<StartMenuApp> apps = new ArrayList<>();
        for (StartMenuAppsSectionTable row : startMenuAppsSectionDAO.getAll()) {
            apps.add(new StartMenuApp(row.name, row.pkg, row.infoName, -1, "#0063B1", getString(R.string.apps)));
        }
        ArrayList<StartMenuApp> play = new ArrayList<>();
        for (StartMenuPlaySectionTable row : startMenuPlaySectionDAO.getAll()) {
            play.add(new StartMenuApp(row.name, row.pkg, row.infoName, -1, "#107C10", getString(R.string.play_and_explore)));
        }
        // Sections are rebuilt from scratch on each refresh, in the order glance, apps, play and
        // explore.
        tilesAdapter.removeAllSections();
        tilesAdapter.addSection(new AppSectionedGrid(this, "Life at a glance", glance));
        tilesAdapter.addSection(new AppSectionedGrid(this, getString(R.string.apps), apps));
        tilesAdapter.addSection(new AppSectionedGrid(this, getString(R.string.play_and_explore), play));
        tilesAdapter.notifyDataSetChanged();
    }

    /** A life at a glance tile, or the app the user put in its place (StartMenuAppDAO, by tile name). */
    private StartMenuApp glanceTile(String name, String pkg, int image, String color) {
        // The first row whose name equals the tile name replaces the default; the replacement
        // keeps the tile's colour but has no bundled image (-1).
        for (StartMenuAppPackageTable row : startMenuAppDAO.getAll()) {
            if (name.equals(row.name)) {
                return new StartMenuApp(name, row.pkg, row.infoName, -1, color, "lifeAtGlance");
            }
        }
        return new StartMenuApp(name, pkg, "", image, color, "lifeAtGlance");
    }

    public void lifeAtGlanceAppClickListener(String pkg, String name, String infoName, int image) {
        setFlags();
        // The camera key opens whatever still-image camera is installed, with a toast when there
        // is none.
        if (pkg.equals("camera")) {
            try {
                startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Camera app not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            launchApp(pkg, infoName, image, name);
        }
    }

    /** The menu of a life at a glance tile: put another installed app in its place. */
    public void changeAppPopup(View view, final String name, String pkg, String infoName, boolean isAppsSection, int image) {
        PopupMenu menu = popup(view, "Change app");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                chooseAppDialog(name);
                return true;
            }
        });
        menu.show();
    }

    private void chooseAppDialog(final String tileName) {
        // Offers only the apps now in the start menu list, so hidden apps appear only while they
        // are shown there.
        final List<AppDetail> apps = new ArrayList<>();
        for (Item item : appItems) {
            if (!item.isSection()) {
                apps.add((AppDetail) item);
            }
        }
        // A Picasso instance whose request handler is built over these apps, used to load their
        // icons.
        final Picasso picasso = new Picasso.Builder(this).addRequestHandler(new ChangeAppIconRequestHandler(this, apps)).build();
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<AppDetail>(this, 0, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.recent_apps_grid_items, parent, false);
                }
                AppDetail app = apps.get(position);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(app.label);
                // Each icon is requested by a URI keyed on label followed by package.
                picasso.load(ChangeAppIconRequestHandler.getUri(app.label + app.pkg))
                        .into((ImageView) convertView.findViewById(R.id.iv_icon));
                return convertView;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle("Choose an app")
                .setView(list)
                .create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delete then save keeps a single row per tile name, which glanceTile reads by
                // taking the first match.
                startMenuAppDAO.deleteItem(tileName);
                startMenuAppDAO.save(tileName, apps.get(position).pkg, apps.get(position).info.name);
                refreshTiles();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The menu of a pinned tile: unpin it from its section. */
    public void appsAndPlaySectionPopup(View view, final StartMenuApp app, int position, final String section) {
        PopupMenu menu = popup(view, "Unpin from Start");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The section title decides which table to unpin from; the row is found by
                // package.
                if (section.equals(getString(R.string.apps))) {
                    startMenuAppsSectionDAO.deleteItemByPkg(app.pkg);
                } else {
                    startMenuPlaySectionDAO.deleteItemByPkg(app.pkg);
                }
                refreshTiles();
                return true;
            }
        });
        menu.show();
    }

    private void loadCameraImages() {
        ArrayList<String> pictures = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        File[] files = new File(Util.getDcimFolder(), "Camera").listFiles();
        if (files != null) {
            for (File file : files) {
                if (Util.isPicture(file)) {
                    pictures.add(file.getAbsolutePath());
                }
            }
        }
        // Stored in SharedData even when empty, replacing any earlier list.
        SharedData.getInstance().setCameraImagesList(pictures);
    }

    /** Asks the weather setting's server for the current weather and keeps the reply. */
    private void requestWeather() {
        // Offline, no request is made.
        if (!Util.isOnline(this)) {
            return;
        }
        // A queue made for this single request; both listeners stop it once the request ends.
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(Request.Method.GET, getString(R.string.weather_url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        queue.stop();
                        // The reply is kept under weather_json, and then the tiles are redrawn.
                        Globals.setPrefString(MainActivity.this, "weather_json", response);
                        tilesAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                // The tile keeps the last kept reply, if any.
            }
        }));
    }

    // ---------------------------------------------------------------- taskbar, colours, widgets, theme

    private String colorPref(String key, String fallback) {
        // null and empty both count as unset; e.g. an empty taskbar_color yields #000206.
        String value = sharedPreferences.getString(key, null);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The pinned apps, and the taskbar and start menu colours: colors2 at "color_pos", else the stored ones. */
    private void applyTaskbarAndColors() {
        // Rebuilt from the table on each call, so the views are removed first to avoid duplicate
        // icons.
        ll_taskbar_apps.removeAllViews();
        // Each pinned icon is a 40 dp square.
        int size = (int) Util.convertDpToPixel(40, this);
        for (final TaskBarAppPackageTable row : taskBarAppDAO.getAll()) {
            ImageView icon = new ImageView(this);
            // An activity that can no longer be found shows the generic package icon.
            ActivityInfo info = Util.getActivityInfo(this, row.pkg, row.infoName);
            icon.setImageDrawable(info != null ? Util.drawableToBitmap(this, info.loadIcon(getPackageManager()), false)
                    : ContextCompat.getDrawable(this, R.drawable.filetype_apk));
            icon.setContentDescription(row.name);
            longPressMenu(icon, "Unpin from taskbar", new Runnable() {
                @Override
                public void run() {
                    // Unpins by name, then rebuilds the taskbar.
                    taskBarAppDAO.deleteItem(row.name);
                    applyTaskbarAndColors();
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFlags();
                    launchApp(row.pkg, row.infoName, 0, row.name);
                }
            });
            ll_taskbar_apps.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // isTaskbarIconsHidden hides the pinned icons, but they are still rebuilt.
        ll_taskbar_apps.setVisibility(sharedPreferences.getBoolean("isTaskbarIconsHidden", false) ? View.GONE : View.VISIBLE);

        String[] colors = getResources().getStringArray(R.array.colors2);
        int pos = sharedPreferences.getInt("color_pos", -1);
        // A color_pos outside colors2, including the default -1, falls back to the stored colours;
        // e.g. pos 2 gives colors2[2] to both bars.
        boolean picked = pos >= 0 && pos < colors.length;
        String taskbarColor = picked ? colors[pos] : colorPref("taskbar_color", "#000206");
        String startMenuColor = picked ? colors[pos] : colorPref("startmenu_color", "#DD171717");
        // Stored colours must be strings that Color.parseColor accepts, or it throws; with a
        // transparent taskbar, the taskbar colour is never parsed.
        ll_taskbar.setBackgroundColor(sharedPreferences.getBoolean("isTransparentTaskBar", false)
                ? Color.TRANSPARENT : Color.parseColor(taskbarColor));
        // The start menu colour is applied whether or not the taskbar is transparent.
        ll_start_menu.setBackgroundColor(Color.parseColor(startMenuColor));
    }

    private void refreshWidgets() {
        // Views are removed even when widgets are off, so hiding them leaves no old views behind.
        ll_widgets.removeAllViews();
        boolean show = sharedPreferences.getBoolean("isShowWidgets", false);
        ll_widgets.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        for (final WidgetIdsTable row : widgetIdsDAO.getAll()) {
            // An id whose provider no longer answers returns null; it is skipped but its row stays
            // in the table.
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(row.id);
            if (info != null) {
                View widget = widgetHost.createView(this, row.id, info);
                longPressMenu(widget, "Remove widget", new Runnable() {
                    @Override
                    public void run() {
                        // Frees the id from the host, deletes its row, then rebuilds the strip.
                        widgetHost.deleteAppWidgetId(row.id);
                        widgetIdsDAO.deleteItem(row.id);
                        refreshWidgets();
                    }
                });
                ll_widgets.addView(widget);
            }
        }
    }

    /**
     * Keeps a ThemeInfoDAO row for each desktop item the theme package has a drawable for, named
     * after the item in lower case with underscores (rec_fill and rec_empty for the recycle bin),
     * with the theme's "background" drawable behind each icon.
     */
    private void applyTheme(String pkg) {
        // Old theme rows are removed first; a null package leaves the default look.
        themeInfoDAO.deleteAll();
        if (pkg == null) {
            return;
        }
        try {
            // Throws NameNotFoundException when the theme package is not installed, which is
            // caught below.
            Resources res = getPackageManager().getResourcesForApplication(pkg);
            // 0 when the theme has no background drawable, and that 0 is stored as it is.
            int background = res.getIdentifier("background", "drawable", pkg);
            for (Attributes item : desktopItems) {
                // Empty cells and folders have no package and get no theme rows.
                if (item.pkg.isEmpty()) {
                    continue;
                }
                String[] names = item.pkg.equals("recycle_bin") ? new String[]{"rec_fill", "rec_empty"}
                        : new String[]{item.name.toLowerCase(Locale.US).replace(' ', '_')};
                for (String name : names) {
                    int id = res.getIdentifier(name, "drawable", pkg);
                    // getIdentifier returns 0 for a missing drawable, so only drawables the theme
                    // has are saved.
                    if (id != 0) {
                        themeInfoDAO.save(id, item.pkg, background, name);
                    }
                }
            }
            // Cleared only on success, so onResume does not then delete the rows just saved.
            editor.putBoolean("isApplyDefaultTheme", false).apply();
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Theme not found", Toast.LENGTH_SHORT).show();
        }
    }
}
