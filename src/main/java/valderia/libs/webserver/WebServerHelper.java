package valderia.libs.webserver;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import valderia.libs.dbclass.clsParameterList;
import valderia.libs.util.NoServerException;

/**
 * Base of the web-service helpers: calls a method of the service set by setOptions with SOAP 1.1
 * over HTTP and returns the method's Response element.
 */
public class WebServerHelper
{
	private static final String TAG = "WebServerHelper";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private static String mServiceUrl;
	private static String mAppId;
	private static String mAppKey;

	protected Context mcontext;

	/**
	 * Maps a KvmSerializable class to the type name it is sent with (xsi:type in the method's
	 * namespace).
	 */
	public static class clsEnvelopeList
	{
		private String mName;
		private Class<?> mClass;

		public clsEnvelopeList(String pName, Class<?> pClass)
		{
			this.mName = pName;
			this.mClass = pClass;
		}
	}

	/**
	 * pServiceUrl is the endpoint every call is posted to; pAppId and pAppKey go out with every call
	 * as the HTTP headers AppId and AppKey.
	 */
	public static void setOptions(String pServiceUrl, String pAppId, String pAppKey)
	{
		mServiceUrl = pServiceUrl;
		mAppId = pAppId;
		mAppKey = pAppKey;
	}

	public WebServerHelper(Context context)
	{
		this.mcontext = context;
	}

	protected SoapObject InvokeMethod(String pNamespace, String pMethodName, List<clsParameterList> pParameters) throws NoServerException
	{
		return InvokeMethod(pNamespace, pMethodName, pParameters, null);
	}

	/**
	 * Returns the pMethodName + "Response" element (result first, then out parameters), or null
	 * when the reply is a SOAP fault or has no element body. Throws NoServerException when the
	 * service cannot be reached or its reply cannot be read.
	 */
	protected SoapObject InvokeMethod(String pNamespace, String pMethodName, List<clsParameterList> pParameters,
			List<clsEnvelopeList> pEnvelopeLists) throws NoServerException
	{
		HttpURLConnection connection = null;
		try
		{
			byte[] request = writeRequest(pNamespace, pMethodName, pParameters, pEnvelopeLists);

			connection = (HttpURLConnection) new URL(mServiceUrl).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setFixedLengthStreamingMode(request.length);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction",
					"\"" + pNamespace + (pNamespace.endsWith("/") ? "" : "/") + pMethodName + "\"");
			connection.setRequestProperty("AppId", mAppId);
			connection.setRequestProperty("AppKey", mAppKey);

			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.close();

			// A SOAP fault comes with status 500; its body is read like any other reply.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null)
			{
				throw new IOException("HTTP " + connection.getResponseCode() + " without a body");
			}
			try
			{
				return readResponse(in);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			Log.w(TAG, pMethodName + " failed", e);
			throw new NoServerException();
		}
		catch (XmlPullParserException e)
		{
			Log.w(TAG, pMethodName + " reply unreadable", e);
			throw new NoServerException();
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	/**
	 * Envelope/Body/method element in pNamespace, one child per parameter in list order.
	 */
	private byte[] writeRequest(String pNamespace, String pMethodName, List<clsParameterList> pParameters,
			List<clsEnvelopeList> pEnvelopeLists) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", null);
		serializer.setPrefix("soap", SOAP_ENV);
		serializer.setPrefix("xsi", XSI);
		serializer.setPrefix("n0", pNamespace);
		serializer.startTag(SOAP_ENV, "Envelope");
		serializer.startTag(SOAP_ENV, "Body");
		serializer.setPrefix("", pNamespace);
		serializer.startTag(pNamespace, pMethodName);
		for (clsParameterList parameter : pParameters)
		{
			writeValue(serializer, pNamespace, parameter.getName(), parameter.getValue(), pEnvelopeLists);
		}
		serializer.endTag(pNamespace, pMethodName);
		serializer.endTag(SOAP_ENV, "Body");
		serializer.endTag(SOAP_ENV, "Envelope");
		serializer.endDocument();
		return out.toByteArray();
	}

	/**
	 * null as a nil element, a KvmSerializable as one child per property (values from
	 * getProperty), anything else as its text.
	 */
	@SuppressWarnings("rawtypes")
	private void writeValue(XmlSerializer serializer, String pNamespace, String pName, Object pValue,
			List<clsEnvelopeList> pEnvelopeLists) throws IOException
	{
		String name = pName.trim();
		serializer.startTag(pNamespace, name);
		if (pValue == null)
		{
			serializer.attribute(XSI, "nil", "true");
		}
		else if (pValue instanceof KvmSerializable)
		{
			KvmSerializable object = (KvmSerializable) pValue;
			if (pEnvelopeLists != null)
			{
				for (clsEnvelopeList envelope : pEnvelopeLists)
				{
					if (envelope.mClass == pValue.getClass())
					{
						serializer.attribute(XSI, "type", "n0:" + envelope.mName);
						break;
					}
				}
			}
			Hashtable properties = new Hashtable();
			for (int i = 0; i < object.getPropertyCount(); i++)
			{
				PropertyInfo info = new PropertyInfo();
				object.getPropertyInfo(i, properties, info);
				writeValue(serializer, pNamespace, info.name, object.getProperty(i), pEnvelopeLists);
			}
		}
		else
		{
			serializer.text(String.valueOf(pValue));
		}
		serializer.endTag(pNamespace, name);
	}

	/**
	 * The first element in the Body; null for a Fault or a body that is not an element with
	 * content.
	 */
	private SoapObject readResponse(InputStream in) throws XmlPullParserException, IOException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		while (parser.nextTag() == XmlPullParser.START_TAG)
		{
			if (!parser.getName().equals("Body"))
			{
				// Header: read past it
				SoapObject.parse(parser);
				continue;
			}
			if (parser.nextTag() != XmlPullParser.START_TAG || parser.getName().equals("Fault"))
			{
				return null;
			}
			Object body = SoapObject.parse(parser);
			return body instanceof SoapObject ? (SoapObject) body : null;
		}
		return null;
	}
}
