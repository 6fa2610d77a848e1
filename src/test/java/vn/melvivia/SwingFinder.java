package vn.melvivia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import vn.melvivia.pos.forms.JRootApp;

/**
 * Reaches the parts of a screen and of its dialogs: fields by name, components by type, buttons
 * by name or text, windows as they open; runs steps on the event thread; opens screens from the
 * menus of the main window.
 */
public final class SwingFinder {

    private SwingFinder() {
    }

    public interface Step {
        void run() throws Exception;
    }

    /**
     * Runs the step on the event thread and waits for it; its error is thrown here.
     */
    public static void onEdt(Step step) throws Exception {
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
    }

    /**
     * The field of that name of the object, declared in its class or a superclass.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static void click(Object o, String button) {
        SwingFinder.<AbstractButton>get(o, button).doClick();
    }

    /**
     * The first component of the type in the container, depth first; null when none.
     */
    public static <T extends Component> T find(Container container, Class<T> type) {
        List<T> found = all(container, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Every component of the type in the container, depth first.
     */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                result.add(type.cast(c));
            }
            if (c instanceof Container) {
                result.addAll(all((Container) c, type));
            }
        }
        return result;
    }

    /**
     * The first button of that name or text in the container, depth first; null when none.
     */
    public static AbstractButton button(Container container, String name) {
        for (AbstractButton b : all(container, AbstractButton.class)) {
            if (name.equals(b.getName()) || name.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Whether the component lies whole inside the area, one of its ancestors.
     */
    public static boolean within(Component c, Container area) {
        return new Rectangle(area.getSize()).contains(SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), area));
    }

    /**
     * Keys typed in the code field of the sales screen, as a scanner sends them.
     */
    public static void type(Object sales, String keys) {
        JTextField price = get(sales, "m_jPrice");
        for (char c : keys.toCharArray()) {
            price.dispatchEvent(new KeyEvent(price, KeyEvent.KEY_RELEASED, 0, 0, 0, c));
        }
    }

    /**
     * The main window shown in a frame of its own.
     */
    public static JFrame show(JRootApp app) throws Exception {
        JFrame[] frame = new JFrame[1];
        onEdt(() -> {
            frame[0] = new JFrame();
            frame[0].setContentPane(app);
            frame[0].setSize(1280, 1000);
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    /**
     * Clicks in turn the buttons of the main window named by the classes, a menu then a screen of
     * it, on the event thread; the view then shown.
     */
    @SuppressWarnings("unchecked")
    public static <T> T menu(JRootApp app, Class<?>... path) throws Exception {
        onEdt(() -> {
            for (Class<?> c : path) {
                button(app, c.getName()).doClick();
            }
        });
        return (T) app.getCurrentView();
    }

    /**
     * Waits up to 10 seconds for a showing window of the type, one that holds a component of the
     * type when the type is not a window.
     */
    public static <T extends Component> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    T found = type.isInstance(w) ? type.cast(w) : find(w, type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(50);
        }
        return fail("no " + type.getSimpleName());
    }
}
