/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package app.forms.imaging.jpeg2000.codec.model;

public class Marker  { 
	
 
}
