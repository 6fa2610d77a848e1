package vn.melvivia.pos.scanpal2;

/**
 * A handheld scanner whose counted products are downloaded in a batch.
 */
public interface DeviceScanner {

    public void connectDevice() throws DeviceScannerException;

    public void disconnectDevice();

    public void startDownloadProduct() throws DeviceScannerException;

    /**
     * The next product, or null when all are read.
     */
    public ProductDownloaded recieveProduct() throws DeviceScannerException;
}
