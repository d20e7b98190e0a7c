/*
 * Encoder subclass that adds nothing, so its code is 3 and its buffer starts empty.
 */
package app.forms.core.shapes;

public class Pen extends Encoder {
}
