/*
 * Option that receives a result together with the FlagKey identifying it.
 */
package app.forms.imaging.core;

public abstract class ResultHandler extends NamedOption
{
	public abstract void handleResult(Object result, FlagKey identifier);
}
