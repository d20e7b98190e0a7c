/*
 * An abstract base class with no members of its own.
 */
package app.forms;

public abstract class PdfBase {

}
