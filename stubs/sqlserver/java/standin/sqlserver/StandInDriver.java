package standin.sqlserver;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the college's Microsoft SQL Server, which can't run on this machine: a JDBC
 * driver for jdbc:standin:sqlserver: URLs that runs the app's T-SQL on an in-memory H2 database
 * in its MSSQLServer mode. On the first connection it creates the tables of the app's own
 * src/main/sql/schema.sql. Statements pass through TSql, which rewrites what H2 does not take.
 */
public class StandInDriver implements Driver {
    static final String PREFIX = "jdbc:standin:sqlserver:";
    static final String H2_URL = "jdbc:h2:mem:college;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
            + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;NON_KEYWORDS=ROW";
    private static boolean created;

    static {
        try {
            DriverManager.registerDriver(new StandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Every connection opens the same named in-memory H2 database, which DB_CLOSE_DELAY=-1
        // keeps open, so rows written through one connection are seen by all of them for the life
        // of the JVM. The URL's server part and the info properties are never used.
        Connection h2 = new org.h2.Driver().connect(H2_URL, new Properties());
        try (Statement st = h2.createStatement()) {
            synchronized (StandInDriver.class) {
                if (!created) {
                    st.execute("CREATE SCHEMA IF NOT EXISTS dbo");
                    st.execute("SET SCHEMA dbo");
                    st.execute("CREATE ALIAS IF NOT EXISTS MSCONVERT FOR 'standin.sqlserver.TSql.convert'");
                    st.execute("CREATE ALIAS IF NOT EXISTS MSDATEDIFF FOR 'standin.sqlserver.TSql.dateDiff'");
                    File schema = new File(System.getProperty("basedir", "."), "src/main/sql/schema.sql");
                    String ddl = new String(Files.readAllBytes(schema.toPath()), StandardCharsets.UTF_8);
                    for (String sql : ddl.replaceAll("--[^\n]*", "").split(";")) {
                        if (!sql.trim().isEmpty()) {
                            st.execute(sql);
                        }
                    }
                    created = true;
                }
            }
            st.execute("SET SCHEMA dbo");
        } catch (java.io.IOException e) {
            throw new SQLException("schema not readable", e);
        }
        return wrap(Connection.class, h2);
    }

    /** Hands every call on to H2, translating SQL text and month-first date parameters. */
    static <T> T wrap(Class<T> type, Object target) {
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            // Only SQL given to prepareStatement is rewritten. Text run through createStatement
            // reaches H2 as written, whereas SQL Server takes T-SQL either way.
            if (name.equals("prepareStatement") && args[0] instanceof String) {
                args[0] = TSql.translate((String) args[0]);
            }
            // A string parameter shaped like a month-first date is bound as a date here, whatever
            // column it meets, and a bad day or month fails at once. The real driver sends the
            // text as given and lets the server convert it when the statement runs.
            if (name.equals("setString") && args[1] != null) {
                Object date = TSql.usDate((String) args[1]);
                if (date != null) {
                    return PreparedStatement.class.getMethod("setDate", int.class, java.sql.Date.class)
                            .invoke(target, args[0], date);
                }
            }
            try {
                Object result = method.invoke(target, args);
                return name.equals("prepareStatement") ? wrap(PreparedStatement.class, result) : result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return type.cast(Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[]{type}, handler));
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getGlobal();
    }
}
