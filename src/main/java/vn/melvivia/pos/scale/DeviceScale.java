package vn.melvivia.pos.scale;

/**
 * The scale of the till, if one is set.
 */
public class DeviceScale {

    private final Scale m_scale;

    /**
     * @param scale the scale, or null when the till has none
     */
    public DeviceScale(Scale scale) {
        m_scale = scale;
    }

    public boolean existsScale() {
        return m_scale != null;
    }

    /**
     * The weight on the scale, or null when none was given.
     */
    public Double readWeight() throws ScaleException {
        if (m_scale == null) {
            throw new ScaleException("No scale");
        }
        return m_scale.readWeight();
    }
}
