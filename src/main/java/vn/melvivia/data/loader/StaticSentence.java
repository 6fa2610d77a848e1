/*
 * A PreparedSentence under another name: both constructors pass their arguments straight to the
 * matching PreparedSentence constructors.
 */
package vn.melvivia.data.loader;

/**
 * SQL without parameters.
 */
public class StaticSentence extends PreparedSentence {

    public StaticSentence(Session s, String sentence, SerializerWrite serwrite, SerializerRead serread) {
        super(s, sentence, serwrite, serread);
    }

    public StaticSentence(Session s, String sentence) {
        super(s, sentence);
    }
}
