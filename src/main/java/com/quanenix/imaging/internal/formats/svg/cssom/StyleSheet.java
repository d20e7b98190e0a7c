package com.quanenix.imaging.internal.formats.svg.cssom;

import java.util.ArrayList;

/**
 * The top-level rules of a style sheet, in source order.
 */
public final class StyleSheet {
	private final ArrayList<CssRule> rules = new ArrayList<CssRule>();

	public void addRule(CssRule rule) {
		rules.add(rule);
	}

	/** The rule at index, or null when there is none. */
	public CssRule getRule(int index) {
		return index >= 0 && index < rules.size() ? rules.get(index) : null;
	}

	public int getRuleCount() {
		return rules.size();
	}
}
