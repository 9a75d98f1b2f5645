/*
 * Handles the taps and alarms that drive the app-offer notifications raised by
 * MyGcmListenerService, on the IntentService worker thread. An "isSend" intent reloads the queue
 * from the "GCMList" preference and shows its head under id 0; a tap with priority 0 opens the
 * head's link, drops it, saves the queue and, if items remain, sets an alarm for the next; a tap
 * with any other priority cancels that notification and opens the link carried in the intent.
 */
package com.lanvolio.launcher.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.lanvolio.launcher.global.Globals;

import creative.computer.launcher.forwin10.pclauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NotificationService extends IntentService {
    public NotificationService() {
        super("NotificationService");
    }

    private AlarmManager manager;
    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * The trigger time is now plus militime, e.g. 60000 fires one minute after the call, and
     * RTC_WAKEUP wakes the device for it. The PendingIntent uses request code 0 and no flags, so a
     * later call replaces the earlier alarm for the same action.
     */
    public void SetAlarm(long militime) {
        myBroadcastReceiver = new MyBroadcastReceiver(NotificationService.this);
        PendingIntent pintent = PendingIntent.getBroadcast(
                NotificationService.this, 0, new Intent(
                        "creative.computer.launcher.forwin10.pclauncher.alarm.ACTION"), 0);
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + militime, pintent);

    }

    @Override
    protected void onHandleIntent(Intent data) {
        if (data != null) {
            // Reloading makes the shown head match the stored queue, whatever the static list held
            // before.
            if (data.getBooleanExtra("isSend", false)) {
                getGCMList();
                if (MyGcmListenerService.listGcmModels != null && MyGcmListenerService.listGcmModels.size() > 0) {
                    sendNotification(MyGcmListenerService.listGcmModels.get(0));
                }
                this.stopSelf();
            } else {
                // The default 0 also covers taps from sendNotification below, whose intent carries
                // no extras, so every queued notification ends up in this branch.
                int priority = data.getIntExtra("priority", 0);
                if (priority == 0) {
                    getGCMList();
                    if (MyGcmListenerService.listGcmModels.size() > 0) {
                        // The head is opened, then removed and the queue saved, so the next reload
                        // sees the shortened list.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyGcmListenerService.listGcmModels.get(0).getPlaylink()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        MyGcmListenerService.listGcmModels.remove(0);
                        saveList();
                        cancelNotification(priority);

                        if (MyGcmListenerService.listGcmModels.size() > 0) {
                            // The next head is not shown now; it waits for the alarm set from its
                            // own militime.
                            SetAlarm(Long.parseLong(MyGcmListenerService.listGcmModels.get(0).getMilitime()));//If more than 1 msg then set alarm
                            this.stopSelf();
                        } else {
                            cancelNotification(0);
                            this.stopSelf();
                        }
                    } else {
                        cancelNotification(0);
                        this.stopSelf();
                    }
                } else {
                    // Immediate notifications carry their own id and link, so the queue is not
                    // touched here.
                    cancelNotification(priority);

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getStringExtra("playlink")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        } else {
            this.stopSelf();
        }
    }

    private void getGCMList() {
        Gson gson = new Gson();
        String string = Globals.getPrefString(NotificationService.this, "GCMList");
        // A missing preference leaves the static list as it was; otherwise it is replaced by a
        // fresh list parsed from the JSON, so references to the old list see no change.
        if (string != null) {
            MyGcmListenerService.listGcmModels = new ArrayList<GCMModel>();
            GCMModel[] objItemMaster = gson.fromJson(string, GCMModel[].class);
            List<GCMModel> lstItemMaster = Arrays.asList(objItemMaster);
            MyGcmListenerService.listGcmModels.addAll(new ArrayList<GCMModel>(lstItemMaster));
        }
    }

    private void saveList() {
        Gson gson = new Gson();
        String string = gson.toJson(MyGcmListenerService.listGcmModels);
        Globals.setPrefString(NotificationService.this, "GCMList", string);
    }

    private void sendNotification(GCMModel objGcmModel) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.notification);

        remoteViews.setImageViewBitmap(R.id.ivAppImage, getBitmapFromURL(objGcmModel.getIcon()));
        remoteViews.setTextViewText(R.id.txtAppName, objGcmModel.getAppname());
        remoteViews.setTextViewText(R.id.txtAppDescription, objGcmModel.getMessage());

        PendingIntent pendingIntent;
        Intent intent = new Intent(NotificationService.this, NotificationService.class);
        // The request code is the item's priority, 0 for queued items, and FLAG_ONE_SHOT lets the
        // tap fire once.
        pendingIntent = PendingIntent.getService(NotificationService.this, objGcmModel.getPriority(), intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(NotificationService.this)
                .setSmallIcon(R.drawable.ic_bell_1)
                .setTicker(getString(com.baoyz.swipemenulistview.R.string.app_name))
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContent(remoteViews);

        NotificationManager notificationManager = (NotificationManager) getSystemService(MyGcmListenerService.NOTIFICATION_SERVICE);
        // Always id 0, the id the priority-0 tap path cancels, so a new head replaces the previous
        // queued notification.
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * The argument is used as the notification id to cancel.
     */
    public void cancelNotification(int priority) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(priority);
    }

    /**
     * Behaves like the download helper in MyGcmListenerService: null on any IOException, a
     * malformed URL included.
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
