/*
 * Feeds property change events to a PortAssignment bound to a bean, checks that string values
 * reach the typed setters, and checks that bad events leave the bean unchanged with only one of
 * them logged.
 */
package app.binding;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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
			// An empty name makes this setter throw, which the test expects to see logged as an
			// InvocationTargetException.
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

		// "7" arrives as a string and reaches setCount as the int 7.
		source.firePropertyChange("count", null, "7");
		source.firePropertyChange("name", null, "next");
		assertEquals(7, bean.getCount());
		assertEquals("next", bean.getName());

		List<Throwable> logged = new ArrayList<>();
		Handler h = new Handler() {
			public void publish(LogRecord r) { logged.add(r.getThrown()); }
			public void flush() { }
			public void close() { }
		};
		// The logger is cut off from its parents and given a collecting handler so records can be
		// counted; the finally block restores it even if an event throws.
		Logger log = Logger.getLogger("app.binding");
		log.setUseParentHandlers(false);
		log.addHandler(h);
		try {
			source.firePropertyChange("unknown", null, "1");
			source.firePropertyChange("count", null, "not a number");
			source.firePropertyChange("name", null, "");
		} finally {
			log.removeHandler(h);
			log.setUseParentHandlers(true);
		}
		assertEquals(7, bean.getCount());
		assertEquals("next", bean.getName());
		// Of the three bad events only the failing setter leaves a record; the unknown property
		// and the unparsable number log nothing.
		assertEquals(1, logged.size());
		assertInstanceOf(InvocationTargetException.class, logged.get(0));
	}
}
