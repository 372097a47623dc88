package app.binding;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds a bean to string property changes: each change that reaches it is converted and written
 * onto the bean property of the same name, through a BeanPropertyWriter.
 */
public class PortAssignment implements PropertyChangeListener
{
	/** The bean's writable properties by name. */
	private final Map descriptors = new HashMap();

	private final BeanPropertyWriter writer;

	public PortAssignment(Object bean) throws IntrospectionException
	{
		PropertyDescriptor[] ds = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
		for (int i = 0; i < ds.length; i++)
			if (ds[i].getWriteMethod() != null) descriptors.put(ds[i].getName(), ds[i]);
		writer = new BeanPropertyWriter(this, bean, descriptors, new ValueConverter());
	}

	public void propertyChange(PropertyChangeEvent e) { writer.propertyChange(e); }

	static Map descriptors(PortAssignment assignment) { return assignment.descriptors; }
}
