package com.belletra.f3d.resource;

import com.belletra.f3d.scene.Scene3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Loads the textures and objects a scene file lists and puts the objects into the scene's world.
 * An object is &lt;object name file texture? group? pos="x,y,z"?&gt;: pos moves it, and group
 * also files it under that group name.
 */
public class SceneRes {

	public void load(Scene3D scene, String xmlPath) {
		XmlParser xml = Res.parse(xmlPath);
		// Textures load first, so the objects below can refer to them.
		GroupRes.loadTextures(xml);
		NodeList objects = xml.getNodes("object");
		// The first pass empties every group this file names. Objects of one group can be spread
		// through the file, so clearing inside the second loop would drop the earlier ones.
		for (int i = 0; i < objects.getLength(); i++) {
			NamedNodeMap a = objects.item(i).getAttributes();
			String group = xml.getAttributeValue(a, "group", false);
			if (group != null) {
				Res.object3dGroup.clear(group);
			}
		}
		for (int i = 0; i < objects.getLength(); i++) {
			NamedNodeMap a = objects.item(i).getAttributes();
			Object3D o = GroupRes.loadObject(xml, a);
			String pos = xml.getAttributeValue(a, "pos", false);
			if (pos != null) {
				String[] p = pos.split(",");
				// pos is "x,y,z". It moves the object by that vector from where the model file put
				// it.
				o.translate(new SimpleVector(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2])));
			}
			String group = xml.getAttributeValue(a, "group", false);
			if (group != null) {
				Res.object3dGroup.add(group, o);
			}
			scene.getGameContext().getWorld().addObject(o);
		}
	}
}
