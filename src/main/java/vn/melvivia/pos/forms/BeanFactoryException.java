package vn.melvivia.pos.forms;

/**
 * A bean could not be made.
 */
public class BeanFactoryException extends Exception {

    public BeanFactoryException(String msg) {
        super(msg);
    }

    public BeanFactoryException(Throwable cause) {
        super(cause);
    }
}
