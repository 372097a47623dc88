package app.binding;

import java.lang.invoke.MethodType;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts text to values, with the editor found for the value type: the string, class, color and
 * font editors, else a ConstructorEditor for a type with a public String constructor. A primitive
 * type is built through its wrapper.
 */
public class ValueConverter
{
	/** Editor by type; null for a type found to have none. */
	private final Map editors = new HashMap();

	public ValueConverter()
	{
		add(new StringEditor());
		add(new ClassEditor());
		add(new ColorEditor());
		add(new FontEditor());
	}

	private void add(BaseEditor editor) { editors.put(editor.getType(), editor); }

	/** Returns the editor for type, or null when it has none. */
	BaseEditor editorFor(Class type)
	{
		if (editors.containsKey(type)) return (BaseEditor) editors.get(type);
		Class built = type.isPrimitive() ? MethodType.methodType(type).wrap().returnType() : type;
		BaseEditor editor = null;
		try {
			built.getConstructor(String.class);
			editor = new ConstructorEditor(built, type);
		} catch (NoSuchMethodException ex) { }
		editors.put(type, editor);
		return editor;
	}

	/** Returns text converted to a value of type, or null when it can't be converted. */
	public Object parse(String text, Class type)
	{
		BaseEditor editor = editorFor(type);
		if (editor == null || text == null) return null;
		try {
			return editor.parse(text);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
}
