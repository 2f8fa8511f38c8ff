/*
 * Builds SOAP 1.1 request envelopes whose operation element takes the bean's simple class name in
 * the tempuri namespace. The operation element either carries the bean as escaped JSON in one
 * named parameter element, or holds one element per non-null instance field. On the response side,
 * the text of the first element with a given local name is pulled out of a reply, or null comes
 * back.
 */
package com.ixratia.xml;

import android.util.Xml;

import com.google.gson.Gson;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 请求报文的组装和应答报文的解析。请求是SOAP格式，操作名为请求对象的类名。
 */
public class XMLParser {

	private static final String ENVELOPE_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
	private static final String ENVELOPE_END = "</soap:Body></soap:Envelope>";
	private static final String NAMESPACE = "http://tempuri.org/";

	/**
	 * 操作元素下一个名为 paramName 的子元素，内容为对象的JSON
	 */
	public static String getRequestData(String paramName, Object bean) {
		StringBuilder sb = new StringBuilder();
		String op = bean.getClass().getSimpleName();
		sb.append(ENVELOPE_START);
		sb.append('<').append(op).append(" xmlns=\"").append(NAMESPACE).append("\">");
		sb.append('<').append(paramName).append('>');
		// Escaping lets JSON quotes, angle brackets and ampersands sit inside the XML text; a
		// value "a<b" becomes "a&lt;b".
		sb.append(escape(new Gson().toJson(bean)));
		sb.append("</").append(paramName).append('>');
		sb.append("</").append(op).append('>');
		sb.append(ENVELOPE_END);
		return sb.toString();
	}

	/**
	 * 操作元素下对象的每个字段一个子元素（值为null的字段不写）
	 */
	public static String getRequestXMLData(Object bean) {
		StringBuilder sb = new StringBuilder();
		String op = bean.getClass().getSimpleName();
		sb.append(ENVELOPE_START);
		sb.append('<').append(op).append(" xmlns=\"").append(NAMESPACE).append("\">");
		// getDeclaredFields covers only the bean's own class, so superclass fields are left out,
		// and its order is not guaranteed to match source order.
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			Object value;
			try {
				value = field.get(bean);
			} catch (IllegalAccessException e) {
				continue;
			}
			if (value != null) {
				sb.append('<').append(field.getName()).append('>');
				// String.valueOf writes numbers and booleans as their Java text, so an Integer 5
				// becomes the text 5.
				sb.append(escape(String.valueOf(value)));
				sb.append("</").append(field.getName()).append('>');
			}
		}
		sb.append("</").append(op).append('>');
		sb.append(ENVELOPE_END);
		return sb.toString();
	}

	/**
	 * 应答中第一个名为 tag 的元素的文本，没有时返回null
	 */
	public static String getResponseJSON(String xml, String tag) {
		if (xml == null || tag == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces on, getName returns the local name, so a tag of "Body" matches
			// soap:Body.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					// nextText fails if the element has child elements; the catch below then turns
					// that failure into a null result.
					return parser.nextText();
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
