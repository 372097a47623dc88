/*
 * Round-trips text through each property editor, expects IllegalArgumentException for text that
 * cannot be parsed, and checks that ValueConverter picks an editor by the target type.
 */
package app.binding;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import org.junit.jupiter.api.Test;

class EditorsTest
{
	/**
	 * Parses the text, checks the value, then formats it again, so each sample must already be in
	 * the form the editor writes.
	 */
	private static void roundTrip(BaseEditor editor, String text, Object value)
	{
		editor.setAsText(text);
		assertEquals(value, editor.getValue());
		assertEquals(text, editor.getAsText());
	}

	@Test
	void eachEditorTurnsTextIntoItsValueAndBack()
	{
		roundTrip(new StringEditor(), "abc", "abc");
		roundTrip(new ClassEditor(), "java.util.List", List.class);
		roundTrip(new ColorEditor(), "#ff000080", new Color(255, 0, 0, 128));
		// Without an alpha pair the colour parses as opaque and is written back with six hex
		// digits.
		roundTrip(new ColorEditor(), "#0a0b0c", new Color(10, 11, 12));
		roundTrip(new FontEditor(), "Serif-BOLDITALIC-12", new Font("Serif", Font.BOLD | Font.ITALIC, 12));
		roundTrip(new ConstructorEditor(Integer.class, int.class), "42", 42);
	}

	@Test
	void badTextThrowsIllegalArgumentException()
	{
		assertThrows(IllegalArgumentException.class, () -> new ClassEditor().setAsText("no.such.Type"));
		assertThrows(IllegalArgumentException.class, () -> new ColorEditor().setAsText("#zz"));
		assertThrows(IllegalArgumentException.class, () -> new ConstructorEditor(Integer.class).setAsText("x"));
	}

	@Test
	void converterPicksTheEditorForTheTypeOrGivesNull()
	{
		ValueConverter c = new ValueConverter();
		assertEquals(Color.GREEN, c.parse("#00ff00", Color.class));
		assertEquals(42, c.parse("42", int.class));
		assertEquals(new java.math.BigDecimal("1.5"), c.parse("1.5", java.math.BigDecimal.class));
		// Object has no editor and "x" is no int, so both calls give null instead of throwing.
		assertNull(c.parse("42", Object.class));
		assertNull(c.parse("x", int.class));
	}
}
