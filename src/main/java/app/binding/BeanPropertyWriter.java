/*
 * Listens for property change events and writes each new value into a bean's matching property.
 * The event's property name selects a descriptor from the assignment's descriptor map, and the
 * converter turns the new text into the setter's parameter type. The setter is then called
 * reflectively on the bean, and reflective failures go to the error log instead of propagating to
 * the event source.
 */
package app.binding;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

final class BeanPropertyWriter implements PropertyChangeListener
{
	
	private final PortAssignment assignment;
	
	private Object bean;
	private Map descriptors;
	private ValueConverter converter;
	
	BeanPropertyWriter(PortAssignment assignment, Object bean, Map descriptors,
					   ValueConverter converter)
	{
		this.assignment = assignment;
		this.bean = bean;
		this.converter = converter;
	}


	public void propertyChange(PropertyChangeEvent e) 
	{
		// A property name with no entry in the assignment's descriptor map yields null, and the
		// event is ignored.
		PropertyDescriptor descriptor = (PropertyDescriptor)
			PortAssignment.descriptors(assignment).get(e.getPropertyName());
		
		if (descriptor != null)
		{
			Object newValue = e.getNewValue();
			Method writeMethod = descriptor.getWriteMethod();
			// The new value must be a String; the target type is the setter's first parameter.
			Object arg = converter.parse((String) newValue,
										 writeMethod.getParameterTypes()[0]);
		
			try {
				// A null result from the converter skips the write and leaves the property
				// unchanged.
				if (arg != null) writeMethod.invoke(bean, arg);
			} catch (InvocationTargetException ex) {
				ErrorLog.log(ex);
			} catch (IllegalAccessException ex) {
				ErrorLog.log(ex);
			} catch (IllegalArgumentException ex) {
				ErrorLog.log(ex);
			}
		}
	}
	
}
