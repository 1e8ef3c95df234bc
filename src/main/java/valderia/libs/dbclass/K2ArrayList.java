/*
 * A typed list that ksoap2 can serialize as a SOAP array, exposing each element as a property
 * named mMemberName of type mMemberClass.
 */
package valderia.libs.dbclass;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class K2ArrayList<E> extends ArrayList<E> implements KvmSerializable {

	private static final long serialVersionUID = 1L;
	private String mMemberName;
    private Class<?> mMemberClass;
	
    public K2ArrayList(String pMemberName,  Class<?> pMemberClass) {
    	mMemberName = pMemberName;
    	mMemberClass = pMemberClass;
    }
    
    public Object getProperty(int index) {
        return get(index);
    }

    public int getPropertyCount() {
       return size();
    }
    
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.type = mMemberClass;
        info.name = mMemberName;
        info.setValue(get(index));
    }
    
    /**
     * Inserts at index and shifts later elements rather than replacing one; the unchecked cast
     * defers any type mismatch until the element is used.
     */
    @SuppressWarnings("unchecked")
	public void setProperty(int index, Object value) {
        add(index, (E) value);
    }
}
