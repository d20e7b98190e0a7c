/*
 * RefWrapper subclass adding no fields or methods of its own.
 */
package app.forms.core.records;

public class Wrapper extends RefWrapper {
}
