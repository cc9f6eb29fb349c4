/*
 * Loads the game's shared static data: ReadMap and ReadCar parse bundled XML assets into ALL_MAP
 * and ALL_CAR, and player progress goes into the static fields of PlayerInfo. load reads the map
 * list and then tries the private save file, falling back to the default player XML from assets
 * when that file is missing or unreadable. save snapshots PlayerInfo, Java-serializes it,
 * Base64-encodes it and writes it after a leading version int, and loadInfoFromStream undoes these
 * steps in reverse.
 */
package com.belletra.jsbc.view2d.init2d;

import android.content.Context;
import android.util.Base64;
import android.util.Xml;

import com.belletra.f3d.debug.ZLog;
import com.belletra.jsbc.view2d.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Init {
	/**
	 * Written as the first int of the save file, and loadInfoFromStream accepts a file only when
	 * that int matches. Raising it makes every existing save fall back to the asset defaults,
	 * which then overwrite the file.
	 */
	public static final int VERSION = 1;
	/**
	 * Set to true by Help.back just before finishing and cleared when Help regains window focus;
	 * while it is true, Help.onPause leaves the background music playing.
	 */
	public static boolean Voice;
	
	/**
	 * Filled by ReadCar; the parser replaces the list at START_DOCUMENT, so reading again replaces
	 * the cars instead of appending duplicates.
	 */
	public static List<Car> ALL_CAR;

	public static List<Map> ALL_MAP;
	public static final String RECORD_CAR_FILE = "record/car.xml";

	public static final String RECORD_MAP_FILE = "record/map.xml";

	public static final String RECORD_PLAYINFO_FILE = "record/player.xml";

	/**
	 * Unlike the record/ paths, which are opened from assets, this name is a file in the app's
	 * private storage, reached through openFileInput and openFileOutput.
	 */
	public static final String RECORD_SAVING_FILE = "playerData";

	/**
	 * The map list is read first and a failure there throws before any player data is touched.
	 * Example: on first launch there is no save file, so defaults come from player.xml and are
	 * saved at once; a file with a different version int makes loadFromSavedFile return false and
	 * takes the same default-and-save path.
	 */
	public static void load(Context context) {
		ReadMap(context);
		if (!Util.isFileExist(RECORD_SAVING_FILE, context)) {
			loadFromAssetsFile(context); // 初始化值
			save(context); // 此处需要调用一次，以便存储进文件
		} else {
			boolean ret = loadFromSavedFile(context);
			if (!ret) {
				loadFromAssetsFile(context);
				save(context);
			}
		}
	}

	// 读取car基础属性
	public static void ReadCar(Context context) { 

		// Streaming parse: a <car> start tag creates a Car, each child tag sets one field of the
		// Car opened most recently, and the </car> end tag appends it to ALL_CAR.
		InputStream inStream;
		Car car = null;
		try {
			inStream = context.getAssets().open(Init.RECORD_CAR_FILE);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(inStream, "utf-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					ALL_CAR = new ArrayList<Car>();
					break;
				case XmlPullParser.START_TAG:
					if ("car".equals(pullParser.getName())) {
						car = new Car();
					}
					if ("id".equals(pullParser.getName())) {
						car.setId(Integer.parseInt(pullParser.nextText()));
					} else if ("img".equals(pullParser.getName())) {
						// The tag text is a resource name looked up as a drawable in this package;
						// getIdentifier returns 0 when no such drawable exists, so an unknown name
						// stores 0.
						car.setImg(context.getResources().getIdentifier(
								pullParser.nextText(), "drawable",
								context.getPackageName()));
					} else if ("max_speed".equals(pullParser.getName())) {
						car.setMax_speed(Integer.parseInt(pullParser.nextText()));
					} else if ("acceleration".equals(pullParser.getName())) {
						car.setAcceleration(Integer.parseInt(pullParser
								.nextText()));
					} else if ("control".equals(pullParser.getName())) {
						car.setControl(Integer.parseInt(pullParser.nextText()));
					} else if ("price".equals(pullParser.getName())) {
						car.setPrice(Integer.parseInt(pullParser.nextText()));
					} else if ("name".equals(pullParser.getName())) {
						car.setName(context.getResources().getIdentifier(
								pullParser.nextText(), "drawable",
								context.getPackageName()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("car".equals(pullParser.getName())) {
						ALL_CAR.add(car);
						car = null;
					}
					break;
				}
				// nextText leaves the parser on the child's own end tag, so that tag is stepped
				// past here and END_TAG only has to recognise </car>.
				event = pullParser.next();
			}
			inStream.close();
		} catch (Exception e) {
			// A missing asset, malformed XML or non-numeric field text reaches the caller as an
			// unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}

	// 读取各个map的记录
	public static void ReadMap(Context context) {
		// Same shape as ReadCar: each <map> element carries integer id, one, two and three
		// children and becomes one Map appended to ALL_MAP at </map>.
		InputStream inStream;
		Map map = null;
		try {
			inStream = context.getAssets().open(Init.RECORD_MAP_FILE);
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(inStream, "utf-8");
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					ALL_MAP = new ArrayList<Map>();
					break;
				case XmlPullParser.START_TAG:
					if ("map".equals(pullParser.getName())) {
						map = new Map();
					}
					if ("id".equals(pullParser.getName())) {
						map.setId(Integer.parseInt(pullParser.nextText()));
					} else if ("one".equals(pullParser.getName())) {
						map.setOne(Integer.parseInt(pullParser.nextText()));
					} else if ("two".equals(pullParser.getName())) {
						map.setTwo(Integer.parseInt(pullParser.nextText()));
					} else if ("three".equals(pullParser.getName())) {
						map.setThree(Integer.parseInt(pullParser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("map".equals(pullParser.getName())) {
						ALL_MAP.add(map);
						map = null;
					}
					break;
				}
				event = pullParser.next();
			}
			inStream.close();
		} catch (Exception e) {
			// load calls ReadMap without a catch, so a failure here aborts load before any player
			// data is read.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns true only when every write step finished; any exception is printed and becomes
	 * false, and load does not check the value.
	 */
	public static boolean save(Context context) {
		
		boolean ret = false;
		ZLog.d("wyl", "save 0" + ret);
		try {
			// The snapshot holds decoded values, so the serialized bytes carry plain counts rather
			// than the XOR-masked fields of PlayerInfo.
			PlayerInfoStorage info = getPlayerInfoForStorage();
			
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(info);
			
			byte[] encodedData = Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

			FileOutputStream fos = context.openFileOutput(RECORD_SAVING_FILE, Context.MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(fos);
			// Layout: a 4-byte big-endian VERSION, then the Base64 text; loadInfoFromStream reads
			// them in this same order.
			dos.writeInt(VERSION);
			dos.write(encodedData);
			dos.close();
			fos.close();
			objectOutputStream.close();
			byteArrayOutputStream.close();

			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		ZLog.d("wyl", "save 0" + ret);

		return ret;
	}

	/**
	 * Every persisted PlayerInfo field must be copied here and restored in initPlayerInfo, or it
	 * is lost across a restart. Lists and map records are assigned by reference, and their
	 * contents are captured when save serializes the snapshot.
	 */
	private static PlayerInfoStorage getPlayerInfoForStorage() {
		PlayerInfoStorage ret = new PlayerInfoStorage();
		
		ret.money = PlayerInfo.getMoney();
		ret.car = PlayerInfo.car;
		ret.streng = PlayerInfo.streng;
		ret.map = PlayerInfo.map;
	
		ret.item_speedUp = PlayerInfo.getItemSpeedUp();
		ret.item_missile = PlayerInfo.getItemMissile();
		ret.item_mine = PlayerInfo.getItemMine();

		ret.mDouble = PlayerInfo.getDouble();
		ret.mAttrace = PlayerInfo.getAttrace();
		ret.mNitrogen = PlayerInfo.getNitrogen();
		ret.mOverTime = PlayerInfo.getOverTime();
		
		ret.isVoiceEnable = PlayerInfo.isVoiceEnable;
		ret.isVibEnable = PlayerInfo.isVibEnable;

		ret.OperationMode = PlayerInfo.OperationMode;

		ret.CAR_ID = PlayerInfo.CAR_ID;
		ret.MAP_ID = PlayerInfo.MAP_ID;
		ret.GALLERY_ID = PlayerInfo.GALLERY_ID;
		ret.Guide = PlayerInfo.Guide;
		ret.mGoldGuide = PlayerInfo.mGoldGuide;
		ret.mFreeNewPlayerGift = PlayerInfo.mFreeNewPlayerGift;
		ret.mNewPlayerGift = PlayerInfo.mNewPlayerGift; // 是否领了新手礼包
		ret.mLastGetGoldNumRack50 = PlayerInfo.mLastGetGoldNumRack50;
		ret.mLastGetGoldNumRack51 = PlayerInfo.mLastGetGoldNumRack51;
		ret.mLastGetGoldNumRack52 = PlayerInfo.mLastGetGoldNumRack52;
		ret.mLastLoginDate = PlayerInfo.mLastLoginDate; // 最后登录时间

		ret.alreadyTryCar2 = PlayerInfo.alreadyTryCar2;
		ret.alreadyTryCar4 = PlayerInfo.alreadyTryCar4;
		
		ret.strengLevel = PlayerInfo.strengLevel;
		ret.mNewPlayerGift2 = PlayerInfo.mNewPlayerGift2;
		
		return ret;
	}

	@SuppressWarnings("unchecked")
	private static void initPlayerInfo(PlayerInfoStorage info) {

		PlayerInfo.setMoney(info.money);
		PlayerInfo.car = info.car;
		PlayerInfo.streng = info.streng;
		PlayerInfo.map = info.map;
		
		PlayerInfo.setItemSpeedUp(info.item_speedUp);
		PlayerInfo.setItemMissile(info.item_missile);
		PlayerInfo.setItemMine(info.item_mine);

		PlayerInfo.setDouble(info.mDouble);
		PlayerInfo.setAttrace(info.mAttrace);
		PlayerInfo.setNitrogen(info.mNitrogen);
		PlayerInfo.setOverTime(info.mOverTime);
		
		PlayerInfo.isVoiceEnable = info.isVoiceEnable;
		PlayerInfo.isVibEnable = info.isVibEnable;
		
		PlayerInfo.OperationMode = info.OperationMode;

		PlayerInfo.CAR_ID = info.CAR_ID;
		PlayerInfo.MAP_ID = info.MAP_ID;
		PlayerInfo.GALLERY_ID = info.GALLERY_ID;
		PlayerInfo.Guide = info.Guide; // 动画标志
		PlayerInfo.mGoldGuide = info.mGoldGuide; // 金币提示
		PlayerInfo.mFreeNewPlayerGift = info.mFreeNewPlayerGift; // 是否领了新手礼包
		PlayerInfo.mNewPlayerGift = info.mNewPlayerGift; // 是否领了新手礼包
		PlayerInfo.mLastGetGoldNumRack50 = info.mLastGetGoldNumRack50;
		PlayerInfo.mLastGetGoldNumRack51 = info.mLastGetGoldNumRack51;
		PlayerInfo.mLastGetGoldNumRack52 = info.mLastGetGoldNumRack52;
		PlayerInfo.mLastLoginDate = info.mLastLoginDate; // 最后登录时间
		
		PlayerInfo.alreadyTryCar2 = info.alreadyTryCar2;
		PlayerInfo.alreadyTryCar4 = info.alreadyTryCar4;
		
		PlayerInfo.strengLevel = info.strengLevel;
		PlayerInfo.mNewPlayerGift2 = info.mNewPlayerGift2;
	}

	/**
	 * length is the size of the whole save file and only sizes the read buffer; returns true only
	 * when a payload was read, decoded and applied.
	 */
	private static boolean loadInfoFromStream(InputStream in, long length) {
		long readLen = 0;
		boolean ret = false;
		ZLog.d("wyl", "loadInfoFromStream0 " + length);
		try {
			DataInputStream dis = new DataInputStream(in);
			if(dis.readInt() == VERSION) {

				// The buffer is sized to the whole file, which is 4 bytes larger than the Base64
				// payload because the version int was already read; reading goes on until the end
				// of the stream, since one read call may return fewer bytes than the payload.
				byte[] data = new byte[(int)length];
				for (int n; readLen < data.length && (n = dis.read(data, (int)readLen, data.length - (int)readLen)) > 0;) {
					readLen += n;
				}
				
				// A file holding only the version int reads zero payload bytes and counts as a
				// failed load.
				if (readLen > 0) {
					// Only the bytes actually read are decoded. Example: a 104-byte file gives a
					// 104-byte buffer; the version takes 4 bytes, the loop reads the other 100,
					// and bytes 0 to 99 are decoded.
					byte[] decodedData = Base64.decode(data, 0, (int)readLen, Base64.DEFAULT);
					
					ByteArrayInputStream bais = new ByteArrayInputStream(decodedData);
					ObjectInputStream ois = new ObjectInputStream(bais);
					PlayerInfoStorage info = (PlayerInfoStorage) ois.readObject();
					
					// PlayerInfo changes only after decoding and readObject both succeed, so a
					// corrupt payload throws before any field is overwritten.
					initPlayerInfo(info);
					ois.close();
					bais.close();

					ret = true;
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ZLog.d("wyl", "loadInfoFromStream " + ret + ", " + readLen);
		return ret;
	}

	private static boolean loadFromSavedFile(Context context) {
		boolean ret = false;
		
		ZLog.d("wyl", "loadInfo0 " + ret);
		try {
			FileInputStream fis = context.openFileInput(RECORD_SAVING_FILE);
			
			File file = context.getFileStreamPath(RECORD_SAVING_FILE);
			long length = file.length();
			// If the size is reported as zero or less, a 4096-byte buffer is used instead; the
			// read loop stops at the end of the stream either way.
			if(length <= 0) {
				length = 4096;
			}
			ret = loadInfoFromStream(fis, length);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ZLog.d("wyl", "loadInfo " + ret);
		
		return ret;
	}

	/**
	 * Parses the default player XML straight into PlayerInfo; scalar values whose tags are absent
	 * keep whatever PlayerInfo already held.
	 */
	private static void readPlayerInfo(InputStream is) throws XmlPullParserException, NumberFormatException, IOException {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(is, "utf-8");
		int event = pullParser.getEventType();
		HashMap<String, Object> hashMap = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				PlayerInfo.car = new ArrayList<Integer>();
				PlayerInfo.map = new ArrayList<HashMap<String, Object>>();
				PlayerInfo.streng = new ArrayList<Integer>();
				PlayerInfo.strengLevel = new ArrayList<Integer>();
				// Leaves strengLevel as five zeros; strenglevel tags are appended after them, so
				// tags 1 and 2 give [0, 0, 0, 0, 0, 1, 2].
				for(int i = 0; i < 5; ++i) {
					PlayerInfo.strengLevel.add(i);
					PlayerInfo.strengLevel.set(i, 0);
				}
				break;
			case XmlPullParser.START_TAG:
				if ("money".equals(pullParser.getName())) {
					PlayerInfo.setMoney(Integer.parseInt(pullParser.nextText()));
				} else if ("one".equals(pullParser.getName())) {
					PlayerInfo.setItemSpeedUp(Integer.parseInt(pullParser
							.nextText()));
				} else if ("two".equals(pullParser.getName())) {
					PlayerInfo.setItemMissile(Integer.parseInt(pullParser
							.nextText()));
				} else if ("three".equals(pullParser.getName())) {
					PlayerInfo.setItemMine(Integer.parseInt(pullParser
							.nextText()));
				} else if ("double".equals(pullParser.getName())) {
					PlayerInfo.setDouble(Integer.parseInt(pullParser
							.nextText()));
				} else if ("attrace".equals(pullParser.getName())) {
					PlayerInfo.setAttrace(Integer.parseInt(pullParser
							.nextText()));
				} else if ("nitrogen".equals(pullParser.getName())) {
					PlayerInfo.setNitrogen(Integer.parseInt(pullParser
							.nextText()));
				} else if ("overtime".equals(pullParser.getName())) {
					PlayerInfo.setOverTime(Integer.parseInt(pullParser
							.nextText()));
				} else if ("car".equals(pullParser.getName())) {
					PlayerInfo.car.add(Integer.parseInt(pullParser
							.nextText()));
				} else if ("streng".equals(pullParser.getName())) {
					PlayerInfo.streng.add(Integer.parseInt(pullParser
							.nextText()));
				} else if ("strenglevel".equals(pullParser.getName())) {
					PlayerInfo.strengLevel.add(Integer.parseInt(pullParser
							.nextText()));
				} else if ("map".equals(pullParser.getName())) {
					// A <map> element opens a fresh record; the id, time and ranking tags that
					// follow go into it as Integer, Long and Integer values under those keys.
					hashMap = new HashMap<String, Object>();
				} else if ("id".equals(pullParser.getName())) {
					hashMap.put("id", Integer.parseInt(pullParser.nextText()));
				} else if ("time".equals(pullParser.getName())) {
					hashMap.put("time", Long.parseLong(pullParser.nextText()));
				} else if ("ranking".equals(pullParser.getName())) {
					hashMap.put("ranking", Integer.parseInt(pullParser.nextText()));
				} else if ("voice".equals(pullParser.getName())) {
					PlayerInfo.isVoiceEnable = Boolean.parseBoolean(pullParser.nextText());
				} else if("vibrate".equals(pullParser.getName())) {
					PlayerInfo.isVibEnable = Boolean.parseBoolean(pullParser.nextText());
				} else if ("OperationMode".equals(pullParser.getName())) {
					PlayerInfo.OperationMode = Integer.parseInt(pullParser.nextText());
				} else if ("carindex".equals(pullParser.getName())) {
					PlayerInfo.CAR_ID = Integer.parseInt(pullParser.nextText());
				} else if ("mapindex".equals(pullParser.getName())) {
					PlayerInfo.MAP_ID = Integer.parseInt(pullParser.nextText());
				} else if ("galleryindex".equals(pullParser.getName())) {
					PlayerInfo.GALLERY_ID = Integer.parseInt(pullParser.nextText());
				} else if ("guide".equals(pullParser.getName())) {
					PlayerInfo.Guide = Boolean.parseBoolean(pullParser.nextText());
				} else if("goldguide".equals(pullParser.getName())) {
					PlayerInfo.mGoldGuide = Boolean.parseBoolean(pullParser.nextText());
				} else if("lastgetgoldrack50".equals(pullParser.getName())) {
					PlayerInfo.mLastGetGoldNumRack50 = Integer.parseInt(pullParser.nextText());
				} else if("lastgetgoldrack51".equals(pullParser.getName())) {
					PlayerInfo.mLastGetGoldNumRack51 = Integer.parseInt(pullParser.nextText());
				}else if("lastgetgoldrack52".equals(pullParser.getName())) {
					PlayerInfo.mLastGetGoldNumRack52 = Integer.parseInt(pullParser.nextText());
				}else if("newfreeplayergift".equals(pullParser.getName())) {
					PlayerInfo.mFreeNewPlayerGift = Boolean.parseBoolean(pullParser.nextText());
				} else if("newplayergift".equals(pullParser.getName())) {
					PlayerInfo.mNewPlayerGift = Boolean.parseBoolean(pullParser.nextText());
				} else if("lastlogindate".equals(pullParser.getName())) {
					PlayerInfo.mLastLoginDate = Long.parseLong(pullParser.nextText());
				} else if("trycar2".equals(pullParser.getName())) {
					PlayerInfo.alreadyTryCar2 = Boolean.parseBoolean(pullParser.nextText());
				} else if("trycar4".equals(pullParser.getName())) {
					PlayerInfo.alreadyTryCar4 = Boolean.parseBoolean(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("map".equals(pullParser.getName())) {
					// The record is appended only at </map>; the next <map> creates a new HashMap,
					// so records never share one instance.
					PlayerInfo.map.add(hashMap);
				}
				break;
			}
			event = pullParser.next();
		}
	}

	/**
	 * Unlike loadFromSavedFile, a failure here throws, so load aborts if the bundled defaults are
	 * missing or malformed.
	 */
	private static void loadFromAssetsFile(Context context) {
		try {
			InputStream is = context.getAssets().open(Init.RECORD_PLAYINFO_FILE);
			readPlayerInfo(is);
			is.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
