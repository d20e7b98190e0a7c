package app.collection;

/**
 * Abstract interface/class for nodes.
 *
 * Provides common functionality of all complex structures.
 */
public interface NodeView extends Element2, ObjectCollection, ByteSink {

  /**
   * Gets a subelement by name.
   *
   * @param name The name without prefix.
   */
  Element2 findChildByName(String name);
  
  // region Abstract Methods
  
  /**
   * Gets the underlying enumeration type of this element.
   */
  @Override
  int getType();
}
