package app.binding;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel with a toggle button above a details section; the button shows and hides the section.
 * The section starts hidden.
 */
public class DetailsPanel extends JPanel
{
	private final Component details;

	public DetailsPanel(Component details)
	{
		super(new BorderLayout());
		this.details = details;
		details.setVisible(false);
		add(new JButton(new ToggleDetailsAction(this)), BorderLayout.NORTH);
		add(details, BorderLayout.CENTER);
	}

	public boolean isDetailsVisible() { return details.isVisible(); }

	public void setDetailsVisible(boolean visible)
	{
		details.setVisible(visible);
		revalidate();
	}
}
