package vn.melvivia.pos.scale;

/**
 * The scale gave no weight.
 */
public class ScaleException extends Exception {

    public ScaleException(String msg) {
        super(msg);
    }
}
