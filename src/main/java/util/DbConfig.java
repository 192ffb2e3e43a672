package util;

/**
 * Static, so one value is shared by every screen; null until assigned.
 */
public class DbConfig {
    // the album table the player lists, set when an album card is tapped
    public static String tableName;
}
