package com.valderia.audi.dbclass;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * ArrayList that ksoap2 can serialize. Every element goes out under one name and one type.
 */
public class K2ArrayList<E> extends ArrayList<E> implements KvmSerializable {
	private static final long serialVersionUID = 1L;
	private Class<?> mMemberClass;
	private String mMemberName;

	public K2ArrayList(String pMemberName, Class<?> pMemberClass) {
		mMemberName = pMemberName;
		mMemberClass = pMemberClass;
	}

	@Override
	public Object getProperty(int arg0) {
		return this.get(arg0);
	}

	@Override
	public int getPropertyCount() {
		return this.size();
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		// All elements share the type and name given to the constructor, so the list must hold a
		// single element type.
		arg2.type = mMemberClass;
		arg2.name = mMemberName;
		arg2.setValue(this.get(arg0));
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		E aObject = (E) arg1;
		this.add(arg0, aObject);
	}

}
