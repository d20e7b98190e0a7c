/*
 * Process-wide name-to-animation lookup kept in one static map, where register adds entries keyed
 * by getName and find returns null for names never registered.
 */
package app.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementRegistry {

    private static Map<String, NamedAnimation> elements = new HashMap<>();

    public static NamedAnimation find(String name) {
        return elements.get(name);
    }

    /**
     * Animations register
     *
     * @param items list
     */
    public static void register(List<NamedAnimation> items) {
        // A null or empty list is ignored.
        if (items == null || items.size() <= 0) {
            return;
        }
        for (NamedAnimation namedAnimation : items) {
            if (namedAnimation == null) {
                continue;
            }
            // A repeated name replaces the earlier entry, so the last one registered wins.
            elements.put(namedAnimation.getName(), namedAnimation);
        }
    }
}
