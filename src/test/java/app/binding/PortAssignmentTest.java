package app.binding;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeSupport;

import org.junit.jupiter.api.Test;

class PortAssignmentTest
{
	public static class Bean
	{
		private int count;
		private String name = "start";

		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public String getName() { return name; }
		public void setName(String name)
		{
			if (name.isEmpty()) throw new IllegalStateException("empty name");
			this.name = name;
		}
	}

	@Test
	void stringChangesReachTheBeanSetters() throws Exception
	{
		Bean bean = new Bean();
		PropertyChangeSupport source = new PropertyChangeSupport(this);
		source.addPropertyChangeListener(new PortAssignment(bean));

		source.firePropertyChange("count", null, "7");
		source.firePropertyChange("name", null, "next");
		assertEquals(7, bean.getCount());
		assertEquals("next", bean.getName());

		source.firePropertyChange("unknown", null, "1");
		source.firePropertyChange("count", null, "not a number");
		source.firePropertyChange("name", null, "");
		assertEquals(7, bean.getCount());
		assertEquals("next", bean.getName());
	}
}
