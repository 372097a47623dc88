/*
 * Swing action that flips the visibility of a details panel each time it fires, by reading the
 * panel's current state and setting the opposite.
 */
package app.binding;

import app.table.KeyRegistry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ToggleDetailsAction extends AbstractAction
{
	
	private final DetailsPanel panel;
	
	private static final long key = KeyRegistry.combine(
										2408439332177900798L,
										-3912568265942343031L, null).advance(55644814328630L);
	
	ToggleDetailsAction(DetailsPanel panel) {
		// "TOGGLE_DETAILS" serves as the action's name here and as its action command below.
		super("TOGGLE_DETAILS");
		long _k = key ^ 0x4e65d396148cL; this.panel = panel;

		putValue(ACTION_COMMAND_KEY, "TOGGLE_DETAILS");
	}

	public void actionPerformed(ActionEvent e) {
		panel.setDetailsVisible(!panel.isDetailsVisible());
	}

}
