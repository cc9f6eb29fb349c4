/*
 * Parses a whole XML stream into a DOM document when it is built, then answers tag lookups and
 * attribute reads on that document. Both constructors close the stream once parsing succeeds. Any
 * parse or IO failure becomes a RuntimeException. Callers pass the attribute maps of nodes from
 * getNodes into getAttributeValue.
 */
package com.belletra.f3d.resource;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A whole XML file read into a DOM.
 */
public class XmlParser {
	private final Document mDocument;

	/** Reads an asset. */
	public XmlParser(Context context, String assetPath) {
		// Same path as the stream constructor, but it opens the asset directly from the given
		// context instead of going through Res.
		this(open(context, assetPath));
	}

	public XmlParser(InputStream is) {
		try {
			mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			is.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static InputStream open(Context context, String assetPath) {
		try {
			return context.getAssets().open(assetPath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Matches come in document order from any depth of the tree.
	 */
	public NodeList getNodes(String tag) {
		return mDocument.getElementsByTagName(tag);
	}

	/**
	 * A missing required attribute throws; a missing optional one gives null.
	 */
	public String getAttributeValue(NamedNodeMap map, String name, boolean required) {
		Node node = map.getNamedItem(name);
		if (node == null) {
			if (required) {
				throw new RuntimeException("missing attribute: " + name);
			}
			return null;
		}
		return node.getNodeValue();
	}
}
