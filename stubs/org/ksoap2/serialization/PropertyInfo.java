/*
 * Stand-in for ksoap2's PropertyInfo; not the real ksoap2 library. A small replacement with only
 * the members this app uses.
 */
package org.ksoap2.serialization;

/**
 * Name, declared type and value of one property of a KvmSerializable, filled in by its
 * getPropertyInfo.
 */
public class PropertyInfo
{
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;

	public String name;
	public Object type;
	private Object value;

	/**
	 * Kept for the implementers that call it; the request writer takes each value from
	 * getProperty(index) instead, as clsShoppingCart never sets one.
	 */
	public void setValue(Object value)
	{
		this.value = value;
	}
}
