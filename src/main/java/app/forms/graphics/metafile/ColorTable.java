/*
 * Plain holder for an array of colours and an int count.
 */
package app.forms.graphics.metafile;

import java.awt.Color;

final class ColorTable
{

	Color[] colors;
	int count;

}
