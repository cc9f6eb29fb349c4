/*
 * Reads game tuning values once from an XML file and spreads them into static fields here and in
 * BuffSpeed and CarData. init gets one parsed document from parseConfigFile, then fills the
 * camera, control, car and item values in that order. The mHasInited guard turns any later call
 * into a no-op, so the source chosen through Console at the first call stays in force. Until init
 * has run, the public float fields hold 0.
 */
package com.belletra.jsbc.config;

import android.content.Context;

import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.XmlParser;
import com.belletra.jsbc.car.BuffSpeed;
import com.belletra.jsbc.car.CarAttribute;
import com.belletra.jsbc.car.CarData;
import com.threed.jpct.SimpleVector;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 额外的静态配置数据，主要是只有游戏内使用的数据。
 * 
 * 注意：外部引用这个文件的变量前，请先调用init（）方法，来初始化一些变量。
 */
public class ExtConfig {


	/**
	 * applicaiton 的配置文件路径
	 */
	private static final String CONFIG_FILE = "config/config.xml";

	/**
	 * Set only after all four readers finish, so an exception while parsing leaves it false and a
	 * later init call starts again from the beginning.
	 */
	private static boolean mHasInited = false;

	private static final String XML_TAG_CAMERA = "camera";
	private static final String XML_TAG_CONTROL = "control";
	private static final String XML_TAG_CAR = "car";
	private static final String XML_TAG_ITEM = "item";

	private static final String XML_CAMERA_ATTRIBUTE_HEADING = "headingOffset";
	private static final String XML_CAMERA_ATTRIBUTE_UP = "upOffset";
	private static final String XML_CAMERA_ATTRIBUTE_FOV = "fov";

	private static final String XML_CTL_ATTRIBUTE_ROTATE_MULIT = "rotateMulit";
	private static final String XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE = "startRotateDegree";
	private static final String XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE = "maxRotateDegree";
	private static final String XML_CTL_ATTRIBUTE_DAMPING = "moveDamping";

	private static final String XML_CAR_ATTRIBUTE_INDEX = "index";

	private static final String XML_CAR_ATTRIBUTE_MODEL = "model";
	private static final String XML_CAR_ATTRIBUTE_TEXTURE = "texture";
	private static final String XML_CAR_ATTRIBUTE_MAX_SPEED = "speed";
	private static final String XML_CAR_ATTRIBUTE_ACC = "acc";
	private static final String XML_CAR_ATTRIBUTE_ROTATION = "rotation";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_SPEED = "enSpeed";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_ACC = "enAcc";
	private static final String XML_CAR_ATTRIBUTE_ENCHANCE_ROTATION = "enRotation";

	private static final String XML_ITEM_ATTRIBUTE_TIME = "time";
	private static final String XML_ITEM_ATTRIBUTE_UP_RATE = "upRate";
	private static final String XML_ITEM_ATTRIBUTE_UP_VALUE = "upValue";

	public static float moveDamping;

	public static float cameraUpOffsetMulit;
	public static float cameraHeadingOffsetMulit;
	public static float cameraFov;

	public static float rotateMulit;
	public static float startRotateDegree;
	public static float maxRotateDegree;
	
	public static final String VERSION = "130519_5";
	

	/**
	 * 初始化配置
	 */
	public static void init(Context context) {
		if (!mHasInited) {
			WLog.d("init ext config!");
			XmlParser xmlParser = parseConfigFile(context);

			// All four readers share one document and run in sequence, so a bad node or a
			// non-numeric attribute in an earlier one throws and the rest never run.
			initCamera(xmlParser);
			initControl(xmlParser);
			initCarData(xmlParser);
			initItemData(xmlParser);

			mHasInited = true;
		}
	}

	/**
	 * Copies the first item node's time, upRate and upValue into BuffSpeed's static fields. time
	 * is parsed as an int, so a decimal value such as "2.5" throws NumberFormatException, while
	 * the two rates accept decimals.
	 */
	private static void initItemData(XmlParser xmlParser) {
		// 只读取第一个道具节点
		Node itemNode = xmlParser.getNodes(XML_TAG_ITEM).item(0);
		NamedNodeMap map = itemNode.getAttributes();

		String timeStr = xmlParser.getAttributeValue(map,
				XML_ITEM_ATTRIBUTE_TIME, true);
		String upRateStr = xmlParser.getAttributeValue(map,
				XML_ITEM_ATTRIBUTE_UP_RATE, true);

		String upValueStr = xmlParser.getAttributeValue(map,
				XML_ITEM_ATTRIBUTE_UP_VALUE, true);

		BuffSpeed.BUFF_CONTINUE_TIME = Integer.parseInt(timeStr);

		BuffSpeed.BUFFED_SPEED_UP_RATE = Float.parseFloat(upRateStr);

		BuffSpeed.BUFFED_SPEED_UP_VALUE = Float.parseFloat(upValueStr);

	}

	/**
	 * Builds one CarAttribute per car node and hands the array to CarData.init. The array is sized
	 * by the node count but filled at each node's index attribute, so indexes must run 0..n-1 with
	 * no gaps. For example, three nodes indexed 0, 1 and 3 make slot 3 throw
	 * ArrayIndexOutOfBoundsException. A duplicate index overwrites one slot and leaves another
	 * null.
	 */
	private static void initCarData(XmlParser xmlParser) {
		CarAttribute[] attris;

		NodeList carNodes = xmlParser.getNodes(XML_TAG_CAR);
		int carNums = carNodes.getLength();

		attris = new CarAttribute[carNums];

		// This one pos instance is passed to every CarAttribute built in the loop.
		SimpleVector pos = SimpleVector.create();

		WLog.d("init car attributes");

		for (int i = 0; i < carNums; i++) {
			Node carNode = carNodes.item(i);
			NamedNodeMap map = carNode.getAttributes();

			String indexStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_INDEX, true);
			String modelStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_MODEL, true);
			String textureStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_TEXTURE, true);
			String maxSpeedStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_MAX_SPEED, true);
			String accStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_ACC, true);
			String rotationStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_ROTATION, true);

			String enSpeedStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_ENCHANCE_SPEED, true);

			String enAccStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_ENCHANCE_ACC, true);

			String enRotationStr = xmlParser.getAttributeValue(map,
					XML_CAR_ATTRIBUTE_ENCHANCE_ROTATION, true);

			int index = Integer.parseInt(indexStr);
			float maxSpeed = Float.parseFloat(maxSpeedStr);
			float acc = Float.parseFloat(accStr);
			float rotation = Float.parseFloat(rotationStr);
			float enSpeed = Float.parseFloat(enSpeedStr);
			float enAcc = Float.parseFloat(enAccStr);
			float enRotation = Float.parseFloat(enRotationStr);
			// The constructor takes the enhancement values in acc, rotation, speed order, unlike
			// the order they are read above. false and 100 are the same for every car.
			attris[index] = new CarAttribute(modelStr, textureStr, maxSpeed,
					acc, rotation, pos, false, enAcc, enRotation, enSpeed, 100);

		}

		CarData.init(attris);

	}

	/**
	 * With Console.canLoadFromSD() true, it opens Game3DConfig.SD_DIR + CONFIG_FILE as a file and
	 * turns a missing file into an unchecked RuntimeException. Otherwise XmlParser loads
	 * CONFIG_FILE through the context.
	 */
	private static XmlParser parseConfigFile(Context context) {
		XmlParser xmlParser = null;
		if (Console.canLoadFromSD()) {
			WLog.d("loading config xml from sd");
			try {
				String url = Game3DConfig.SD_DIR + CONFIG_FILE;
				FileInputStream is = new FileInputStream(url);
				xmlParser = new XmlParser(is);
			} catch (FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		} else {
			xmlParser = new XmlParser(context, CONFIG_FILE);
		}

		return xmlParser;
	}

	private static void initCamera(XmlParser xmlParser) {
		// Only the first camera node is read, and a missing camera tag makes item(0) null, so the
		// next line throws.
		Node cameraNode = xmlParser.getNodes(XML_TAG_CAMERA).item(0);
		NamedNodeMap map = cameraNode.getAttributes();

		String headingOffsetStr = xmlParser.getAttributeValue(map,
				XML_CAMERA_ATTRIBUTE_HEADING, true);
		String upStr = xmlParser.getAttributeValue(map,
				XML_CAMERA_ATTRIBUTE_UP, true);
		String fovStr = xmlParser.getAttributeValue(map,
				XML_CAMERA_ATTRIBUTE_FOV, true);

		cameraHeadingOffsetMulit = Float.parseFloat(headingOffsetStr);
		cameraUpOffsetMulit = Float.parseFloat(upStr);
		cameraFov = Float.parseFloat(fovStr);

	}

	/**
	 * Fills moveDamping, startRotateDegree, rotateMulit and maxRotateDegree from the first control
	 * node. Each string is matched to its field by attribute name, not by the order of reading.
	 */
	private static void initControl(XmlParser xmlParser) {
		Node controlNode = xmlParser.getNodes(XML_TAG_CONTROL).item(0);
		NamedNodeMap map = controlNode.getAttributes();

		String dampingStr = xmlParser.getAttributeValue(map,
				XML_CTL_ATTRIBUTE_DAMPING, true);
		String rotateDegreeStr = xmlParser.getAttributeValue(map,
				XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE, true);
		String rotateMulitStr = xmlParser.getAttributeValue(map,
				XML_CTL_ATTRIBUTE_ROTATE_MULIT, true);
		String maxRotateStr = xmlParser.getAttributeValue(map,
				XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE, true);

		moveDamping = Float.parseFloat(dampingStr);
		startRotateDegree = Float.parseFloat(rotateDegreeStr);
		rotateMulit = Float.parseFloat(rotateMulitStr);
		maxRotateDegree = Float.parseFloat(maxRotateStr);
	}
}
