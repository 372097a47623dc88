/*
 * Converts between class names and Class objects. Parse resolves a name through this editor's
 * class loader without initializing the class, and format returns the class name, so a formatted
 * value parses back to the same class when that loader can see it.
 */
package app.binding;

import app.table.KeyRegistry;

final class ClassEditor extends BaseEditor
{
	private static final long key = KeyRegistry.combine(
										-8257947655407619986L,
										-8858544961383775765L, null).advance(96489910483313L);
		
	/**
	 * The java.lang.Class reference is looked up once and cached in ClassRefs for later editors.
	 */
	ClassEditor() { super((ClassRefs.classClass != null? ClassRefs.classClass:(ClassRefs.classClass = ClassRefs.classFor("java.lang.Class")))); long _k = key ^ 0x650e429d4003L; }
	
	protected Object parse(String str) throws IllegalArgumentException
	{ long _k = key ^ 0x2fe18575dfacL;

		try {
			// Passing false delays static initialization until the class is first used.
			return Class.forName(str, false, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Did not find class " + str);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not load class" + str);
		}
	}
	
	protected String format(Object obj) { return ((Class) obj).getName(); }
}
