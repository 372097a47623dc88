/*
 * Reports whether an object is currently in a valid state.
 */
package app.binding;

public interface Validator
{
	
	public boolean isValid();
	
}
