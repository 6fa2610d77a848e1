/*
 * Renders Velocity templates through a single VelocityEngine shared by every instance, while each
 * instance keeps its own context of put values. The first constructor call starts the engine, and
 * eval renders the given source against this instance's context into a string.
 */
package vn.melvivia.pos.scripting;

import java.io.StringWriter;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;

/**
 * Renders a Velocity template; eval gives the rendered text.
 */
class ScriptEngineVelocity implements ScriptEngine {

    /**
     * Shared by all instances, written only under the class lock in the constructor.
     */
    private static VelocityEngine m_ve;

    private final VelocityContext c = new VelocityContext();

    ScriptEngineVelocity() throws ScriptException {
        synchronized (ScriptEngineVelocity.class) {
            if (m_ve == null) {
                try {
                    VelocityEngine ve = new VelocityEngine();
                    ve.init();
                    // Stored only after init succeeds, so a failed start leaves m_ve null and the
                    // next construction tries again.
                    m_ve = ve;
                } catch (VelocityException e) {
                    throw new ScriptException("Cannot start Velocity", e);
                }
            }
        }
    }

    @Override
    public void put(String key, Object value) {
        c.put(key, value);
    }

    @Override
    public Object eval(String src) throws ScriptException {
        StringWriter w = new StringWriter();
        try {
            // "velocity" is the name the engine gives this inline template in its messages.
            m_ve.evaluate(c, w, "velocity", src);
        } catch (VelocityException e) {
            throw new ScriptException(e.getMessage(), e);
        }
        return w.toString();
    }
}
