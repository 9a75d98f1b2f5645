/*
 * Fetches app lists from a remote JSON endpoint with Volley and passes them to the calling
 * Context, which must implement AppListListener. Each fetch builds its URL from Globals.strURL,
 * the method name and Globals.APP_ID. It caches the raw reply in shared preferences under a key
 * chosen by the method, then turns the data array into AppList objects through
 * SetAppListPropertiesFromJSONArray. Network errors, a false status, bad JSON and setup exceptions
 * all reach the listener as a null list.
 */
package com.lanvolio.launcher.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanvolio.launcher.global.Globals;
import com.lanvolio.launcher.model.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Reassigned to the context, cast to the listener, just before each callback; it carries
     * nothing between calls.
     */
    AppListListener objAppListListener;

    ////used for parsing
    public  ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jSonArrayAppMaster) {
        // Copies application_name, application_link, icon_link and banner from each object into an
        // AppList, keeping array order; an empty array gives an empty list.
        ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
        try {
            AppList objAppList;
            for (int iAppMasterCount = 0; iAppMasterCount < jSonArrayAppMaster.length(); iAppMasterCount++) {
                objAppList = new AppList();
                objAppList.setAppName(jSonArrayAppMaster.getJSONObject(iAppMasterCount).getString("application_name"));
                objAppList.setAppUrl(jSonArrayAppMaster.getJSONObject(iAppMasterCount).getString("application_link"));
                objAppList.setAppImage(jSonArrayAppMaster.getJSONObject(iAppMasterCount).getString("icon_link"));
                objAppList.setBanner(jSonArrayAppMaster.getJSONObject(iAppMasterCount).getString("banner"));
                lstAppMasters.add(objAppList);
            }

        } catch (Exception e) {
            // A single missing key or wrongly typed value discards the whole list, so the caller
            // gets null rather than a partial list.
            lstAppMasters = null;
        }


        return lstAppMasters;
    }

    /**
     * isExit chooses the preference key for the cached reply and is passed back, so one listener
     * can tell exit-screen data from splash data.
     */
    public void SelectAllApps(final Context context, String methodName, final boolean isExit) {
        try {
            final RequestQueue queue = Volley.newRequestQueue(context);
            // The parts are joined with only one slash, before the id: a base ending in "api/",
            // method "apps" and id 7 give "api/apps/7".
            String url = Globals.strURL + methodName + "/" + Globals.APP_ID;
            // Each call builds a new request queue, and stops it once its reply is in.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            queue.stop();
                            try {
                                Log.e("reponse1", response.toString());
                                if (response != null) {
                                    if (isExit) {
                                        // The raw reply is cached before status is checked, so a
                                        // status-false reply still overwrites the stored copy.
                                        Globals.setPrefString(context, "exit_json", response.toString());
                                    } else {
                                        Globals.setPrefString(context, "splash_json", response.toString());
                                    }
                                    // When status is false, privacy_link and ac_link are not read,
                                    // and the globals keep their earlier values.
                                    if (response.getBoolean("status")) {
                                        // These globals are set before data is read, so they stay
                                        // updated even if data is missing and the catch below
                                        // fires.
                                        Globals.privacyPolicy = response.getString("privacy_link");
                                        Globals.accountLink = response.getString("ac_link");

                                        JSONArray jSonArrayAppMaster = response.getJSONArray("data");
                                        if (jSonArrayAppMaster != null) {
                                            objAppListListener = (AppListListener) context;
                                            // If any entry fails to parse, the parser returns null
                                            // and that null is what the listener receives.
                                            objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jSonArrayAppMaster), isExit);
                                        }
                                    } else {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(null, isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception e) {
                                // The org.json getters throw when a key is absent, so a missing
                                // status, privacy_link, ac_link or data ends here with a null
                                // callback.
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An HTTP or network error gets the same null callback as a status-false
                    // reply, so the listener can't tell them apart.
                    queue.stop();
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception ex) {
            // Setup failures call back at once on the caller's thread, before SelectAllApps
            // returns, instead of later from Volley.
            ex.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * Follows the same flow as SelectAllApps, but caches under share_json, sets no globals and
     * reports through OnShareListReceived.
     */
    public void SelectShareApps(final Context context, String methodName) {
        try {
            final RequestQueue queue = Volley.newRequestQueue(context);
            String url = Globals.strURL + methodName + "/" + Globals.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            queue.stop();
                            try {
                                Log.e("reponse v soft", response.toString());
                                if (response != null) {
                                    Globals.setPrefString(context, "share_json", response.toString());
                                    if (response.getBoolean("status")) {

                                        JSONArray jSonArrayAppMaster = response.getJSONArray("data");
                                        if (jSonArrayAppMaster != null) {
                                            objAppListListener = (AppListListener) context;
                                            objAppListListener.OnShareListReceived(SetAppListPropertiesFromJSONArray(jSonArrayAppMaster));
                                        }
                                    } else {
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnShareListReceived(null);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnShareListReceived(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnShareListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnShareListReceived(null);
                }
            });
            queue.add(jsonObjectRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnShareListReceived(null);
        }
    }

    //interface
    public interface AppListListener {
        /**
         * alAppList is null on every failure path; isExit repeats the flag given to SelectAllApps.
         */
        void OnAppListReceived(ArrayList<AppList> alAppList, boolean isExit);

        /**
         * alAppList is null when the request, the status or the parsing fails.
         */
        void OnShareListReceived(ArrayList<AppList> alAppList);
    }
	
}
