/*
 * Holds the notification id, pending-intent request code and Bundle keys shared between the radio
 * service and its client.
 */
package tv.lannemex.streamservice;

public class StreamConstants
{
  public static int NOTIFICATION_ID        = 2;
  public static int PENDING_REQUEST_CODE   = 1;
  public static String PLAYER_RUNNING_KEY  = "PLAYER_RUNNING";
  public static String SERVICE_RUNNING_KEY = "SERVICE_RUNNING";
  public static String TOAST_KEY           = "TOAST";
}
