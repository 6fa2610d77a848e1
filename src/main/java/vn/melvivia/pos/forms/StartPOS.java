/*
 * Runs loadProperties, openSession and then the window build in that order, so the tables exist
 * before any screen uses them. The settings and database work run on the main thread, and only the
 * frame is built on the Swing event thread. A failure before then prints the stack trace, shows an
 * error dialog unless the machine is headless, and exits with status 1.
 */
package vn.melvivia.pos.forms;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import vn.melvivia.data.loader.Session;

/**
 * Starts the program: reads the settings, opens the database, creates its tables when it has
 * none, and shows the main window.
 *
 * The settings are pos.properties from the classpath, overridden by the file named as the first
 * argument, if any.
 */
public class StartPOS {

    private StartPOS() {
    }

    public static Properties loadProperties(String file) throws IOException {
        Properties props = new Properties();
        try (InputStream in = StartPOS.class.getResourceAsStream("/pos.properties")) {
            props.load(in);
        }
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                // Loading into the same Properties overwrites matching keys, so the file wins over
                // the classpath defaults: a db.URL in both gives the file's value.
                props.load(in);
            }
        }
        return props;
    }

    public static Session openSession(Properties props) throws Exception {
        Session session = new Session(props.getProperty("db.URL"), props.getProperty("db.user"), props.getProperty("db.password"));
        DatabaseSchema.createIfEmpty(session);
        return session;
    }

    public static void main(String[] args) {
        try {
            Properties props = loadProperties(args.length > 0 ? args[0] : null);
            Session session = openSession(props);
            // Exceptions thrown inside this lambda happen later on the event thread, outside the
            // catch below.
            SwingUtilities.invokeLater(() -> {
                JFrame frame = new JFrame(props.getProperty("machine.hostname"));
                JRootApp root = new JRootApp(props, session);
                frame.setContentPane(root);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // Sizes the frame to the usable desktop area that the graphics environment
                // reports.
                frame.setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
                frame.setVisible(true);
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!java.awt.GraphicsEnvironment.isHeadless()) {
                JOptionPane.showMessageDialog(null, e.toString(), "Melvivia POS", JOptionPane.ERROR_MESSAGE);
            }
            System.exit(1);
        }
    }
}
