/*
 * Maps an SVG element's "display" attribute onto the visibility of its scene node. applyDisplay
 * trims the attribute and hands it to parseDisplayToken, which turns a case-insensitive keyword
 * into a numeric code. Only the code for "none" hides the node, and every other recognised keyword
 * shows it.
 */
package com.quanenix.imaging.internal.formats.svg.styles;

import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class DisplayParser {

	/**
	 * A keyword's position in this list is the index that parseDisplayToken switches on, so
	 * reordering or inserting entries changes every code after that point.
	 */
	private static final StringIndex displayTokens = new StringIndex(
			"inline", "block", "list-item", "run-in", "compact", "table", "inline-table", "table-row-group",
			"table-header-group", "table-footer-group", "table-row", "table-column-group", "table-column",
			"table-cell", "table-caption", "inherit", "none");

	public static void applyDisplay(SceneNode node, SvgNode element) {
		if (element.attributes.containsKey("display")) {
			String value = StringUtils2.trimWhitespace(element.attributes.getItem("display").toString());

			// One-element array used as an out parameter; it is read only when parsing succeeds.
			int[] result = new int[]{0};
			// An unrecognised value such as "flex" leaves visibility as it was, while "inherit"
			// yields 16 and makes the node visible.
			if (DisplayParser.parseDisplayToken(value, result)) {
				int display = result[0];
				// 15 is the value produced for "none"
				node.setVisible(display != 15);
			}
		}
	}

	// region Parsers
	public static boolean parseDisplayToken(String token, int[] value) {
		// The token is lowercased first, so "None" and "NONE" match too; any lookup result outside
		// 0 to 16 falls through to default.
		switch (displayTokens.indexOf(StringUtils2.toLowerInvariant(token))) {
			case 0:
				value[0] = 0;
				break;
			case 1:
				value[0] = 1;
				break;
			case 2:
				value[0] = 2;
				break;
			case 3:
				value[0] = 3;
				break;
			case 4:
				value[0] = 4;
				break;
			case 5:
				value[0] = 5;
				break;
			case 6:
				value[0] = 6;
				break;
			case 7:
				value[0] = 7;
				break;
			case 8:
				value[0] = 8;
				break;
			case 9:
				value[0] = 9;
				break;
			case 10:
				value[0] = 10;
				break;
			case 11:
				value[0] = 11;
				break;
			case 12:
				value[0] = 12;
				break;
			case 13:
				value[0] = 13;
				break;
			case 14:
				value[0] = 14;
				break;
			// Indices 15 and 16 are swapped: "inherit" (index 15) yields 16 and "none" (index 16)
			// yields 15, while every earlier keyword keeps its own index.
			case 15:
				value[0] = 16;
				break;
			case 16:
				value[0] = 15;
				break;
			default:
				// On failure value[0] is left untouched.
				return false;
		}

		return true;
	}

}
