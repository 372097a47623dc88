/*
 * Converts fonts to and from text of the form family-STYLE-size, such as "Dialog-BOLDITALIC-12".
 * Parsing is handed to Font.decode. Formatting writes the family, the style names and the point
 * size, separated by hyphens.
 */
package app.binding;

import app.table.KeyRegistry;

import java.awt.Font;

final class FontEditor extends BaseEditor
{		
	private static final long key = KeyRegistry.combine(
										1821437496188880408L,
										1490446322176922123L, null).advance(82078263016056L);
	
	FontEditor() { super((ClassRefs.fontClass != null? ClassRefs.fontClass:(ClassRefs.fontClass = ClassRefs.classFor("java.awt.Font")))); long _k = key ^ 0x23979ffe2bc2L; }
	
	protected Object parse(String str) throws IllegalArgumentException
	{
		return Font.decode(str);
	}
	
	protected String format(Object val) throws IllegalArgumentException
	{ long _k = key ^ 0x381bf4b1a72fL;

		Font font = (Font) val;
		StringBuffer buf = new StringBuffer(50);
		
			buf.append(font.getFamily());
			buf.append('-');
			// A plain font writes "PLAIN"; the bold and italic flags each append their own name,
			// so a font with both gives "BOLDITALIC".
			if (font.getStyle() == Font.PLAIN) buf.append("PLAIN");
			if ((font.getStyle() & Font.BOLD) == Font.BOLD) buf.append("BOLD");
			if ((font.getStyle() & Font.ITALIC) == Font.ITALIC) buf.append("ITALIC");
			buf.append('-');
			// getSize gives the point size as an integer.
			buf.append(font.getSize());
		return buf.toString();
	}
}
