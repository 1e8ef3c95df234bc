/*
 * A generic ArrayList that ksoap2 can serialize as a SOAP array, reporting every element under the
 * one name and type given at construction.
 */
package com.valderia.audi.dbclass;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class K2ArrayList<E> extends ArrayList<E> implements KvmSerializable {
	private static final long serialVersionUID = 1L;
	private Class<?> mMemberClass;
	private String mMemberName;

	public K2ArrayList(String pMemberName, Class<?> pMemberClass) {
		mMemberName = pMemberName;
		mMemberClass = pMemberClass;
	}

	@Override
	public Object getProperty(int index) {
		return this.get(index);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.type = mMemberClass;
		info.name = mMemberName;
		info.setValue(this.get(index));
	}

	@Override
	public void setProperty(int index, Object value) {
		// Inserts rather than replaces: on a two-item list, setProperty(0, x) leaves three items
		// with x first. The cast to E is unchecked, so a wrong type is not caught here.
		this.add(index, (E) value);
	}

}
