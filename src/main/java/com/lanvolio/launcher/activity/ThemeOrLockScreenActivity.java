/*
 * Shows a two-column grid for one section chosen by the "activity_name" extra: "theme_activity"
 * uses the list named "appThems" and "computer.launcher_apps_activity" the one named "AppsCSApps".
 * A stored reply from ResponsesDAO is reused while its date preference is 30 or fewer units old.
 * Otherwise the list is fetched with Volley, replaces the stored row, gets a fresh date stamp and
 * is parsed. Parsing refills the list the adapter holds and notifies it. Nothing loads, cached or
 * not, when Util.isOnline reports no connection.
 */
package com.lanvolio.launcher.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvolio.launcher.DB.ResponsesDAO;
import com.lanvolio.launcher.DB.ResponsesTable;
import com.lanvolio.launcher.adapters.RecyclerViewAdapter;
import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.model.AppThemeOrLockScreen;
import com.lanvolio.launcher.util.Util;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeOrLockScreenActivity extends AppCompatActivity {
    /**
     * The adapter holds this same instance, so parseAppThemesResponse must clear and refill it in
     * place rather than assign a new list.
     */
    private ArrayList<AppThemeOrLockScreen> appThems = new ArrayList<AppThemeOrLockScreen>();
    private RecyclerViewAdapter adapter;
    private ProgressDialog pd_progressDialog;
    private ResponsesDAO responsesInfoDao;
    private List<ResponsesTable> responsesInfo;
    CollapsingToolbarLayout collapsingToolbar;
    private SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);

        // A spinner the user cannot dismiss; it is shown only while a network request runs.
        pd_progressDialog=new ProgressDialog(new ContextThemeWrapper(this,R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");

        responsesInfoDao=new ResponsesDAO();
        // Loaded here and loaded again in addAppsAndGamesSection before use.
        responsesInfo=responsesInfoDao.getAll();

        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor=sharedPreferences.edit();

        String activity_name= getIntent().getStringExtra("activity_name");

        collapsingToolbar= (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 marks the total scroll range as not yet read; it is taken once, on the first
            // offset callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the range when fully
                // collapsed; e.g. a range of 300 and an offset of -300 sum to 0 and show the
                // title. isShow makes the blank title be set only once when leaving that state.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(com.baoyz.swipemenulistview.R.string.app_name));
                    isShow = true;
                }
                else if(isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.large_margin));

        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new RecyclerViewAdapter(this, appThems,activity_name);
        recyclerView.setAdapter(adapter);

        // The offline check comes before any cache lookup, so stored lists are not shown without a
        // connection either.
        if(Util.isOnline(this)){
            addAppsAndGamesSection(activity_name);
        }
        else{
            Toast.makeText(this, "Internet is unavailable",Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);

    }

    private void addAppsAndGamesSection(String activity_name){
        responsesInfo.clear();
        responsesInfo=responsesInfoDao.getAll();
        boolean isThemeResponseExist=false,isCSAppsResponseExist=false;

        // Marks which of the two section names already have a stored row.
        for(int i=0;i<responsesInfo.size();i++){

            if(responsesInfo.get(i).name.equals("appThems")){
                isThemeResponseExist=true;
            }
            else if(responsesInfo.get(i).name.equals("AppsCSApps")){
                isCSAppsResponseExist=true;
            }
        }
        int pos = -1;
        // activity_name must be non-null, because a switch on a null String throws
        // NullPointerException; any other value leaves pos at -1 and nothing is displayed.
        switch (activity_name) {
            case "theme_activity":
                pos = 0;
                break;
            case "computer.launcher_apps_activity":
                pos = 1;
                break;
        }

        if(pos==0){
            // The blank url makes requestAppThemes build the default address; each section keeps
            // its own date key.
            displayData(isThemeResponseExist, activity_name, " ", "appThems", "theme_date");
        }
        else if(pos==1){
            displayData(isCSAppsResponseExist, activity_name, " ", "AppsCSApps", "cs_apps_date");
        }
    }

    /**
     * Shows the list kept under name when it is younger than 30 days, else asks the server for it.
     * A blank url means the section's list on the server of the server_url setting.
     */
    public void displayData(boolean isResponseExist, String activity_name, String url, final String name, final String date){

        // All three must hold for the stored reply to be used: a date was saved, a row exists, and
        // its age is at most 30; e.g. an age of 31 triggers a new request.
        if(!sharedPreferences.getString(date,"").equals("") && isResponseExist
                && Util.calculateTimeDifference(sharedPreferences.getString(date,""))<=30){
            parseAppThemesResponse(responsesInfoDao.getItem(name).response, name, date);
        }
        else {
            requestAppThemes(url, name, date);
        }

    }

    private void requestAppThemes(String url, final String name, final String date) {
        // A blank or whitespace-only url becomes Globals.strURL + "themes/" + name, e.g. ending in
        // "themes/appThems" for the theme section.
        final String address = url.trim().isEmpty() ? Globals.strURL + "themes/" + name : url;
        pd_progressDialog.show();
        // A new queue is made for each request and stopped in both callbacks once that single
        // request finishes.
        final RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(new StringRequest(Request.Method.GET, address, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                queue.stop();
                // Deleting first keeps one stored row per name, saved together with the address it
                // came from.
                responsesInfoDao.deleteItem(name);
                responsesInfoDao.save(name, response, address);
                // The stamp is written before parsing, so a reply that fails to parse is still
                // reused until it ages out.
                editor.putString(date, new SimpleDateFormat(Util.DATE_FORMAT, Locale.US).format(new Date()));
                editor.apply();
                parseAppThemesResponse(response, name, date);
                pd_progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the stored row and date stay as they were, and the grid keeps its
                // current items.
                queue.stop();
                pd_progressDialog.dismiss();
                Toast.makeText(ThemeOrLockScreenActivity.this, "Could not load the list", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /** Fills the grid from the reply's "data" entries (name, image, pkg). */
    private void parseAppThemesResponse(String response,String name,String date){
        // The list is cleared first. If a JSON error stops the loop, the entries parsed before it
        // stay, and the adapter is notified either way. "name" and "image" are required, while a
        // missing "pkg" gives null.
        appThems.clear();
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                appThems.add(new AppThemeOrLockScreen(item.getString("name"), item.getString("image"), item.optString("pkg", null)));
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Could not read the list", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }



    /**
     * The request is not cancelled here, so its reply can still arrive and update the grid after
     * the dialog is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if( pd_progressDialog != null && pd_progressDialog.isShowing()) {
            pd_progressDialog.dismiss();
        }
    }



}
