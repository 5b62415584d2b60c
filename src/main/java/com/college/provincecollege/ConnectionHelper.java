/*
 * Loads the JDBC settings into one shared Properties when the class is first used, and every
 * connectionclasss call reads them from there. Each call loads the driver class named in the
 * settings and opens a new connection, which the caller owns and must close. The settings are
 * package-visible and can be changed at run time, so a change made after loading applies to the
 * next connection opened.
 */
package com.college.provincecollege;

import android.os.StrictMode;
import android.util.Log;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * Opens a JDBC connection to the college's SQL Server with the driver, url, user and password of
 * connection.properties on the class path. Returns null when the server cannot be reached.
 */
public class ConnectionHelper {

    /**
     * Mutable and package-visible, so entries changed after the static load take effect on the
     * next connectionclasss call.
     */
    static final Properties settings = new Properties();

    static {
        // If the resource is missing, in is null and load throws. The catch then logs and leaves
        // settings empty, so later getProperty calls return null and connectionclasss fails into
        // its null return.
        try (InputStream in = ConnectionHelper.class.getResourceAsStream("/connection.properties")) {
            settings.load(in);
        } catch (Exception e) {
            Log.e("ConnectionHelper", "connection.properties not readable", e);
        }
    }

    public Connection connectionclasss() {
        // Most screens query on the main thread, so network access is allowed there.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            Class.forName(settings.getProperty("driver"));
            return DriverManager.getConnection(settings.getProperty("url"),
                    settings.getProperty("user"), settings.getProperty("password"));
        } catch (Exception e) {
            // Every failure ends here, including a null driver name or an unreachable server, so
            // callers must check the result for null.
            Log.e("ConnectionHelper", "no connection: " + e.getMessage());
            return null;
        }
    }

    /** Closes a connection that may be null or closed already; its statements and results close with it. */
    static void close(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
            Log.e("ConnectionHelper", "close: " + e.getMessage());
        }
    }
}
