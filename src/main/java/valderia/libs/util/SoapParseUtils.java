package valderia.libs.util;

import org.ksoap2.serialization.SoapObject;

/**
 * Reads named text values from a SOAP reply object.
 */
public class SoapParseUtils {

	/**
	 * The text of the named child; "" when it is missing, nil, empty or not a text value.
	 */
	public static String GetValue(SoapObject pSoapObject, String pName)
	{
		Object value = pSoapObject.getProperty(pName);
		if (value == null || value instanceof SoapObject)
		{
			return "";
		}
		return value.toString();
	}

	/**
	 * The named child as an int, or pDefault when it is missing or not an integer.
	 */
	public static int GetIntValue(SoapObject pSoapObject, String pName, int pDefault)
	{
		try
		{
			return Integer.parseInt(GetValue(pSoapObject, pName).trim());
		}
		catch (NumberFormatException e)
		{
			return pDefault;
		}
	}

	/**
	 * The named child as a float, or pDefault when it is missing or not a number.
	 */
	public static float GetFloatValue(SoapObject pSoapObject, String pName, float pDefault)
	{
		try
		{
			return Float.parseFloat(GetValue(pSoapObject, pName).trim());
		}
		catch (NumberFormatException e)
		{
			return pDefault;
		}
	}
}
