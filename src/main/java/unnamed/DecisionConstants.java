/*
 * Holds noDecision, a single NamedSymbol created once when the class loads.
 */
package unnamed;

public final class DecisionConstants {
    public static final Object noDecision;

    public DecisionConstants() {
    }

    static {
        noDecision = new NamedSymbol("NO_DECISION");
    }
}
