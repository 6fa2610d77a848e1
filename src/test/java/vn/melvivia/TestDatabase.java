package vn.melvivia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import vn.melvivia.data.loader.SerializerReadString;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.pos.forms.JRootApp;
import vn.melvivia.pos.forms.StartPOS;

/**
 * A database of a test's own, made anew with the program's schema, and the main window on it;
 * statements run on it.
 */
public class TestDatabase {

    private static final String SERVER = "jdbc:mariadb://127.0.0.1:3306/";

    private TestDatabase() {
    }

    /**
     * The settings of the program, pointed at a new empty database melvivia_test_name.
     */
    public static Properties newProperties(String name) throws Exception {
        String db = "melvivia_test_" + name.toLowerCase();
        try (Connection c = DriverManager.getConnection(SERVER, "root", ""); Statement st = c.createStatement()) {
            st.execute("DROP DATABASE IF EXISTS " + db);
            st.execute("CREATE DATABASE " + db + " CHARACTER SET utf8mb4");
        }
        Properties props = StartPOS.loadProperties(null);
        props.setProperty("db.URL", SERVER + db);
        props.setProperty("db.user", "root");
        props.setProperty("db.password", "");
        return props;
    }

    /**
     * A session on a new database holding the program's tables.
     */
    public static Session newSession(String name) throws Exception {
        return StartPOS.openSession(newProperties(name));
    }

    /**
     * The main window on a new database, as the start makes it, with these settings (name, value,
     * ...).
     */
    public static JRootApp newRootApp(String name, String... settings) throws Exception {
        Properties props = newProperties(name);
        for (int i = 0; i < settings.length; i += 2) {
            props.setProperty(settings[i], settings[i + 1]);
        }
        return new JRootApp(props, StartPOS.openSession(props));
    }

    /**
     * Runs the statement on the database of the main window.
     */
    public static void sql(JRootApp app, String sql) throws Exception {
        new StaticSentence(app.getSession(), sql).exec();
    }

    /**
     * The first column of the rows the query gives, as strings.
     */
    @SuppressWarnings("unchecked")
    public static List<String> query(JRootApp app, String sql) throws Exception {
        return new StaticSentence(app.getSession(), sql, null, SerializerReadString.INSTANCE).list();
    }
}
