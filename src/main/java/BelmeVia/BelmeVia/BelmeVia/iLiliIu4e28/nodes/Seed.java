package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Keeps no state.
 */
public final class Seed {

    // The value is not stored.
    public Seed(int val) {
    }

}
