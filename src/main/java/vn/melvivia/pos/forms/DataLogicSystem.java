/*
 * Reads program resources from the classpath under one templates folder and keeps the shown or
 * hidden state of two sales-screen panels in the UIFLAGS table. A text resource is read whole as
 * UTF-8 from its name plus .xml, and an image is read through ImageUtils from its name plus .png.
 * The four panel getters and setters share getFlag and setFlag, which run prepared statements on
 * the session that init stores, so init must run before any flag call. The resource methods never
 * touch the session.
 */
package vn.melvivia.pos.forms;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import vn.melvivia.basic.BasicException;
import vn.melvivia.data.loader.DataParams;
import vn.melvivia.data.loader.DataRead;
import vn.melvivia.data.loader.ImageUtils;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SerializerRead;
import vn.melvivia.data.loader.SerializerWriteParams;
import vn.melvivia.data.loader.SerializerWriteString;
import vn.melvivia.data.loader.Session;

/**
 * The named resources of the program (templates, layouts, scripts and images shipped under
 * vn/melvivia/pos/templates) and the saved visibility of the sales screen's panels.
 */
public class DataLogicSystem extends BeanFactoryDataSingle {

    /**
     * The leading slash makes each lookup start at the classpath root rather than at this class's
     * package, and the trailing slash lets a resource name be appended directly.
     */
    private static final String RESOURCES = "/vn/melvivia/pos/templates/";

    /**
     * The flag methods need this set by init.
     */
    protected Session s;

    @Override
    public void init(Session s) {
        this.s = s;
    }

    /**
     * The text of the resource, null when there is none.
     */
    public String getResourceAsXML(String name) {
        // getResourceAsStream gives null for a missing resource; try-with-resources skips closing
        // a null resource, and it closes a real stream even when reading fails.
        try (InputStream in = DataLogicSystem.class.getResourceAsStream(RESOURCES + name + ".xml")) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A failed read is reported the same way as a missing resource, as null.
            return null;
        }
    }

    /**
     * The image of the resource, null when there is none.
     */
    public BufferedImage getResourceAsImage(String name) {
        return ImageUtils.readImage(RESOURCES + name + ".png");
    }

    public boolean getRightPanelVisible() throws BasicException {
        return getFlag("rightpanel");
    }

    public void setRightPanelVisible(boolean visible) throws BasicException {
        setFlag("rightpanel", visible);
    }

    public boolean getBottomPanelVisible() throws BasicException {
        return getFlag("bottompanel");
    }

    public void setBottomPanelVisible(boolean visible) throws BasicException {
        setFlag("bottompanel", visible);
    }

    /**
     * A panel is visible until it is hidden.
     */
    private boolean getFlag(String name) throws BasicException {
        // The name is the only bound parameter, and the reader turns column 1 of the matching row
        // into a Boolean.
        Boolean visible = (Boolean) new PreparedSentence(s, "SELECT VISIBLE FROM UIFLAGS WHERE NAME = ?", SerializerWriteString.INSTANCE, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return dr.getBoolean(1);
            }
        }).find(name);
        // A null result counts as visible, so only a stored false hides the panel.
        return visible == null || visible;
    }

    private void setFlag(final String name, final boolean visible) throws BasicException {
        // REPLACE INTO writes the name and flag in one statement, so the same call saves the flag
        // the first time and every later time.
        new PreparedSentence(s, "REPLACE INTO UIFLAGS (NAME, VISIBLE) VALUES (?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                // Parameter indexes follow the placeholder order: the name first, the flag second.
                setString(1, name);
                setBoolean(2, visible);
            }
        });
    }
}
