package vn.melvivia.pos.scale;

/**
 * A weighing device.
 */
public interface Scale {

    public Double readWeight() throws ScaleException;
}
