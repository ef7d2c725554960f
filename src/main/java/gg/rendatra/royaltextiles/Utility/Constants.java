/*
 * Holds keys and values used for notifications; CLEAR_NOTIFICATION is what PrefManager stores and
 * returns when no notification message is set.
 */
package gg.rendatra.royaltextiles.Utility;

public class Constants {
    public static String TOKEN = "TOKEN_NOTIFICATION";
    public static int FROM_NOTIFICATIONS = 15;
    public static String NotificationMessage = "NotificationMessage";
    public static String NotificationString = "NotificationString";
    public static String CLEAR_NOTIFICATION = "-1";
}
