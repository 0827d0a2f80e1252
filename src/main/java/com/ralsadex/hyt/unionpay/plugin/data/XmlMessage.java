package com.ralsadex.hyt.unionpay.plugin.data;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message of the plugin: root &lt;upomp&gt;, an &lt;application&gt; element naming the message,
 * then one element per field, in the order the fields were set.
 */
public class XmlMessage {

	private String application;
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	/** The text of a field, or null if the message has none. */
	public String get(String name) {
		return fields.get(name);
	}

	public void set(String name, String value) {
		fields.put(name, value);
	}

	/** Reads the elements of the XML into obj and returns obj. */
	public XmlMessage convertXmlStringToObject(String xml, XmlMessage obj) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
					String name = parser.getName();
					String text = parser.nextText();
					if ("application".equals(name)) {
						obj.setApplication(text);
					} else {
						obj.set(name, text);
					}
				}
			}
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException(e);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return obj;
	}

	public String convertObjectToXmlString(XmlMessage obj) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp>");
		element(xml, "application", obj.application);
		for (Map.Entry<String, String> field : obj.fields.entrySet()) {
			element(xml, field.getKey(), field.getValue());
		}
		return xml.append("</upomp>").toString();
	}

	private static void element(StringBuilder xml, String name, String text) {
		xml.append('<').append(name).append('>').append(TextUtils.htmlEncode(text))
				.append("</").append(name).append('>');
	}
}
