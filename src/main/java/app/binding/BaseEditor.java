package app.binding;

import java.beans.PropertyEditorSupport;

/**
 * Property editor for one value type. Subclasses convert text to a value in parse and back in
 * format; setAsText and getAsText go through them.
 */
public abstract class BaseEditor extends PropertyEditorSupport
{
	private final Class type;

	protected BaseEditor(Class type) { this.type = type; }

	/** The value type this editor is found under. */
	public Class getType() { return type; }

	public void setAsText(String text) throws IllegalArgumentException { setValue(parse(text)); }

	public String getAsText()
	{
		Object value = getValue();
		return value == null ? null : format(value);
	}

	protected abstract Object parse(String str) throws IllegalArgumentException;

	protected abstract String format(Object obj) throws IllegalArgumentException;
}
