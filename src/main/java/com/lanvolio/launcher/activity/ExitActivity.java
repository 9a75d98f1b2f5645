/*
 * Runs an exit screen that asks the user to confirm leaving, offers a store rating link and shows
 * a horizontal grid of promoted apps. The list is kept in the shared Globals.exitAppList. When
 * online, setNetworkdetail shows any cached list at once and asks the parser for a fresh one; when
 * offline, it rebuilds the list from JSON saved under "exit_json". Fresh lists arrive through
 * OnAppListReceived, which replaces the global list and rebinds the grid. A network-change
 * receiver is registered in onResume and unregistered in onPause, so these two calls must stay
 * paired.
 */
package com.lanvolio.launcher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvolio.launcher.adapters.SplashAppListAdapter;
import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.horizontalgridview.TwoWayAdapterView;
import com.lanvolio.launcher.horizontalgridview.TwoWayGridView;
import com.lanvolio.launcher.model.AppList;
import com.lanvolio.launcher.parser.AppListJSONParser;
import com.lanvolio.launcher.receiver.NetworkChangeReceiver;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener {
    private TwoWayGridView rvApplist;
    private SplashAppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    private TextView txtYes, txtNo;
    private LinearLayout llRateUs;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        bindView();
    }

    private void bindView() {
        rvApplist = (TwoWayGridView) findViewById(R.id.rvAppList);
        txtYes = (TextView) findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);
        txtNo = (TextView) findViewById(R.id.txtNo);
        txtNo.setOnClickListener(this);
        llRateUs = (LinearLayout) findViewById(R.id.llRateUs);
        llRateUs.setOnClickListener(this);
        // The clicked position indexes Globals.exitAppList directly. This lines up because every
        // call to setRecyclerView in this class passes that same list to the adapter. If no app
        // can handle the URL, a toast is shown instead of a crash.
        rvApplist.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.exitAppList.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        rvApplist.setVisibility(View.VISIBLE);
        objAppListAdapter = new SplashAppListAdapter(this, lstAppLists, false, true);
        rvApplist.setAdapter(objAppListAdapter);
    }

    /**
     * Online with three cached apps, the grid shows those three at once and is rebound when the
     * fresh list arrives. With an empty cache, the grid stays as it is until then. Offline, only
     * the saved JSON is used.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(ExitActivity.this)) {
            if (Globals.exitAppList.size() > 0) {
                setRecyclerView(Globals.exitAppList);
            }
            requestAppList(true);
        } else {
            showMoreApps();
        }
    }

    /**
     * The flag picks the endpoint and goes to the parser along with this activity as the listener.
     * The results come back through OnAppListReceived.
     */
    private void requestAppList(boolean isExit) {
        if (isExit) {
            objAppListJSONParser.SelectAllApps(ExitActivity.this, "app_link/creative_tools_exit", isExit);
        } else {
            objAppListJSONParser.SelectAllApps(ExitActivity.this, "app_link/creative_tools_splash", isExit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * The back key is swallowed, so the screen only closes through the Yes or No buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // Only exit lists are acted on. A null list becomes an empty one, so the adapter is never
        // given null.
        if (isExit) {
            if (appMasters != null) {
                Globals.exitAppList = appMasters;
            } else {
                Globals.exitAppList = new ArrayList<AppList>();
            }
            setRecyclerView(Globals.exitAppList);
        }
    }

    @Override
    public void OnShareListReceived(ArrayList<AppList> appMasters) {
    }

    private void showMoreApps() {
        JSONObject json;
        // Reads the last stored response. An empty or missing value leaves the grid and the links
        // untouched.
        String strResponse = Globals.getPrefString(ExitActivity.this, "exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                json = new JSONObject(strResponse);
                // Malformed text or a missing status or data key throws JSONException, which is
                // only printed, so the previous global list stays in place. The account and
                // privacy links are overwritten only by non-empty values.
                if (json.getBoolean("status")) {

                    if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                        Globals.accountLink = json.optString("ac_link");
                    }

                    if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                        Globals.privacyPolicy = json.optString("privacy_link");
                    }

                    JSONArray jArray = json.getJSONArray("data");
                    if (jArray.length() != 0) {
                        Globals.exitAppList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                        setRecyclerView(Globals.exitAppList);
                    } else {
                        Globals.exitAppList = new ArrayList<AppList>();
                        setRecyclerView(Globals.exitAppList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Yes returns RESULT_OK to the caller. No finishes without setting a result, so the caller
        // gets the default RESULT_CANCELED.
        if (view.getId() == R.id.txtYes) {
            setResult(RESULT_OK);
            finish();
        } else if (view.getId() == R.id.txtNo) {
            finish();
        } else if (view.getId() == R.id.llRateUs) {
            gotoStore();
        }
    }

    public void gotoStore() {
        String appId = getPackageName();
        // Builds a store URI from this app's own package name. If no app can handle it, the toast
        // below is shown.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        try {
            ExitActivity.this.startActivity(rateIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
