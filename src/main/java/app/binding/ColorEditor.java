/*
 * Converts colors to and from hex strings that start with a marker character, such as "#ff8000",
 * or "#ff800080" with alpha. Parsing drops the first character and reads six hex digits of RGB
 * plus any trailing alpha digits. Formatting writes two-digit red, green and blue and adds alpha
 * only when the color is not fully opaque.
 */
package app.binding;

import app.table.KeyRegistry;

import java.awt.Color;

final class ColorEditor extends BaseEditor
{
	private static final long key = KeyRegistry.combine(
										4448575958873254625L,
										879266481841993379L, null).advance(28085659082648L);
		
	ColorEditor() { super((ClassRefs.colorClass != null? ClassRefs.colorClass:(ClassRefs.colorClass = ClassRefs.classFor("java.awt.Color")))); long _k = key ^ 0x26cb527e0115L; }
	
	protected Object parse(String str) throws IllegalArgumentException
	{ long _k = key ^ 0x19ea968bd4aaL;

		int rgb, alpha;
		// The first character, normally '#', is skipped without being checked.
		String colorString = str.substring(1);
		// More than six digits means trailing alpha: "ff000080" gives red 255, green 0, blue 0 and
		// alpha 128.
		if (colorString.length() > 6)
		{
			rgb = Integer.parseInt(colorString.substring(0,6), 16);
			alpha = Integer.parseInt(colorString.substring(6), 16);
			return new Color(
				(rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, alpha);
		}
		else return Color.decode("0x" + colorString);
	}
	
	protected String format(Object obj) throws IllegalArgumentException
	{
		Color c = (Color) obj;
		StringBuffer buf = new StringBuffer(7);
		buf.append('#');
		String red = Integer.toHexString(c.getRed());
		// Single hex digits are zero-padded, so a red value of 10 becomes "0a".
		if (red.length() == 1) buf.append('0');
		buf.append(red);

		String green = Integer.toHexString(c.getGreen());
		if (green.length() == 1) buf.append('0');
		buf.append(green);

		String blue = Integer.toHexString(c.getBlue());
		if (blue.length() == 1) buf.append('0');
		buf.append(blue);

		int a = c.getAlpha();
		// Opaque colors (alpha 255) omit the alpha pair, which matches the six-digit parse branch.
		if (a < 255)
		{
			String alpha = Integer.toHexString(a);
			if (alpha.length() == 1) buf.append('0');
			buf.append(alpha);
		}
		
		return buf.toString();
	}
}
