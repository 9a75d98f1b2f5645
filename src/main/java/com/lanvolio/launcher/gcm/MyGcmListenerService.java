/*
 * Turns incoming GCM messages into custom-layout notifications, each offering an app by name,
 * message, icon and store link. A "high" priority message shows every app in its "apps" JSON array
 * at once under its own id, while any other priority appends the apps to a queue saved as JSON in
 * the "GCMList" preference and shows only the head. NotificationService, started by a tap, opens
 * the link and advances that queue, so both classes share listGcmModels and the stored list.
 */
package com.lanvolio.launcher.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.lanvolio.launcher.global.Globals;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

public class MyGcmListenerService extends GcmListenerService {

    public MyGcmListenerService() {
    }

    /**
     * Next id and PendingIntent request code for an immediate notification; starting at 1 keeps it
     * apart from id 0, and being static it restarts at 1 in each new process.
     */
    public static int notificationCount = 1;
    /**
     * In-memory queue with its head at index 0; NotificationService reads and replaces it too.
     */
    public static ArrayList<GCMModel> listGcmModels = new ArrayList<>();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String priority = data.getString("priority");
        // A message without a priority key is dropped.
        if (priority != null) {
            if (priority.equals("high")) {
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {
                        // A JSON error at any item ends the loop; notifications already shown for
                        // earlier items stay.
                        JSONArray jsonArray = new JSONArray(data.getString("apps"));
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GCMModel objGcmModel = new GCMModel();
                                objGcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                objGcmModel.setBanner("http://apps.example/app/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                objGcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                objGcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                objGcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                // Post-increment: with the counter at 1, two apps get ids 1 and 2
                                // and the counter ends at 3.
                                objGcmModel.setPriority(notificationCount++);
                                sendNotificationLow(objGcmModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (data.getString("apps") != null && !data.getString("apps").equals("")) {
                    try {
                        JSONArray jsonArray = new JSONArray(data.getString("apps"));
                        // The queue is kept in preferences, as a new process starts with an empty list.
                        String storedList = Globals.getPrefString(this, "GCMList");
                        // With nothing stored, the in-memory list is used as it stands.
                        if (storedList != null) {
                            listGcmModels = new ArrayList<>(Arrays.asList(new Gson().fromJson(storedList, GCMModel[].class)));
                        }
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GCMModel objGcmModel = new GCMModel();
                                objGcmModel.setMessage(jsonArray.getJSONObject(i).getString("message"));
                                objGcmModel.setBanner("http://apps.example/app/images/" + jsonArray.getJSONObject(i).getString("banner_url"));
                                objGcmModel.setIcon(jsonArray.getJSONObject(i).getString("icon_url"));
                                objGcmModel.setPlaylink(jsonArray.getJSONObject(i).getString("play_link"));
                                objGcmModel.setAppname(jsonArray.getJSONObject(i).getString("app_name"));
                                // militime comes from the message rather than the item, so all
                                // apps in one message share it; NotificationService uses it as the
                                // delay before the next queued item.
                                objGcmModel.setMilitime(data.getString("militime"));
                                objGcmModel.setPriority(0);//Priority 0 marks a queued notification

                                listGcmModels.add(objGcmModel);
                                // Saving after each add keeps the preference in step with the list
                                // even if a later item throws.
                                saveList();

                                // Only a queue that was empty before this add gets a visible
                                // notification; e.g. an empty queue receiving three apps shows
                                // just the first, and the rest wait for taps.
                                if (listGcmModels.size() == 1) {
                                    sendNotificationLow(objGcmModel);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void saveList() {
        Gson gson = new Gson();
        String string = gson.toJson(listGcmModels);
        Globals.setPrefString(MyGcmListenerService.this, "GCMList", string);
    }

    private void sendNotificationLow(GCMModel objGcmModel) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification);

        // The icon is downloaded synchronously here, before the notification is built.
        remoteViews.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(objGcmModel.getIcon()));
        remoteViews.setTextViewText(R.id.txtAppName, objGcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription, objGcmModel.getMessage());

        PendingIntent pendingIntent;
        Intent intent = new Intent(MyGcmListenerService.this, NotificationService.class);
        // NotificationService branches on this extra: 0 opens the queue head, any other value
        // cancels that id and opens playlink.
        intent.putExtra("priority", objGcmModel.getPriority());
        intent.putExtra("playlink", objGcmModel.getPlaylink());
        // Using the priority as request code keeps a separate PendingIntent per notification, and
        // FLAG_ONE_SHOT lets each fire once.
        pendingIntent = PendingIntent.getService(MyGcmListenerService.this, objGcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Ongoing with no auto-cancel keeps the notification shown until it is cancelled by id.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyGcmListenerService.this)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setTicker(getString(com.baoyz.swipemenulistview.R.string.app_name))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(remoteViews);

        NotificationManager notificationManager = (NotificationManager) getSystemService(MyGcmListenerService.NOTIFICATION_SERVICE);
        notificationManager.notify(objGcmModel.getPriority(), notificationBuilder.build());

    }

    /**
     * Returns null on any IOException, a malformed URL included, and otherwise whatever
     * decodeStream yields for the downloaded data.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
