package com.belletra.f3d.resource;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Loads the textures and models a group file lists, for use by later scenes:
 * &lt;texture name file alpha/&gt; and &lt;object name file texture/&gt;.
 */
public class GroupRes {

	public void load(String xmlPath) {
		XmlParser xml = Res.parse(xmlPath);
		loadTextures(xml);
		NodeList objects = xml.getNodes("object");
		for (int i = 0; i < objects.getLength(); i++) {
			NamedNodeMap a = objects.item(i).getAttributes();
			String texture = xml.getAttributeValue(a, "texture", false);
			Object3DRes res = Res.object3d;
			String name = xml.getAttributeValue(a, "name", true);
			res.load(name, xml.getAttributeValue(a, "file", true));
			if (texture != null) {
				res.get(name).setTexture(texture);
			}
		}
	}

	static void loadTextures(XmlParser xml) {
		NodeList textures = xml.getNodes("texture");
		for (int i = 0; i < textures.getLength(); i++) {
			NamedNodeMap a = textures.item(i).getAttributes();
			Res.texture.load(xml.getAttributeValue(a, "name", true), xml.getAttributeValue(a, "file", true),
					Boolean.parseBoolean(xml.getAttributeValue(a, "alpha", false)));
		}
	}
}
