package vn.melvivia;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Reaches the parts of a screen and of its dialogs: fields by name, components by type, windows
 * as they open; runs steps on the event thread.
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
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
