/*
 * Singleton created eagerly, whose static isEnabled check reports false in every case.
 */
package optimizer;

public final class GlobalFlags {
    private static GlobalFlags instance = new GlobalFlags();

    public static GlobalFlags getInstance() {
        return instance;
    }

    public static boolean isEnabled() {
        return false;
    }
}
