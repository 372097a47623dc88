/*
 * Identity editor for String values: parse returns the text unchanged and format casts the value
 * back to String. A non-String value therefore makes format throw ClassCastException.
 */
package app.binding;

import app.table.KeyRegistry;

final class StringEditor extends BaseEditor
{
	private static final long key = KeyRegistry.combine(
										-3248316677406091255L,
										9055796442728817101L, null).advance(161458347865936L);
		
	/**
	 * Caches the java.lang.String class in ClassRefs on first construction.
	 */
	StringEditor() { super((ClassRefs.stringClass != null? ClassRefs.stringClass:(ClassRefs.stringClass = ClassRefs.classFor("java.lang.String")))); long _k = key ^ 0x41d7d393e06dL; }
	
	protected Object parse(String str) throws IllegalArgumentException { return str; }
	
	protected String format(Object obj) throws IllegalArgumentException { return (String) obj; }
	
}
