/*
 * Checks that the toggle button, the panel's first child component, shows the hidden details on
 * one click and hides them again on the next.
 */
package app.binding;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class DetailsPanelTest
{
	@Test
	void toggleButtonFlipsTheDetailsAndTwoClicksRestore()
	{
		DetailsPanel panel = new DetailsPanel(new JLabel("details"));
		JButton toggle = (JButton) panel.getComponent(0);
		assertFalse(panel.isDetailsVisible());
		toggle.doClick();
		assertTrue(panel.isDetailsVisible());
		toggle.doClick();
		assertFalse(panel.isDetailsVisible());
	}
}
