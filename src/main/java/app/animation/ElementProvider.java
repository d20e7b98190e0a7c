/*
 * Supplies a list of named animations, the shape ElementRegistry.register accepts.
 */
package app.animation;

import java.util.List;

public interface ElementProvider {

    List<NamedAnimation> getItems();
}
