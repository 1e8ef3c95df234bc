package valderia.libs.dbclass;

/**
 * One parameter of a web-service call: its name and value. The value may be a String, a number, a
 * Boolean, null, or a KvmSerializable object or list (written as nested elements).
 */
public class clsParameterList {
	private String mName;
	private Object mValue;

	public clsParameterList(String pName, Object pValue)
	{
		this.mName = pName;
		this.mValue = pValue;
	}

	/**
	 * pComplex marks a KvmSerializable value. WebServerHelper recognises those by their type (some
	 * callers pass one without the flag), so the flag changes nothing.
	 */
	public clsParameterList(String pName, Object pValue, boolean pComplex)
	{
		this(pName, pValue);
	}

	public String getName() {
		return mName;
	}

	public Object getValue() {
		return mValue;
	}
}
