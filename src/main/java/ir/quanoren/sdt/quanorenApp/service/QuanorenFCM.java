/*
 * Takes push messages in through two entry points, onMessageReceived and the overridden
 * handleIntent, and routes both the same way. A body that parses as a merchant transaction is
 * saved, posted on EventBus and announced. Any other message becomes a NotiDataModel that
 * handleDataMessage saves at the head of the stored list and showNotification then displays. The
 * model travels between these steps in the pendingNotification field, so a build step must run
 * before a show step reads it. A message with an image is shown by BigPictureTask once the image
 * has been downloaded in the background.
 */
package ir.quanoren.sdt.quanorenApp.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.BuyActivity;
import ir.quanoren.sdt.quanorenApp.activities.LoginActivity;
import ir.quanoren.sdt.quanorenApp.activities.MainActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.BuyMerchantCurrentTransactionsModel;
import ir.quanoren.sdt.quanorenApp.models.NotiDataModel;
import ir.quanoren.sdt.quanorenApp.models.PointDataModel;
import com.dalterix.ui.calendar.PersianDate;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles incoming FCM messages. A message that lacks a title or icon but has a transaction JSON
 * body is treated as a merchant transaction. Any other message is stored in the saved message list and shown if
 * notifications are enabled.
 */
public class QuanorenFCM extends FirebaseMessagingService{

    public static boolean  isRunning=false;
    /**
     * Id given to the next saved message. handleDataMessage sets it to the newest stored id plus
     * one, and it keeps its value between messages handled by the same instance.
     */
    private int notificationId = 0;
    /**
     * Set true by handleDataMessage once a message is saved; handleIntent processes an intent only
     * while this is false.
     */
    private boolean notificationReady;
    /**
     * Model built by the latest handle step and read afterwards by the show step. It is replaced,
     * never cleared, so a failed build leaves the previous model here.
     */
    private NotiDataModel pendingNotification;
    private NotificationListener listener;

    public QuanorenFCM(){
        Log.d("FirebaseMessaging","MyFirebaseMessagingService ");
    }


    /**
     * Inserts the model at index 0 and writes the whole list back, which keeps the newest entry
     * first; handleDataMessage relies on that order to derive the next id.
     */
    private void saveNotification(NotiDataModel model){
        Log.v("FirebaseMessaging","saveToDataBase: ");


        ArrayList<NotiDataModel> messages = AppPreferences.getInstance().getMessages();
        Log.v("FirebaseMessaging","saveToDataBase: " +  messages.size());
        messages.add(0 , model);


        AppPreferences.getInstance().saveMessages(messages);
        Log.v("FirebaseMessaging","saveToDataBase: " +  AppPreferences.getInstance().getMessages().size());

    }


    /**
     * Shows a plain system notification. With a non-empty image URL it hands the work to
     * BigPictureTask and returns at once, so the builder below is not used in that case.
     */
    private void showNotification(String messageBody, String messageTitle , String image) {
        Log.v("FirebaseMessaging","sendNotification:1 ");


        if (image != null && image.length() > 0){
            new BigPictureTask(this.getApplicationContext() , messageTitle , messageBody , image).execute(new String[0]);
            return;
        }
        Log.v("FirebaseMessaging","sendNotification:2 ");
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int smallIcon = R.drawable.logo_quanoren_for_notification;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notification_large);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
            .setLargeIcon(bitmap)

            .setColor(ContextCompat.getColor(this, R.color.bottom_color))
            .setSmallIcon(smallIcon)
            .setContentTitle(messageTitle).setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(notificationSound);



        // A tap opens LoginActivity with the extra from=noti. CLEAR_TOP drops any activities above
        // an existing instance, and FLAG_ONE_SHOT lets the PendingIntent fire only once.
        Intent intent1 = new Intent(this, LoginActivity.class);
        intent1.putExtra("from" , "noti");
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(pIntent);

        // The listener is called before the notification is posted, and it receives null rather
        // than the model.
        if (listener != null){
            listener.onNotificationReceived(null);
        }



        NotificationManager notificationManager =  (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );

        // Channels exist only from API 26. Creating a channel whose id already exists adds no
        // second channel, so repeating this for each message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                "my_channel_02", "myChannel_2", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(mChannel);
        }
        Log.d("NOtificationAAAAA" , "AAAAAAAAAAAAAAAAAAAAAA");

        mBuilder.setChannelId("my_channel_02");
        // Id 0 is shared with showTransactionSuccessNotification, so each new plain or transaction
        // notification replaces the one on screen.
        notificationManager.notify(0, mBuilder.build());


    }

    /**
     * Builds pendingNotification for a message that is not a transaction and saves it. The new id
     * is the stored head id plus one; for example, a newest saved id of 7 gives 8. With an empty
     * list the id keeps its current field value, which is 0 on a fresh instance. A null or empty
     * data map builds the model from title, body and icon with type 0. Otherwise
     * buildNotificationFromData reads the map and leaves the icon null, so such messages never get
     * a big picture.
     */
    private void handleDataMessage(String title , String body ,  Map<String,String> json , String icon ) {
        Log.d("FirebaseMessaging", "on message received....");
        if(AppPreferences.getInstance().getMessages().size() != 0 ){
            notificationId = AppPreferences.getInstance().getMessages().get(0).getId();
            notificationId++;
        }

        Logger.d(notificationId);

        try {
            if (json == null || json.size() == 0){
                new PersianDate();

                pendingNotification = new NotiDataModel(notificationId , body , null , System.currentTimeMillis(), 0,title , false , icon);
            }else {
                buildNotificationFromData(json);
            }


            Log.d("FirebaseMessaging", "Saving.....");

            Log.d("FirebaseMessaging", new Gson().toJson(pendingNotification));

            saveNotification(pendingNotification);


            // Reached only after a successful save.
            notificationReady = true;

        } catch (Exception e) {
            // Any failure, including a bad type in the data map, is only logged. Nothing is saved,
            // notificationReady is left unchanged and pendingNotification keeps its earlier value.
            Log.e("FirebaseMessaging", "onMessageReceived: " + e.toString());
        }
    }




    /**
     * Parses the JSON string under the key data into a PointDataModel and takes body, title and
     * type from the map. The type must be an integer string, because Integer.valueOf throws on a
     * missing or non-numeric value; handleDataMessage catches that exception.
     */
    private void buildNotificationFromData(Map<String, String> jsonMap) {
        PointDataModel dataModel = new Gson().fromJson(jsonMap.get("data") , PointDataModel.class);
        pendingNotification = new NotiDataModel(notificationId , jsonMap.get("body") , dataModel , System.currentTimeMillis() , Integer.valueOf(jsonMap.get("type")),  jsonMap.get("title") , false , null);
    }

    /**
     * True only when a running process whose name equals the package name has foreground
     * importance; a null process list counts as background.
     */
    private static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)){
                return true;
            }
        }
        return false;
    }


    /**
     * A body that lacks a title or an icon is first tried as a merchant transaction, and only a
     * JSON syntax error falls through to the general path. The general path saves the message and
     * then shows it if notifications are enabled in AppPreferences.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification().getTitle() == null || remoteMessage.getNotification().getIcon() == null) {
            if (remoteMessage.getNotification().getBody() != null) {
                try {
                    handleMerchantTransaction(remoteMessage.getNotification().getBody());
                    // Returning here skips the save and the display below, even when parsing
                    // produced null and nothing was done.
                    return;
                } catch (JsonSyntaxException e) {
                    Log.e("FirebaseMessaging", "onMessageReceived: " + e.toString());
                }
            }
        }

        // Passes the data payload, so handleDataMessage can choose between the plain model and the
        // map-based one.
        handleDataMessage(remoteMessage.getNotification().getTitle(),
            remoteMessage.getNotification().getBody() ,
            remoteMessage.getData() , remoteMessage.getNotification().getIcon());

        // Shows whatever pendingNotification holds after the save attempt. Any exception, such as
        // one from a null model, is logged and swallowed.
        try {
            if (AppPreferences.getInstance().isNotificationEnabled()){
                Log.d("FirebaseMessaging", "NOtificationIcon" + pendingNotification.getIcon());

                showNotification(pendingNotification.getBody() , pendingNotification.getTitle() , pendingNotification.getIcon());
            }
        }catch (Exception e) {
            Log.e("FirebaseMessaging", "onMessageReceived: " + e.toString());
        }

    }

    /**
     * Announces a merchant payment with a big-text notification that puts fixed Persian text
     * around the formatted amount. data.getAmount() must hold a plain integer string, because
     * Long.parseLong throws otherwise and this method does not catch it.
     */
    void showTransactionSuccessNotification(BuyMerchantCurrentTransactionsModel data) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(),"notify_001");
        Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent2, 0);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText("مبلغ " + PriceFormatter.format(Long.parseLong(data.getAmount())) + " واریز شد");
        bigText.setBigContentTitle("تراکنش موفق");
        bigText.setSummaryText("");

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(R.drawable.logo_quanoren_for_notification);
        mBuilder.setContentTitle("تراکنش انجام شد");
        mBuilder.setContentText("");
        mBuilder.setAutoCancel(true);
        // 2 is the maximum priority level, which devices before API 26 use to rank the
        // notification.
        mBuilder.setPriority(2);
        mBuilder.setStyle(bigText);
        // This second content intent replaces the MainActivity one set above, so a tap opens
        // BuyActivity with the action OPEN_TAB_1.
        Intent intent1 = new Intent(getApplicationContext(), BuyActivity.class);
        intent1.setAction("OPEN_TAB_1");
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is a random number from 0 to 99, so successive notifications usually
        // get separate PendingIntents instead of reusing one.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(this, (int) (Math.random() * 100), intent1, 0);
        mBuilder.setContentIntent(pendingIntent1);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // On API 26 and later, the channel notify_001 named in the builder must exist before
        // posting, so it is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "notify_001";
            String channelName = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // Posting with id 0 replaces any plain notification from showNotification that used the
        // same id.
        mNotificationManager.notify(0  , mBuilder.build());
    }

    /**
     * Does not call super; it reads the "gcm.notification.*" extras directly. notificationReady is
     * cleared after each intent is handled, so later intents on this instance are handled too.
     */
    @Override
    public void handleIntent(Intent intent) {

        // Mirrors onMessageReceived but reads the raw notification extras and passes a null data
        // map, so handleDataMessage always takes the plain title, body and icon branch here. A
        // flag already true on entry, as left by a handleDataMessage call from onMessageReceived,
        // skips this whole block and is not cleared.
        if (!notificationReady){
            Bundle bundle = intent.getExtras();

            if (bundle.getString("gcm.notification.title") == null || bundle.getString("gcm.notification.icon") == null) {
                if (bundle.getString("gcm.notification.body") != null){
                    try {
                        handleMerchantTransaction(bundle.getString("gcm.notification.body"));
                        // The early return leaves notificationReady as it was.
                        return;
                    } catch (JsonSyntaxException e) {
                        Log.e("FirebaseMessaging", "handleIntent: " + e.toString());
                    }
                }

            }



            handleDataMessage(bundle.getString("gcm.notification.title"),
                bundle.getString("gcm.notification.body") ,
                null ,bundle.getString("gcm.notification.icon"));


            try {
                if (AppPreferences.getInstance().isNotificationEnabled()) {
                    showNotification(pendingNotification.getBody(), pendingNotification.getTitle(), pendingNotification.getIcon());
                }
            }catch (Exception e) {
                Log.e("FirebaseMessaging", "handleIntent: " + e.toString());
            }
            notificationReady = false;

        }

    }

    /**
     * Parses the message as a merchant transaction. Invalid JSON throws JsonSyntaxException to the
     * caller, which then treats the message as an ordinary one. On success, the raw JSON is stored
     * as the body of a type-0 entry with no title, using the current notificationId as it stands,
     * since the id is not recomputed here.
     */
    void handleMerchantTransaction(String message){
        BuyMerchantCurrentTransactionsModel data = new BuyMerchantCurrentTransactionsModel();
        data = new Gson().fromJson(message , BuyMerchantCurrentTransactionsModel.class);
        if(data != null){


            pendingNotification = new NotiDataModel(notificationId , message , null , System.currentTimeMillis() , 0,  null , false , null);
            saveNotification(pendingNotification);

            // Post the transaction to the event bus subscribers.
            EventBus.getDefault().post(data);



            // In the background the user gets a system notification; in the foreground only the
            // default notification sound plays.
            if(!isAppInForeground(QuanorenApplication.getAppContext())) {
                showTransactionSuccessNotification(data);
            } else {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            }


        }

    }

    /**
     * Downloads the image off the main thread, then posts a big-picture notification on the main
     * thread. The URL comes from the constructor, not from the arguments given to execute.
     */
    public class BigPictureTask extends AsyncTask {

        private String imageUrl;
        private Context context;
        private String title;
        private String body;

        public BigPictureTask(Context context, String title, String body, String imageUrl){
            this.context = context;
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        /**
         * Fetches imageUrl over HttpURLConnection and decodes the stream. Finally blocks close the
         * stream and drop the connection, and a malformed URL or an I/O error returns null.
         */
        protected Bitmap loadBitmap(String... params) {
            URL url = null;
            try {
                url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(input);
                    } finally {
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * Uses the downloaded bitmap as both the large icon and the big picture. A tap opens
         * LoginActivity in the same way as the plain notification.
         */
        protected void showBigPictureNotification(Bitmap bitmap){
            super.onPostExecute(bitmap);

            Notification.Builder builderBigPics;

            Intent intent1 = new Intent(QuanorenFCM.this, LoginActivity.class);
            intent1.putExtra("from" , "noti");
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pIntent = PendingIntent.getActivity(QuanorenFCM.this, 0, intent1, PendingIntent.FLAG_ONE_SHOT);


            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // From API 26 the builder must name an existing channel, so my_channel_01 is created
            // and set; older devices build the same notification without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                    "my_channel_01", "myChannel", NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(mChannel);

                builderBigPics = new Notification.Builder(context)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.logo_quanoren_for_notification)
                    .setLargeIcon(bitmap)
                    .setChannelId("my_channel_01");
                builderBigPics.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(bitmap));


            }else {
                builderBigPics = new Notification.Builder(context)
                    .setContentIntent(pIntent)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(R.drawable.logo_quanoren_for_notification)
                    .setLargeIcon(bitmap);
                builderBigPics.setStyle(new Notification.BigPictureStyle()
                    .bigPicture(bitmap));
            }

            Notification notification;

            notification = builderBigPics.build();

            // Auto-cancel is added to the built flags, so a tap dismisses the notification.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Id 1 keeps image notifications apart from the id-0 ones, while each new image
            // notification replaces the previous one.
            notificationManager.notify(1, notification);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute receives the String[] passed by showNotification, so the cast holds, but
            // loadBitmap ignores it.
            return loadBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after doInBackground; the bitmap is null if the download
            // failed.
            showBigPictureNotification((Bitmap) o);
        }
    }

    /**
     * Single-method callback that receives a notification model; showNotification, its caller
     * here, passes null.
     */
    public interface NotificationListener{
        void onNotificationReceived(NotiDataModel dataModel);
    }
}
