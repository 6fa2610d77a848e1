package vn.melvivia.pos.scripting;

/**
 * Makes a new engine for a script language: "velocity" renders templates, "beanshell" runs
 * scripts.
 */
public class ScriptFactory {

    public static final String VELOCITY = "velocity";
    public static final String BEANSHELL = "beanshell";

    private ScriptFactory() {
    }

    public static ScriptEngine getScriptEngine(String name) throws ScriptException {
        if (VELOCITY.equals(name)) {
            return new ScriptEngineVelocity();
        } else if (BEANSHELL.equals(name)) {
            return new ScriptEngineBeanshell();
        } else {
            throw new ScriptException("Script engine not found: " + name);
        }
    }
}
