/*
 * Turns incoming Firebase data messages into local notifications. A message whose "type" is
 * "Notification" is shown as is, using its "title" and "message". Any other message has its "body"
 * parsed as JSON: "Result Uploaded" builds an open/close result line for a bazar, gated by the
 * "notification" preference, and anything else builds a STARLINE result, gated by
 * "star_notification". sendNotification posts each one with a custom layout on the "Matka"
 * channel, opens MainActivity on tap, and uses a random id so earlier notifications are usually
 * kept.
 */
package com.lorvimex.lorvimex.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvimex.lorvimex.MainActivity;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM";
    private NotificationManager notifManager;
    /**
     * Read through getValue(context, key); in both checks below a null value, meaning never set,
     * counts as enabled.
     */
    SharedPreference preferences =new SharedPreference();

    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by every notification, so the intent is not one-shot: a tap on
        // any of them opens the app.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The same id is given to the builder and to the channel created below on Android O and
        // later, so they must stay equal.
        String CHANNEL_ID = "Matka";// The id of the channel.
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        long when = System.currentTimeMillis();
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.custom_notification);
        // The time shown in the layout is the posting time, not the time the message was sent.
        contentView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        contentView.setTextViewText(R.id.content_text, messageBody);
        contentView.setTextViewText(R.id.content_bazaar, title);
        // Below Honeycomb the standard title and big-text style are used; otherwise the custom
        // RemoteViews layout replaces the standard content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder
                    .setContentTitle(getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody)).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND).setLights(Color.WHITE, 500, 500)
                    .setContentText(messageBody);
        } else {
            notificationBuilder.setContent(contentView);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notificationBuilder.setLights(Color.WHITE, 500, 500);
        }
        notificationBuilder.setContentIntent(pendingIntent);
        // The channel is created on every call; creating a channel whose id already exists leaves
        // its importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Channel human readable title";
            // Create the notification channel.
            String CHANNEL_NAME = name.toString();
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Random rand = new Random();
        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998; a repeated id replaces the
        // notification that still holds it.
        int randomNumber = rand.nextInt(8999) + 1000;
        notificationManager.notify(randomNumber, notificationBuilder.build());

    }
    /**
     * Shared by both result branches and reset to "" before each one builds its text.
     */
    String resultText;
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e(TAG, "onMessageReceived: " + message.getData().toString());
        Log.e(TAG, "onMessageReceived: " + message.getData().get("title"));
        Log.e(TAG, "onMessageReceived: " + message.getData().get("type"));
        Log.e(TAG, "onMessageReceived: " + message.getData().get("message"));
        Log.e(TAG, "onMessageReceived: " + message.getData().get("body"));
        String type = message.getData().get("type");
        Log.d(TAG, "onMessageReceived:type " + type);

        // String.matches tests the whole string against a regex; "Notification" has no special
        // characters, so this is an exact comparison.
        if (type != null && type.matches("Notification")) {
            String title = message.getData().get("title");
            String body = message.getData().get("message");
            sendNotification(title, body);
        }else {
            try {
                // If the body is not valid JSON or a required key is missing, the JSONException
                // below ends handling and no notification is posted.
                JSONObject jsonObject = new JSONObject(message.getData().get("body"));
                String msg = message.getData().get("message");
                if (msg.matches("Result Uploaded")) {
                    String bazar = jsonObject.getString("bazar");
                    String openStatus = jsonObject.getString("open_stat");
                    resultText = "";
                    // Worked trace with placeholder values: open digit "A" and open result "B",
                    // with the close not yet out, give "A - B* - ***", since the two parts are
                    // joined without a separator.
                    if (openStatus.matches("1")) {
                        String openDigit = jsonObject.getString("open_digit");
                        String openResult = jsonObject.getString("open_result");
                        resultText = resultText + openDigit + " - " + openResult;
                    } else {
                        resultText = resultText + "*** - *";
                    }
                    String closeStatus = jsonObject.getString("close_stat");
                    if (closeStatus.matches("1")) {
                        String closeresult = jsonObject.getString("close_result");
                        String closedigit = jsonObject.getString("close_digit");
                        // The close part puts the result before the digit, the reverse of the open
                        // part's order.
                        resultText = resultText + closeresult + " - " + closedigit;
                    } else {
                        resultText = resultText + "* - ***";
                    }
                    // Sent when the preference has never been set; once it is set, only the value
                    // "ON" allows the notification.
                    if (preferences.getValue(this, "notification") == null) {
                        sendNotification(bazar, resultText);
                    }else {
                        if(preferences.getValue(this, "notification").matches("ON")) {
                            sendNotification(bazar, resultText);
                        }
                    }
                } else {
                    // This default title is kept if service_time cannot be parsed as HH:mm:ss.
                    String title = "STARLINE";
                    String service_time = jsonObject.getString("service_time");
                    try {
                        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                        final Date dateObj = sdf.parse(service_time);
                        // Re-rendered as 12-hour time with an AM/PM marker in the default locale,
                        // and placed in brackets after the title.
                        service_time = new SimpleDateFormat("hh:mm a").format(dateObj);
                        title = "STARLINE (" + service_time + ")";
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    resultText = "";
                    String openDigit = jsonObject.getString("service_digit");
                    String openResult = jsonObject.getString("service_result");
                    resultText = resultText + openDigit + " - " + openResult;

                    if (preferences.getValue(this, "star_notification") == null) {
                        sendNotification(title, resultText);
                    }else {
                        if(preferences.getValue(this, "star_notification").matches("ON") || preferences.getValue(this, "star_notification") == null) {
                            sendNotification(title, resultText);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The new token is only logged; nothing here stores it or sends it anywhere.
        Log.e("TOKEN", "New token received");
    }
}
