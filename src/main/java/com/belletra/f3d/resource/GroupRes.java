package com.belletra.f3d.resource;

import com.threed.jpct.Object3D;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Loads the textures and models a group file lists, for use by later scenes:
 * &lt;texture name file alpha/&gt; and &lt;object name file texture/&gt;.
 */
public class GroupRes {

	public void load(String xmlPath) {
		XmlParser xml = Res.parse(xmlPath);
		// Textures come first so an object's texture attribute can name one from the same file.
		loadTextures(xml);
		NodeList objects = xml.getNodes("object");
		for (int i = 0; i < objects.getLength(); i++) {
			loadObject(xml, objects.item(i).getAttributes());
		}
	}

	/** Loads an &lt;object name file texture?&gt; into Res.object3d. */
	static Object3D loadObject(XmlParser xml, NamedNodeMap a) {
		Object3D o = Res.object3d.load(xml.getAttributeValue(a, "name", true), xml.getAttributeValue(a, "file", true));
		String texture = xml.getAttributeValue(a, "texture", false);
		if (texture != null) {
			o.setTexture(texture);
		}
		return o;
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
