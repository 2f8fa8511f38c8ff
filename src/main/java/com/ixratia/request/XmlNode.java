/*
 * Turns a server XML string into a tree of named nodes, each with trimmed text and ordered
 * children, and maps nodes onto model classes by matching public field names to child node names.
 * parse builds the tree with a stack of open elements; toObject and toList create models by
 * reflection, and toValue converts one node's text to a field's type or recurses into toObject for
 * nested models.
 */
package com.ixratia.request;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的 xml 节点。model 的公有字段与子节点同名，toObject 按字段名读出；
 * 列表字段对应重复的同名子节点。
 */
public class XmlNode {

	private String name;
	/**
	 * Collects every text chunk the parser reports inside this element, so text split around child
	 * tags is joined.
	 */
	private StringBuilder text = new StringBuilder();
	private ArrayList<XmlNode> children = new ArrayList<XmlNode>();

	public XmlNode(String name) {
		this.name = name;
	}

	public static XmlNode parse(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Stack of open elements; its last item is the innermost one, which receives new children
		// and text.
		ArrayList<XmlNode> stack = new ArrayList<XmlNode>();
		XmlNode root = null;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG) {
				XmlNode node = new XmlNode(parser.getName());
				// The first start tag becomes the root; later tags attach under the innermost open
				// element.
				if (stack.isEmpty()) {
					root = node;
				} else {
					stack.get(stack.size() - 1).children.add(node);
				}
				stack.add(node);
			} else if (type == XmlPullParser.END_TAG) {
				// Pops the element that just closed, which assumes well-formed XML with balanced
				// tags.
				stack.remove(stack.size() - 1);
			} else if (type == XmlPullParser.TEXT && !stack.isEmpty()) {
				stack.get(stack.size() - 1).text.append(parser.getText());
			}
		}
		// Returns null when the input has no element at all.
		return root;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		// Trims surrounding whitespace, so a node holding "  42\n" yields "42".
		return text.toString().trim();
	}

	/**
	 * Returns the first child with exactly this name, or null when there is none.
	 */
	public XmlNode getChild(String childName) {
		for (XmlNode child : children) {
			if (child.name.equals(childName)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Returns all children with this name in document order; the list is empty, never null, when
	 * none match.
	 */
	public ArrayList<XmlNode> getChildren(String childName) {
		ArrayList<XmlNode> list = new ArrayList<XmlNode>();
		for (XmlNode child : children) {
			if (child.name.equals(childName)) {
				list.add(child);
			}
		}
		return list;
	}

	/**
	 * 子节点的文本，没有该节点时为 ""
	 */
	public String getChildText(String childName) {
		XmlNode child = getChild(childName);
		return child == null ? "" : child.getText();
	}

	/**
	 * 按 clazz 的公有字段读出一个 model
	 */
	public <T> T toObject(Class<T> clazz) {
		try {
			// clazz needs an accessible no-argument constructor.
			T obj = clazz.newInstance();
			// getFields returns public fields only, inherited ones included.
			for (Field field : clazz.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				ArrayList<XmlNode> nodes = getChildren(field.getName());
				// A field with no matching child keeps whatever value the constructor gave it.
				if (nodes.isEmpty()) {
					continue;
				}
				if (List.class.isAssignableFrom(field.getType())) {
					// The list's type argument must be a plain class such as List<String>; any
					// other type argument fails the Class cast and surfaces as RuntimeException.
					Type itemType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					ArrayList<Object> list = new ArrayList<Object>();
					for (XmlNode node : nodes) {
						list.add(node.toValue((Class<?>) itemType));
					}
					field.set(obj, list);
				} else {
					// For a single-valued field only the first matching child is read; later
					// duplicates are ignored.
					field.set(obj, nodes.get(0).toValue(field.getType()));
				}
			}
			return obj;
		} catch (Exception e) {
			// Any reflection or number-parsing failure is rethrown unchecked, so callers do not
			// declare it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 每个名为 childName 的子节点读出一个 model
	 */
	public <T> ArrayList<T> toList(String childName, Class<T> clazz) {
		ArrayList<T> list = new ArrayList<T>();
		for (XmlNode node : getChildren(childName)) {
			list.add(node.toObject(clazz));
		}
		return list;
	}

	private Object toValue(Class<?> type) {
		String value = getText();
		if (type == String.class) {
			return value;
		} else if (type == int.class || type == Integer.class) {
			// Parses as double and then truncates, so "12.7" gives 12 and "-3.9" gives -3; empty
			// text gives 0, and non-numeric text throws NumberFormatException.
			return value.length() == 0 ? 0 : (int) Double.parseDouble(value);
		} else if (type == long.class || type == Long.class) {
			return value.length() == 0 ? 0L : (long) Double.parseDouble(value);
		} else if (type == double.class || type == Double.class) {
			return value.length() == 0 ? 0d : Double.parseDouble(value);
		} else if (type == float.class || type == Float.class) {
			// Uses Float.parseFloat directly, unlike the int, long and double branches.
			return value.length() == 0 ? 0f : Float.parseFloat(value);
		} else if (type == boolean.class || type == Boolean.class) {
			// Only "true" in any case or "1" gives true; "yes", "0" and "" all give false.
			return "true".equalsIgnoreCase(value) || "1".equals(value);
		}
		// Any other type is read as a nested model from this node's children.
		return toObject(type);
	}
}
