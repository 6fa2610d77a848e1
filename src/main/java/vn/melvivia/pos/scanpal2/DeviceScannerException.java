package vn.melvivia.pos.scanpal2;

/**
 * The handheld scanner could not be read.
 */
public class DeviceScannerException extends Exception {

    public DeviceScannerException(String msg) {
        super(msg);
    }

    public DeviceScannerException(Throwable cause) {
        super(cause);
    }
}
