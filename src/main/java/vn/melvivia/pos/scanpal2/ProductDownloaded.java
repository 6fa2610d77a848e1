package vn.melvivia.pos.scanpal2;

/**
 * One product read from the handheld scanner: its code and the quantity counted.
 */
public class ProductDownloaded {

    private final String m_sCode;
    private final double m_dQuantity;

    public ProductDownloaded(String code, double quantity) {
        m_sCode = code;
        m_dQuantity = quantity;
    }

    public String getCode() {
        return m_sCode;
    }

    public double getQuantity() {
        return m_dQuantity;
    }
}
