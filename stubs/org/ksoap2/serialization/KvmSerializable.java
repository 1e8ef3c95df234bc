/*
 * Stand-in for ksoap2's KvmSerializable; not the real ksoap2 library. A small replacement with only
 * the members this app uses.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object that can be written as a SOAP element: one child element per property, named by
 * getPropertyInfo and with the value returned by getProperty.
 */
public interface KvmSerializable
{
	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	@SuppressWarnings("rawtypes")
	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
