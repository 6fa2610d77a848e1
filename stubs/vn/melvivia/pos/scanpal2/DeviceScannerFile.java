package vn.melvivia.pos.scanpal2;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the handheld scanner: this till has none attached, so a download reads the
 * products counted from a text file, one "code,quantity" per line (blank lines are skipped).
 * A line that is not of that form is a scanner error.
 */
public class DeviceScannerFile implements DeviceScanner {

    private final String m_sFile;
    private BufferedReader m_in;

    public DeviceScannerFile(String file) {
        m_sFile = file;
    }

    @Override
    public void connectDevice() throws DeviceScannerException {
        try {
            m_in = Files.newBufferedReader(Paths.get(m_sFile), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DeviceScannerException(e);
        }
    }

    @Override
    public void disconnectDevice() {
        try {
            if (m_in != null) {
                m_in.close();
            }
        } catch (IOException e) {
            // nothing left to read
        }
        m_in = null;
    }

    @Override
    public void startDownloadProduct() throws DeviceScannerException {
        if (m_in == null) {
            throw new DeviceScannerException("Not connected");
        }
    }

    @Override
    public ProductDownloaded recieveProduct() throws DeviceScannerException {
        try {
            String line = m_in.readLine();
            while (line != null && line.trim().isEmpty()) {
                line = m_in.readLine();
            }
            if (line == null) {
                return null;
            }
            String[] fields = line.split(",");
            if (fields.length != 2) {
                throw new DeviceScannerException("Not a product: " + line);
            }
            return new ProductDownloaded(fields[0].trim(), Double.parseDouble(fields[1].trim()));
        } catch (IOException | NumberFormatException e) {
            throw new DeviceScannerException(e);
        }
    }
}
