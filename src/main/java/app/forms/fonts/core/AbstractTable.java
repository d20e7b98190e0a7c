/*
 * Empty abstract base type whose only member is a package-private no-argument constructor.
 */
package app.forms.fonts.core;

abstract class AbstractTable {
  
  
   AbstractTable() {
   }   
}
