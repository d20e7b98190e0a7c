/*
 * Carries one symbol lookup between evaluate and a SymbolHandler: evaluate sets the name, value 0
 * and index 0, then reads back the value and the index, where 1 marks the name undefined.
 */
package app.graphics.core.engine.vector.shape.expression;

import app.forms.common.runtime.interop.system.core.DefaultInstance;

public class VariableLookup extends DefaultInstance
{
	private double value;
	private String name;
	private int index;

	public void setIndex(int value)
	{
		this.index = value;
	}

	public String getName()
	{
		return this.name;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return this.value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public int getIndex() {
		return this.index;
	}
}
