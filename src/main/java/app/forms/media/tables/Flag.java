/*
 * An enabled switch and an int priority, false and zero by default.
 */
package app.forms.media.tables;

final class Flag {
	public boolean enabled;
	public int priority;

	public Flag(){
		enabled = false;
		priority = 0;
	}
	
}
