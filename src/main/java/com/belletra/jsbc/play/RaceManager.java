/*
 * Loads race descriptions from XML files and builds the single current race. Each build call
 * destroys the previous race, resolves an XML path (a packaged asset path, or an SD-card path when
 * Console.canLoadFromSD is true), parses it and reads the env element into a RaceEnv. Normal races
 * also read npc elements into CarAttribute records and load waypoints from a second file named
 * after the env model tag. Gold races use the env data only. All state is static, so one race
 * exists at a time; it is entered into the scene and returned by getCurrentRace until it is
 * destroyed or replaced.
 */
package com.belletra.jsbc.play;

import android.content.Context;

import com.belletra.f3d.debug.Debug;
import com.belletra.f3d.debug.WLog;
import com.belletra.f3d.resource.XmlParser;
import com.belletra.f3d.scene.Scene3D;
import com.belletra.jsbc.car.CarAttribute;
import com.belletra.jsbc.car.CarData;
import com.belletra.jsbc.config.Console;
import com.belletra.jsbc.play.goldrace.GoldRace;
import com.belletra.jsbc.play.goldrace.GoldRaceData;
import com.belletra.jsbc.play.normalrace.NormalRace;
import com.belletra.jsbc.play.normalrace.NormalRaceData;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.threed.jpct.SimpleVector;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 赛道管理器
 */
public class RaceManager {

    /** 最大赛道数量 */
    static public final int MAX_RACES = 10;

    /**
     * Element and attribute names looked up in the race and waypoint XML files.
     */
    private static final String XML_ENV_ATTRIBUTE_MODEL = "model";
    private static final String XML_ENV_ATTRIBUTE_SKY = "sky";
    private static final String XML_ENV_ATTRIBUTE_CIRCLES = "circles";
    private static final String XML_ENV_ATTRIBUTE_TEXTURE = "texture";
    private static final String XML_NPC_ATTRIBUTE_CAR_INDEX = "car";
    private static final String XML_NPC_ATTRIBUTE_SPEED = "speed";
    private static final String XML_NPC_ATTRIBUTE_ACC = "acc";
    private static final String XML_NPC_ATTRIBUTE_TRIGGER_RATE = "rand";
    private static final String XML_ATTRIBUTE_NAME = "name";
    private static final String XML_TAG_ENV = "env";
    private static final String XML_TAG_NPC = "npc";
    private static final String XML_TAG_WAYPOIONTS = "waypoints";

    /**
     * The one live race; null before the first build and after destroyCurrentRace, and replaced by
     * each build call.
     */
    private static Race mCurrentRace = null;

    /** 销毁当前赛道 */
    public static void destroyCurrentRace() {
        // With no live race the call does nothing, so both build methods can call it
        // unconditionally.
        if (mCurrentRace != null) {
            WLog.d("destroy current race!");
            mCurrentRace.onDestroy();
            mCurrentRace = null;
        }
    }

    /**
     * 创建黄金赛道
     * @param scene 游戏场景
     * @param raceIndex 赛道编号，从1开始
     */
    public static void buildGoldRace(Scene3D scene, int raceIndex) {
        WLog.d("entry race " + raceIndex);

        // The old race is destroyed before the new file is parsed, so if loading throws, no race
        // is left current.
        destroyCurrentRace();

        // The gold index is remapped to a data file number, e.g. gold race 2 reads
        // race/8_gold_race.xml; only indexes 1 to 3 are accepted.
        String path = getGoldRaceXml(raceIndex);
        XmlParser xml = parseRaceData(path, scene.getGameContext().getContext());
        RaceEnv env = initEnv(raceIndex, xml);
        GoldRaceData data = new GoldRaceData(env);
        mCurrentRace = new GoldRace(data);
        mCurrentRace.entry(scene);
    }

    /**
     * Normal race indexes map straight to file names, e.g. 3 reads race/3_race.xml.
     */
    public static void buildNormalRace(Scene3D scene, int raceIndex) {
        WLog.d("entry race " + raceIndex);

        destroyCurrentRace();

        String path = getNormalRaceXml(raceIndex);
        XmlParser xml = parseRaceData(path, scene.getGameContext().getContext());
        RaceEnv env = initEnv(raceIndex, xml);
        // The console flag overrides the lap count read from XML, and must be applied before
        // NormalRaceData is built from env.
        if (Console.allRaceSetTo_1_Circle) {
            env.maxCircles = 1;
        }
        CarAttribute[] npc = initNpc(xml);
        // Waypoints are located through env.modelTag, so initEnv has to run first.
        SimpleVector[] waypoints = initWaypoints(env, scene.getGameContext().getContext());
        NormalRaceData data = new NormalRaceData(env, npc, waypoints);
        mCurrentRace = new NormalRace(data);
        mCurrentRace.entry(scene);
    }

    /** 将黄金赛道编号转换为赛道数据文件编号 */
    private static int convertGoldRaceIndex(int index) {
        // Maps gold race numbers to data file numbers: 1 to 2, 2 to 8, 3 to 13.
        switch (index) {
            case 1:
                return 2;
            case 2:
                return 8;
            case 3:
                return 13;
            default:
                throw new RuntimeException("错误的黄金赛道索引: " + index);
        }
    }

    public static String getGoldRaceXml(int raceIndex) {
        String path = "race/" + convertGoldRaceIndex(raceIndex) + "_gold_race.xml";
        // The SD prefix yields a plain file path, which parseRaceData then opens with
        // FileInputStream instead of going through the Context.
        if (Console.canLoadFromSD()) {
            path = "sdcard/shjc/jsbc71/assets/" + path;
        }
        return path;
    }
    private static String getNormalRaceXml(int raceIndex) {
        String path = "race/" + raceIndex + "_race.xml";
        if (Console.canLoadFromSD()) {
            path = "sdcard/shjc/jsbc71/assets/" + path;
        }
        return path;
    }

    /**
     * Only the first env element is read, so the file needs at least one.
     */
    private static RaceEnv initEnv(int raceIndex, XmlParser xml) {
        NodeList nodes = xml.getNodes(XML_TAG_ENV);
        Node node = nodes.item(0);
        NamedNodeMap attributes = node.getAttributes();
        String model = xml.getAttributeValue(attributes, XML_ENV_ATTRIBUTE_MODEL, true);
        String texture = xml.getAttributeValue(attributes, XML_ENV_ATTRIBUTE_TEXTURE, true);
        String sky = xml.getAttributeValue(attributes, XML_ENV_ATTRIBUTE_SKY, true);
        String circles = xml.getAttributeValue(attributes, XML_ENV_ATTRIBUTE_CIRCLES, true);


        WLog.d("-----------------------------------");
        WLog.d("load race " + raceIndex);
        WLog.d("race model: " + model);
        WLog.d("race texture: " + texture);
        WLog.d("race sky: " + sky);
        WLog.d("race circles: " + circles);

        // The circles attribute must hold integer text; anything else makes parseInt throw
        // NumberFormatException.
        return new RaceEnv(raceIndex, model, texture, sky, Integer.parseInt(circles));
    }

    /**
     * Count how many NPCs have been switched to the car_5 model; both are zeroed at the start of
     * each initNpc call and stay readable afterwards.
     */
    public static int npcCounter = 0;
    public static int npcNorCounter = 0;
    private static CarAttribute[] initNpc(XmlParser xml) {
        NodeList nodes = xml.getNodes(XML_TAG_NPC);
        int nodeCount = nodes.getLength();
        // One CarAttribute per npc element, kept in document order.
        CarAttribute[] npc = new CarAttribute[nodeCount];
        npcCounter = 0;
        npcNorCounter = 0;
        for (int i=0;i<nodeCount;++i) {
            Node node = nodes.item(i);
            NamedNodeMap attributes = node.getAttributes();
            String name = xml.getAttributeValue(attributes, XML_ATTRIBUTE_NAME, true);
            // The XML car number is 1-based and is shifted to 0-based, e.g. car="4" gives 3, which
            // is the form compared with PlayerInfo.CAR_ID.
            int carIndex = Integer.parseInt( xml.getAttributeValue(attributes, XML_NPC_ATTRIBUTE_CAR_INDEX, true)) - 1;
            String maxSpeed =  xml.getAttributeValue(attributes, XML_NPC_ATTRIBUTE_SPEED, true);
            String acc = xml.getAttributeValue(attributes, XML_NPC_ATTRIBUTE_ACC, true);
            String percent = xml.getAttributeValue(attributes, XML_NPC_ATTRIBUTE_TRIGGER_RATE, false);
            // A missing rand attribute leaves the trigger rate at 100.
            float rate = 100;
            if (percent != null) {
                rate = Float.parseFloat(percent);
            }
            String carModel = CarData.getModelName(carIndex);
            String texture = CarData.getTextureName(carIndex);
            boolean isTargetCar = false;

            // At most three NPCs get car_5: the first whose car matches the player's, plus the
            // first two whose cars differ. Example with player car 2 and NPC cars 2, 2, 0, 1, 4:
            // the first 2, the 0 and the 1 are switched; the second 2 and the 4 keep their own
            // models.
            if (PlayerInfo.CAR_ID == carIndex) {
                if (npcNorCounter == 0) {
                    isTargetCar = true;
                    ++npcNorCounter;
                }
            } else {
                if (npcCounter < 2) {
                    isTargetCar = true;
                    ++npcCounter;
                }
            }
            if (isTargetCar) {
                carModel = "car_5";
                texture = "car_5";
            }

            // The start position comes from the name alone; a name other than npc_1 to npc_6 gives
            // a null position.
            SimpleVector pos = getNpcPosition(name);
            WLog.d("-----------------------------------");
            WLog.d("npc name: " + name);
            WLog.d("npc car index: " + carIndex);
            WLog.d("npc car model: " + carModel);
            WLog.d("npc car texture: " + texture);
            WLog.d("npc maxSpeed: " + maxSpeed);
            WLog.d("npc acc: " + acc);
            WLog.d("npc position: " + pos);
            WLog.d("npc triggerRate: " + percent);

            // speed and acc must be integer text; the remaining constructor arguments are fixed
            // for every NPC.
            CarAttribute car = new CarAttribute(carModel, texture, Integer.parseInt(maxSpeed),
                    Integer.parseInt(acc), 0, pos, false, 0, 0, 0, rate);
            npc[i] = car;
        }
        return npc;
    }

    /**
     * 获得机器人车辆初始坐标点
     */
    private static SimpleVector getNpcPosition(String name) {
        // Six fixed grid slots in two alternating x lanes, each slot farther along negative z than
        // the last.
        if (name.equals("npc_1")) {
            return new SimpleVector(-2251.014, 24.754, -1051.443);
        } else if (name.equals("npc_2")) {
            return new SimpleVector(-2153.740, 22.839, -1130.340);
        } else if (name.equals("npc_3")) {
            return new SimpleVector(-2251.027, 21.434, -1188.197);
        } else if (name.equals("npc_4")) {
            return new SimpleVector(-2153.740, 19.425, -1270.970);
        } else if (name.equals("npc_5")) {
            return new SimpleVector(-2251.937, 17.849, -1335.873);
        } else if (name.equals("npc_6")) {
            return new SimpleVector(-2153.740, 15.839, -1418.646);
        }
        return null;
    }

    /** 获得路径点 */
    private static SimpleVector[] initWaypoints(RaceEnv env, Context context) {
        XmlParser xml = getWaypointsFileParser(env, context);
        NodeList nodes = xml.getNodes(XML_TAG_WAYPOIONTS);
        int nodeCount = nodes.getLength();
        // The waypoint file must contain exactly one waypoints element.
        Debug.assertTrue(nodeCount == 1);
        Node node = nodes.item(0);
        NamedNodeMap attributes = node.getAttributes();
        // The array size is the attribute count, and slot i is filled from attribute p(i+1), so
        // the element is expected to carry only p1 to pN with no gaps.
        SimpleVector[] waypionts = new SimpleVector[attributes.getLength()];
        for (int i=0;i<attributes.getLength();++i) {
            String points = xml.getAttributeValue(attributes, "p"+(i+1), true);
            waypionts[i] = stringToVector(points);
            // Every waypoint's height is forced to 20, whatever y the file gives.
            waypionts[i].y = 20;
        }
        return waypionts;
    }

    /** 获得路径点所在的xml文件 */
    private static XmlParser getWaypointsFileParser(RaceEnv env, Context context) {
        // Waypoints live in a separate file keyed by model tag, e.g. model "abc" reads
        // race/wayPoints_abc.xml.
        String file = "race/" + "wayPoints_" + env.modelTag + ".xml";
        XmlParser parser;
        // Same source choice as parseRaceData, except that this method adds the SD prefix itself.
        if (Console.canLoadFromSD()) {
            file = "sdcard/shjc/jsbc71/assets/" + file;
            FileInputStream fin;
            try {
                fin = new FileInputStream(file);
                parser = new XmlParser(fin);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            parser = new XmlParser(context, file);
        }
        return parser;
    }

    /**
     * Adds no SD prefix, so with SD loading on, the path must already carry it, as getGoldRaceXml
     * and getNormalRaceXml do; a missing file is rethrown as RuntimeException.
     */
    public static XmlParser parseRaceData(String path, Context context) {
        XmlParser xml;
        if (Console.canLoadFromSD()) {
            FileInputStream fin;
            try {
                fin = new FileInputStream(path);
                xml = new XmlParser(fin);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            xml = new XmlParser(context, path);
        }
        return xml;
    }

    private static SimpleVector stringToVector(String str) {
        // Expects "x,y,z", e.g. "1.5,2,-3" gives (1.5, 2, -3); fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String s[] = str.split(",");
        float x = Float.parseFloat(s[0]);
        float y = Float.parseFloat(s[1]);
        float z = Float.parseFloat(s[2]);
        return new SimpleVector(x, y, z);
    }

    /** 获得当前赛道 */
    public static Race getCurrentRace() {
        // Null when no race has been built or the last one was destroyed.
        return mCurrentRace;
    }
}
