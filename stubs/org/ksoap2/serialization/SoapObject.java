/*
 * Stand-in for ksoap2's SoapObject; not the real ksoap2 library. A small replacement with only the
 * members this app uses, plus parse(), which WebServerHelper uses to read a reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One element of a SOAP reply. Its properties are its child elements in document order, looked up
 * by local name (namespaces are ignored). A child with child elements, or with no content at all,
 * is a SoapObject; a child holding only text is that text as a String; a child marked nil is null.
 */
public class SoapObject
{
	private final String mName;
	private final List<String> mPropertyNames = new ArrayList<String>();
	private final List<Object> mPropertyValues = new ArrayList<Object>();

	private SoapObject(String name)
	{
		mName = name;
	}

	/**
	 * Reads the element the parser is positioned on (a START_TAG) up to its END_TAG, where the
	 * parser is left. Returns a SoapObject, a String (text-only element) or null (nil element).
	 */
	public static Object parse(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		parser.require(XmlPullParser.START_TAG, null, null);

		boolean nil = false;
		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			String attribute = parser.getAttributeName(i);
			if ((attribute.equals("nil") || attribute.equals("null")) && parser.getAttributeValue(i).equals("true"))
			{
				nil = true;
			}
		}

		SoapObject object = new SoapObject(parser.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG)
		{
			if (event == XmlPullParser.START_TAG)
			{
				String name = parser.getName();
				object.mPropertyNames.add(name);
				object.mPropertyValues.add(parse(parser));
			}
			else if (event == XmlPullParser.TEXT)
			{
				text.append(parser.getText());
			}
			else if (event == XmlPullParser.END_DOCUMENT)
			{
				throw new XmlPullParserException("unexpected end of document in " + object.mName);
			}
		}

		if (nil)
		{
			return null;
		}
		if (object.mPropertyValues.isEmpty() && text.length() > 0)
		{
			return text.toString();
		}
		return object;
	}

	public Object getProperty(int index)
	{
		return mPropertyValues.get(index);
	}

	/**
	 * The value of the first child with this local name, or null when there is none.
	 */
	public Object getProperty(String name)
	{
		int index = mPropertyNames.indexOf(name);
		return index < 0 ? null : mPropertyValues.get(index);
	}

	public int getPropertyCount()
	{
		return mPropertyValues.size();
	}

	public boolean hasProperty(String name)
	{
		return mPropertyNames.contains(name);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(mName).append('{');
		for (int i = 0; i < mPropertyValues.size(); i++)
		{
			builder.append(mPropertyNames.get(i)).append('=').append(mPropertyValues.get(i)).append("; ");
		}
		return builder.append('}').toString();
	}
}
