package vn.melvivia.basic;

/**
 * Checked error of the data layer and of the screens built on it.
 */
public class BasicException extends Exception {

    public BasicException() {
        super();
    }

    public BasicException(String msg) {
        super(msg);
    }

    public BasicException(Throwable cause) {
        super(cause);
    }

    public BasicException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
