/*
 * Feeds data messages straight into MyFirebaseMessagingService.onMessageReceived and reads back
 * what the shadow NotificationManager holds. A "type" of Notification posts its title and message.
 * A "message" of "Result Uploaded" or "Starline Result" turns the JSON "body" into a market or
 * starline result line. The "notification" and "star_notification" preferences decide whether each
 * kind is posted, and shown() reads the two text views of a notification's custom layout.
 */
package com.lorvimex.lorvimex.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lorvimex.lorvimex.MainActivity;
import com.lorvimex.lorvimex.R;
import com.lorvimex.lorvimex.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Pushes a data message and returns the notifications posted since. */
    private List<Notification> push(String... keysAndValues) {
        // The builder needs a recipient; the tests vary only the data pairs.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The service method is called directly, so the notification list is read right after the
        // call returns.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        // Returns every notification the manager holds in this test, so a later push's list
        // includes the earlier ones too.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The title and text the notification's custom layout shows. */
    private String shown(Notification notification) {
        // The custom RemoteViews is inflated into a throwaway parent to read the texts the user
        // would see.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(R.id.content_bazaar)).getText() + " | "
                + ((TextView) view.findViewById(R.id.content_text)).getText();
    }

    @Test
    public void aNotificationPostsItsTitleAndMessageAndOpensMain() {
        List<Notification> posted = push("type", "Notification", "title", "Holiday", "message", "No games on Sunday");
        assertEquals(1, posted.size());
        assertEquals("Holiday | No games on Sunday", shown(posted.get(0)));
        // getSavedIntent gives the Intent the PendingIntent was built with, without sending it.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void eachNotificationStillOpensMainAfterAnotherWasTapped() throws Exception {
        push("type", "Notification", "title", "First", "message", "One");
        List<Notification> posted = push("type", "Notification", "title", "Second", "message", "Two");
        // The second push's list is walked, and each notification's intent is sent in turn; every
        // send must start MainActivity.
        for (Notification notification : posted) {
            notification.contentIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void aMarketResultPostsOpenJodiAndCloseUnderItsBazar() {
        List<Notification> posted = push("message", "Result Uploaded", "body", "{\"bazar\":\"KALYAN\",\"open_stat\":\"1\","
                + "\"open_digit\":\"123\",\"open_result\":\"6\",\"close_stat\":\"1\",\"close_result\":\"4\",\"close_digit\":\"589\"}");
        // The title is the bazar. The text joins open_digit, then open_result and close_result
        // side by side (6 and 4 give 64), then close_digit.
        assertEquals("KALYAN | 123 - 64 - 589", shown(posted.get(0)));
    }

    @Test
    public void aStarlineResultIsTitledWithItsTime() {
        List<Notification> posted = push("message", "Starline Result", "body",
                "{\"service_time\":\"14:30:00\",\"service_digit\":\"7\",\"service_result\":\"890\"}");
        // A service_time of "14:30:00" appears in the title as 02:30 PM, and the text joins
        // service_digit and service_result.
        assertEquals("STARLINE (02:30 PM) | 7 - 890", shown(posted.get(0)));
    }

    @Test
    public void eachPreferenceOtherThanOnStopsItsKind() {
        SharedPreference preferences = new SharedPreference();
        // An upper-case and a lower-case value other than "ON" are tried, one per preference.
        preferences.save(context, "notification", "OFF");
        preferences.save(context, "star_notification", "off");
        String market = "{\"bazar\":\"KALYAN\",\"open_stat\":\"0\",\"close_stat\":\"0\"}";
        String starline = "{\"service_time\":\"10:00:00\",\"service_digit\":\"5\",\"service_result\":\"140\"}";
        assertEquals(0, push("message", "Result Uploaded", "body", market).size());
        assertEquals(0, push("message", "Starline Result", "body", starline).size());

        preferences.save(context, "notification", "ON");
        // With open_stat and close_stat at "0", the digits show as "*** - ** - ***".
        assertEquals("KALYAN | *** - ** - ***", shown(push("message", "Result Uploaded", "body", market).get(0)));
        // The count of 1 is the market notification from the line above, which the list includes;
        // star_notification still reads "off".
        assertEquals(1, push("message", "Starline Result", "body", starline).size());
    }
}
