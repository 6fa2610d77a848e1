/*
 * Creates the program's tables from the schema.sql classpath resource, but only when the
 * connection's catalog has no table at all, so any existing table skips the whole script. Whole
 * lines starting with two dashes are removed, the rest is split on every semicolon, and each
 * non-blank piece runs as its own statement on one Statement.
 */
package vn.melvivia.pos.forms;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import vn.melvivia.data.loader.Session;

/**
 * The tables of the program, from schema.sql: created when the database has none.
 */
public class DatabaseSchema {

    private DatabaseSchema() {
    }

    public static void createIfEmpty(Session s) throws SQLException, IOException {
        Connection c = s.getConnection();
        try (ResultSet rs = c.getMetaData().getTables(c.getCatalog(), null, "%", new String[]{"TABLE"})) {
            if (rs.next()) {
                return;
            }
        }
        String script;
        try (InputStream in = DatabaseSchema.class.getResourceAsStream("/schema.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Statement stmt = c.createStatement()) {
            for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!sql.isBlank()) {
                    stmt.execute(sql);
                }
            }
        }
    }
}
