/*
 * Parses text by calling the target type's public constructor that takes one String, and formats
 * values with toString. Any type whose String constructor accepts its own toString output
 * therefore round-trips. The two-argument constructor lets the type given to the base editor
 * differ from the type that is actually constructed.
 */
package app.binding;

import app.table.KeyRegistry;

public class ConstructorEditor extends BaseEditor
{
	private Class type;
	
	private static final long key = KeyRegistry.combine(
										-5861830024690365603L,
										-7514584420168927129L, null).advance(246841157192911L);
	
	public ConstructorEditor(Class type) 
	{
		super(type);
		this.type = type;
	}

	/**
	 * editorType goes to the base editor, while type is the class that parse instantiates.
	 */
	public ConstructorEditor(Class type, Class editorType) 
	{
		super(editorType);
		this.type = type;
	}

	
	protected Object parse(String str) throws IllegalArgumentException
	{ long _k = key ^ 0x2062062e0d2bL;

		try {	
			Class[] paramTypes = new Class[1];
			// The String class is loaded on first use and cached in the static field.
			paramTypes[0] = (stringType != null? stringType:(stringType = loadClass("java.lang.String")));
			return type.getConstructor(paramTypes).newInstance(str);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not deserialize " +
												str + " " + e);
		}
	}
	
	protected String format(Object obj) throws IllegalArgumentException
	{
		return obj.toString();	
	}
	
	static Class stringType;
	
	static Class loadClass(String name) 
	{
		try {
			return Class.forName(name);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}	
	}
}
