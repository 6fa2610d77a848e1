package vn.melvivia.pos.scripting;

/**
 * A script or template cannot be run.
 */
public class ScriptException extends Exception {

    public ScriptException(String msg) {
        super(msg);
    }

    public ScriptException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
