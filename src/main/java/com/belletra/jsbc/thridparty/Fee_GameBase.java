/*
 * Connects the game's in-app purchases to the EgamePay SDK: it builds a catalogue of purchasable
 * items with prices, billing aliases and popup images, and runs one payment at a time. A request
 * enters through doPay, which records the order in mPayPackage, can pause the game, and reaches
 * egamePay through sdkPay. egamePay looks up the item's etool alias and starts the SDK payment on
 * the UI thread. Each listener callback, and the -1 branch of sdkPay, hands its result to
 * dealPayResult, which clears the busy flag, resumes the game and reports to the base class and
 * the caller's PayResult. AddAward maps billing numbers to changes in PlayerInfo.
 */
package com.belletra.jsbc.thridparty;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.main.MainActivity;
import com.belletra.jsbc.util.Handler3D;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

import java.util.HashMap;
import java.util.Map;

public class Fee_GameBase extends Fee {
	
	private static String product_code = "e950b";
	private static String version_code = "03639";
	private static String channel_code = "6cc20";
	private static String API_KEY = "10b6d62999a15cc0";
	private static String sub_channel_code = null;
	
	
	private int sdk;
	
	/**
	 * Set by doPay and cleared only in dealPayResult. While it is true, further doPay calls return
	 * at once without notifying their handler, so only one payment is in flight.
	 */
	private boolean mIsPaying = false;
	
    // 所有支付的类型
    private Map<String, PayItem> payItems = new HashMap<String, PayItem>();
    
    /**
     * Filled with the same keys as payItems in initPayItem. Each value is a drawable resource id
     * taken by position from mImageIds.
     */
    private Map<String, Integer> mItemImageIds = new HashMap<String, Integer>();

    /**
     * initPayItem picks entries by index 0 to 19, so inserting or reordering entries here changes
     * which popup image each catalogue item gets.
     */
    private Integer[] mImageIds = {
    		R.drawable.buy_pop_lxfd,
    		R.drawable.buy_pop_pllb,
    		R.drawable.buy_pop_fcdc,
    		R.drawable.buy_pop_money,
    		R.drawable.buy_pop_lbjn,
    		R.drawable.buy_pop_bmw,
    		R.drawable.buy_pop_bjdwl,
    		R.drawable.streng_pop_dhf,
    		R.drawable.streng_pop_lbjn,
    		R.drawable.streng_pop_bmw,
    		R.drawable.streng_pop_bjdwl,
    		R.drawable.buy_pop_map,
    		R.drawable.buy_pop_ykqyd,
    		R.drawable.buy_pop_xgy,
    		R.drawable.buy_pop_qsq,
    		R.drawable.buy_pop_sjsd,
    		R.drawable.buy_pop_hjsd,
    		R.drawable.buy_pop_money4,
    		R.drawable.buy_pop_xslb,
    		R.drawable.buy_pop_czdj
    };

    /**
     * The single pending order. Each accepted doPay replaces it; egamePay reads it for the item
     * name and dealPayResult for reporting. It stays null until the first accepted doPay.
     */
    private PayPackage mPayPackage = null;

    /**
     * The catalogue is built before the SDK is initialised, and both happen before any doPay can
     * run, because egamePay and getPayItem read payItems.
     */
    public Fee_GameBase(Activity context) {
        super(context);
        // mContext must hold an Activity, because egamePay calls runOnUiThread on it.
        this.mContext = context;
        initPayItem();
        initSDK();
    }

    @Override
    protected void onActivityChanged(Activity act) {

    }

    @Override
    public PaySdkType getType() {
        return PaySdkType.GAME_BASE;
    }

    /**
     * 初始化所有的支付项
     */

    private void initPayItem() {

        //导弹    =====》    Missile
        PayItem Missile = new PayItem();
        // Every entry is stored under a key equal to its name field. egamePay looks items up by
        // the order name given to doPay, so callers must use one of these keys exactly. etool is
        // the alias sent to the SDK as toolsAlias, so items that share an etool, such as SpeedUp,
        // AddSpeed and AutoEatGold on TOOL3, go through the same billing point.
        Missile.etool = "TOOL1";
        Missile.name = "Missile";
        Missile.priceGold = 200000;
        Missile.priceRmb = 200;
        // AddAward grants buyNum times number of each item for billing numbers 1 to 3, so a value
        // of 2 here yields two per purchase.
        Missile.buyNum = 2;
        Missile.payId = "00001";
        Missile.desc = "流星飞弹，追踪索敌！";
        Missile.desc_name = "导弹";
        Missile.MPayId = "qg7omzkpEeaifDhj9buwEB2v"; 
        payItems.put("Missile", Missile);
        mItemImageIds.put("Missile", mImageIds[0]);

        //地雷    =====》     Mine
        PayItem Mine = new PayItem();
        Mine.etool = "TOOL2";
        Mine.name = "Mine";
        Mine.priceGold = 200000;
        Mine.priceRmb = 200;
        Mine.buyNum = 2;
        Mine.payId = "00002";
        Mine.desc = "霹雳暴雷，阻敌利器！";
        Mine.desc_name = "手雷";
        Mine.MPayId = "qg7omzkpEeaifDhj9buwEB2v";
        payItems.put("Mine", Mine);
        mItemImageIds.put("Mine", mImageIds[1]);


        //加速    =====》     SpeedUp
        PayItem SpeedUp = new PayItem();
        SpeedUp.etool = "TOOL3";
        SpeedUp.name = "SpeedUp";
        SpeedUp.priceGold = 200000;
        SpeedUp.priceRmb = 200;
        SpeedUp.buyNum = 2;
        SpeedUp.payId = "00003";
        SpeedUp.desc = "风驰电掣，雷霆极速！";
        SpeedUp.desc_name = "加速";
        SpeedUp.MPayId = "qg7omzkpEeaifDhj9buwEB2v";
        payItems.put("SpeedUp", SpeedUp);
        mItemImageIds.put("SpeedUp", mImageIds[2]);

        //金币 =====》        100万金币
        PayItem Gold = new PayItem();
        Gold.etool = "TOOL4";
        Gold.name = "Gold";
        Gold.priceRmb = 1000;
        // AddAward case 4 credits giveGold times number, for example 1,000,000 times 1 gives
        // 1,000,000 gold.
        Gold.giveGold = 1000000;
        Gold.payId = "00004";
        Gold.desc = "100万金币";
        Gold.desc_name = "100万金币";
        Gold.MPayId = "hBcf9ixqB2okia8rtgf6sjp4";
        payItems.put("Gold", Gold);
        mItemImageIds.put("Gold", mImageIds[3]);

        //车    =====》    兰博基尼
        PayItem Car_2 = new PayItem();
        Car_2.etool = "TOOL13";
        Car_2.name = "Car_2";
        Car_2.priceRmb = 1000;
        Car_2.priceGold = 1080000;
        Car_2.payId = "00014";
        Car_2.desc = "兰博基尼";
        Car_2.desc_name = "警长出击包";
        Car_2.MPayId = "aBd0axp6tv2lvEcciE5gs7e8";
        payItems.put("Car_2", Car_2);
        mItemImageIds.put("Car_2", mImageIds[4]);

        //车   =====》     奥迪
        PayItem Car_3 = new PayItem();
        Car_3.etool = "TOOL14";
        Car_3.name = "Car_3";
        Car_3.priceRmb = 600;
        Car_3.priceGold = 680000;
        Car_3.payId = "00015";
        Car_3.desc = "奥迪";
        Car_3.desc_name = "激爽体验包";
        Car_3.MPayId = "wy487rkm5syzt0k7fCb22uhE";
        payItems.put("Car_3", Car_3);
        mItemImageIds.put("Car_3", mImageIds[5]);

        //车   =====》     布加迪威龙
        PayItem Car_4 = new PayItem();
        Car_4.etool = "TOOL15";
        Car_4.name = "Car_4";
        Car_4.priceRmb = 2000;
        Car_4.priceGold = 2080000;
        Car_4.payId = "00016";
        Car_4.desc = "布加迪威龙";
        Car_4.desc_name = "至尊角色包";
        Car_4.MPayId = "cBA21vgsa7618svtlfjCrf65";
        payItems.put("Car_4", Car_4);
        mItemImageIds.put("Car_4", mImageIds[6]);

        //强化 =====》    保时捷
        PayItem EnchanceCar_1 = new PayItem();
        EnchanceCar_1.etool = "TOOL5";
        EnchanceCar_1.name = "EnchanceCar_1";
        EnchanceCar_1.priceRmb = 400;
        EnchanceCar_1.payId = "008";
        EnchanceCar_1.desc = "强化保时捷";
        EnchanceCar_1.desc_name = "一键满级(一只耳)";
        EnchanceCar_1.MPayId = "myrljumDzydujuws8tck1nqj";
        payItems.put("EnchanceCar_1", EnchanceCar_1);
        mItemImageIds.put("EnchanceCar_1", mImageIds[7]);

        //强化  ======》     兰博基尼
        PayItem EnchanceCar_2 = new PayItem();
        EnchanceCar_2.etool = "TOOL7";
        EnchanceCar_2.name = "EnchanceCar_2";
        EnchanceCar_2.priceRmb = 800;
        EnchanceCar_2.payId = "00007";
        EnchanceCar_2.desc = "强化兰博基尼";
        EnchanceCar_2.desc_name = "一键满级(黑猫)";
        EnchanceCar_2.MPayId = "xhEhbssEea1gkaDgd5mA5fyh";
        payItems.put("EnchanceCar_2", EnchanceCar_2);
        mItemImageIds.put("EnchanceCar_2", mImageIds[8]);

        //强化  =====》    奥迪
        PayItem EnchanceCar_3 = new PayItem();
        EnchanceCar_3.etool = "TOOL6";
        EnchanceCar_3.name = "EnchanceCar_3";
        EnchanceCar_3.priceRmb = 600;
        EnchanceCar_3.payId = "00005";
        EnchanceCar_3.desc = "强化奥迪";
        EnchanceCar_3.desc_name = "一键满级(熊老大)";
        EnchanceCar_3.MPayId = "ihD21n0gpihBAe1vDDrjqE6C";
        payItems.put("EnchanceCar_3", EnchanceCar_3);
        mItemImageIds.put("EnchanceCar_3", mImageIds[9]);

        //强化 ===========》    布加迪威龙
        PayItem EnchanceCar_4 = new PayItem();
        EnchanceCar_4.etool = "TOOL8";
        EnchanceCar_4.name = "EnchanceCar_4";
        EnchanceCar_4.priceRmb = 1000;
        EnchanceCar_4.payId = "00008";
        EnchanceCar_4.desc = "强化布加迪威龙";
        EnchanceCar_4.desc_name = "一键满级(大猿博士)";
        EnchanceCar_4.MPayId = "0Ad0aB1ehg4jqDzieAfni2y0";
        payItems.put("EnchanceCar_4", EnchanceCar_4);
        mItemImageIds.put("EnchanceCar_4", mImageIds[10]);

        //开启全部赛道
        PayItem Map1 = new PayItem();
        Map1.etool = "TOOL9";
        Map1.name = "Map";
        Map1.priceRmb = 400;
        Map1.payId = "00009";
        Map1.desc = "开启全部赛道";
        Map1.desc_name = "解锁全部关卡";
        Map1.MPayId = "ycCBmB0h47367EDbCeo92p2x";
        // Registered under Map, its name field, not under the variable's name Map1.
        payItems.put("Map", Map1);
        mItemImageIds.put("Map", mImageIds[11]);

        //氮气加速    =====》     00003
        PayItem AddSpeed = new PayItem();
        AddSpeed.etool = "TOOL3";
        AddSpeed.name = "AddSpeed";
        AddSpeed.priceRmb = 200;
        AddSpeed.payId = "00003";
        AddSpeed.desc = "氮气加速道具";
        AddSpeed.desc_name = "氮气加速道具";
        AddSpeed.MPayId = "qg7omzkpEeaifDhj9buwEB2v";
        payItems.put("AddSpeed", AddSpeed);
        mItemImageIds.put("AddSpeed", mImageIds[12]);

        //加时   =====》    00012  add_time
        PayItem AddTime = new PayItem();
        AddTime.etool = "TOOL11";
        AddTime.name = "AddTime";
        AddTime.payId = "00012";
        AddTime.buyNum = 1;
        AddTime.priceRmb = 100;
        AddTime.desc = "加时道具";
        AddTime.desc_name = "延长时间";
        AddTime.MPayId = "Ah5kqedtsamxwAAr62piBaay";
        payItems.put("AddTime", AddTime);
        mItemImageIds.put("AddTime", mImageIds[13]);

        //金币翻倍  =====》    00011  double_prize
        PayItem DoublePrize = new PayItem();
        DoublePrize.etool = "TOOL10";
        DoublePrize.name = "DoublePrize";
        DoublePrize.payId = "00011";
        DoublePrize.buyNum = 1;
        DoublePrize.priceRmb = 200;
        DoublePrize.desc = "金币翻倍道";
        DoublePrize.desc_name = "金币翻倍";
        DoublePrize.MPayId = "oj0kpuudrx3za0lxrnf70iD1";
        payItems.put("DoublePrize", DoublePrize);
        mItemImageIds.put("DoublePrize", mImageIds[14]);

        //吸金    ====》     00003   auto_eat_gold
        PayItem AutoEatGold = new PayItem();
        AutoEatGold.etool = "TOOL3";
        AutoEatGold.name = "AutoEatGold";
        AutoEatGold.payId = "00003";
        AutoEatGold.buyNum = 1;
        AutoEatGold.priceRmb = 200;
        AutoEatGold.desc = "吸金道具";
        AutoEatGold.desc_name = "吸金道具";
        AutoEatGold.MPayId = "qg7omzkpEeaifDhj9buwEB2v";
        payItems.put("AutoEatGold", AutoEatGold);
        mItemImageIds.put("AutoEatGold", mImageIds[15]);

        //黄金赛道门票    =====》   00013
        PayItem GoldRaceTicket = new PayItem();
        GoldRaceTicket.etool = "TOOL12";
        GoldRaceTicket.name = "GoldRaceTicket";
        GoldRaceTicket.payId = "00013";
        GoldRaceTicket.buyNum = 1;
        GoldRaceTicket.priceRmb = 200;
        GoldRaceTicket.desc = "黄金赛道门票";
        GoldRaceTicket.desc_name = "购买夺宝次数";
        GoldRaceTicket.MPayId = "wnpksv4l0BA7s5bn70wzu90s";
        payItems.put("GoldRaceTicket", GoldRaceTicket);
        mItemImageIds.put("GoldRaceTicket", mImageIds[16]);


        //金币    =====》   00004
        PayItem Gold4OneYuan = new PayItem();
        Gold4OneYuan.etool = "TOOL4";
        Gold4OneYuan.name = "Gold4Yuan";
        Gold4OneYuan.priceRmb = 1000;
        Gold4OneYuan.giveGold = 10000000;
        Gold4OneYuan.payId = "00004";
        Gold4OneYuan.desc = "100万金币";
        Gold4OneYuan.desc_name = "100万金币";
        Gold4OneYuan.MPayId = "hBcf9ixqB2okia8rtgf6sjp4";
        // Registered under Gold4Yuan, matching its name field rather than the variable name, so
        // that is the key callers pass.
        payItems.put("Gold4Yuan", Gold4OneYuan);
        mItemImageIds.put("Gold4Yuan", mImageIds[17]);

        //新手大礼包     00010     new_player_gift
        PayItem NewPlayerGift = new PayItem();
        NewPlayerGift.etool = "TOOL9";
        NewPlayerGift.name = "NewPlayerGift";
        NewPlayerGift.payId = "00010";
        NewPlayerGift.buyNum = 1;
        NewPlayerGift.priceRmb = 10;
        NewPlayerGift.desc = "新手大礼包";
        NewPlayerGift.desc_name = "新手大礼包";
        NewPlayerGift.MPayId = "is0kBsxocAth867p6ei0tAtE";
        payItems.put("NewPlayerGift", NewPlayerGift);
        mItemImageIds.put("NewPlayerGift", mImageIds[18]);

        //超值道具包   00017
        PayItem UsefulPackage = new PayItem();
        UsefulPackage.etool = "TOOL16";
        UsefulPackage.name = "UsefulPackage";
        UsefulPackage.payId = "00017";
        UsefulPackage.buyNum = 1;
        UsefulPackage.priceRmb = 400;
        UsefulPackage.desc = "至尊道具包";
        UsefulPackage.desc_name = "超值道具包";
        UsefulPackage.MPayId = "4B29cot30ojbAczqwBpfos3l";
        payItems.put("UsefulPackage", UsefulPackage);
        mItemImageIds.put("UsefulPackage", mImageIds[19]);

        //正版激活  ====》   00018
        PayItem ActiveGame = new PayItem();
        ActiveGame.etool = "TOOL18";
        ActiveGame.name = "ActiveGame";
        ActiveGame.payId = "00018";
        ActiveGame.buyNum = 1;
        ActiveGame.priceRmb = 1000;
        ActiveGame.desc = "正版激活";
        ActiveGame.desc_name = "正版激活";
        // This is the only item that sets is_show_dialog to false. Every other item keeps the
        // PayItem default.
        ActiveGame.is_show_dialog = false;
        ActiveGame.MPayId = "49m3q6l2ck59yqAcd14bx20b";
        payItems.put("ActiveGame", ActiveGame);
        // Uses the same image index, 19, as UsefulPackage.
        mItemImageIds.put("ActiveGame", mImageIds[19]);
    }

    @Override
    public PayItem getPayItem(String key) {
        // HashMap.get returns null for a key that initPayItem never registered.
        return payItems.get(key);
    }

    @Override
    public int getItemImageIds(String key) {
        // The Integer is unboxed to int, so a key missing from mItemImageIds throws
        // NullPointerException instead of returning a default.
        return mItemImageIds.get(key);
    }


    /**
     * payType and desc are not passed further on. The price is kept only for reporting, and the
     * charge itself is chosen by the item's etool alias.
     */
    @Override
    protected void doPay(String orderId, String name, int payType, final int price,
                         String payId,
                         String desc,
                         boolean needPause,
                         PayResult handler) {
    	// 屏蔽
    	if(mIsPaying)
    		return;
    	// Set before any SDK work, so a second request while the SDK dialog is open is ignored
    	// until dealPayResult clears it.
    	mIsPaying = true;
    	System.out.println("doPay -------- needPause = " + needPause );
    	// Pausing depends on needPause, but dealPayResult resumes the game on every outcome.
    	if(needPause)
    		Handler3D.pauseGameWithoutMenu();
        // Must be stored before sdkPay. egamePay reads mPayPackage.mName to pick the billing
        // alias, and the listener later reports against this same package.
        mPayPackage = new PayPackage(orderId, name, handler, price);
        // The constant 100 sends sdkPay down the egame branch. orderId is passed as cpPrama, but
        // the SDK call itself carries only the toolsAlias.
        sdkPay(100, payId, orderId);
    }

    @Override
    protected void doDestroy(Context context) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void sdkPay(int sdk_selected, String billingIndex,
                        String cpPrama
    ) {
    	// Only -1 is handled specially. It reports FAILED at once with origin code -1, which also
    	// clears mIsPaying and resumes the game through dealPayResult. Any other value starts an
    	// egame payment.
    	if(sdk_selected == -1){
        	PayResult.PayResultInfo ret = new PayResult.PayResultInfo();
            ret.orginResult = "-1";
    		ret.result = PayResult.Result.FAILED;
    		dealPayResult(ret);
        }else{
	        egamePay();
        }
    }

    private void initSDK(){
    	// Only the egame SDK is initialised here.
    	initEgame();
    }
    
    private void dealPayResult(PayResult.PayResultInfo ret){
    	// Shared state is reset before any reporting: the busy flag is cleared and the game is
    	// resumed, whatever the result.
    	mIsPaying = false;
    	Handler3D.resumeGame();
    	// Failure codes given to onPayFail and payFail are 2 for FAILED and for any unrecognised
    	// result, and 4 for CANCEL. Success calls onPaySuccess and then the handler's paySuccess.
    	if (ret.result == PayResult.Result.SUCCESS) {
            // 支付成功
            onPaySuccess(mPayPackage.mOrderId, mPayPackage.mName, mPayPackage.mPrice);
            mPayPackage.mHandler.paySuccess();
        } else if (ret.result == PayResult.Result.FAILED) {
            // 支付失败
            onPayFail(2, mPayPackage.mOrderId, mPayPackage.mName, mPayPackage.mPrice);
            mPayPackage.mHandler.payFail(mContext, 2);
        } else if (ret.result == PayResult.Result.CANCEL) {
            // 支付取消
            onPayFail(4, mPayPackage.mOrderId, mPayPackage.mName, mPayPackage.mPrice);
            mPayPackage.mHandler.payFail(mContext, 4);
        } else {
            // 未知
            onPayFail(2, mPayPackage.mOrderId, mPayPackage.mName, mPayPackage.mPrice);
            mPayPackage.mHandler.payFail(mContext, 2);
        }
        // Runs after the success or failure callbacks for every result. It passes the SDK ordinal
        // and the price divided by 100 with integer division, so 200 becomes 2 and 10 becomes 0.
        onPay(ret.result.toString(), mPayPackage.mOrderId, mPayPackage.mName, ret.orginResult, PaySdkType.GAME_BASE.ordinal(), mPayPackage.mPrice/100);
    }
    
    
    private void initEgame () {
    	// Must run before any EgamePay.pay call. The constructor reaches it through initSDK.
    	EgamePay.init( mContext );
	}

    private void initializeApp() {
    	
    }

    private void initMPaySDK() {
        
    }

    private void onLogin(String jsonStr) {
        // Delivers the login string to MainActivity. When its static handler exists, the string is
        // sent as a message with what set to 1; otherwise it is stored in s_sdk_user_id.
        if(MainActivity.sHandle!=null){
            Message message = MainActivity.sHandle.obtainMessage();
            message.what = 1;
            message.obj=jsonStr;
            MainActivity.sHandle.sendMessage(message);
        }else {
            MainActivity.s_sdk_user_id=jsonStr;
        }
    }

    // 通知加奖
    private void AddAward(int billingIndex,int number) {
        // billingIndex follows the numeric part of the payIds in initPayItem, for example 1 for
        // 00001. number multiplies the grant only in the item-count and gold cases. Numbers 11 to
        // 13 and anything outside 1 to 18 match no case and grant nothing.
        switch (billingIndex){
            case 1:
            case 2:
            case 3: {
                PayItem item = getPayItem("Missile");
                // With buyNum 2 on all three items and number 1, the missile, mine and speed-up
                // counts each rise by 2. The same trio is granted for billing numbers 1, 2 and 3.
                int num = item.buyNum * number;
                PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+num);
                num = getPayItem("Mine").buyNum * number;
                PlayerInfo.setItemMine(PlayerInfo.getItemMine()+num);
                num = getPayItem("SpeedUp").buyNum * number;
                PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+num);
                break;
            }
            case 4: {
                PayItem item = getPayItem("Gold");
                // This is an int product: with giveGold at 1,000,000, any number above 2147
                // overflows.
                int num = item.giveGold * number;
                PlayerInfo.setMoney(PlayerInfo.getMoney() + num);
                break;
            }
            case 5:
            case 6:
            case 7:
            case 8: {
                // 计费点对应的强化车辆
                int index;
                // Maps billing numbers to upgrade slots: 7 goes to 1, 5 to 2, 8 to 3, and 6 to 0.
                if (billingIndex == 7) {
                    index = 1;
                } else if (billingIndex == 5) {
                    index = 2;
                } else if (billingIndex == 8) {
                    index = 3;
                } else {
                    index = 0;
                }
                // Either way the slot ends at level 3. The slot is added to PlayerInfo.streng only
                // when Util.checkStreng returns false for it.
                if(!Util.checkStreng(index)){
                    PlayerInfo.streng.add(index);
                    PlayerInfo.strengLevel.set(index,3);
                    break;
                }
                PlayerInfo.strengLevel.set(index,3);
                break;
            }
            case 9:
                // 开启全部赛道
                Util.unLockAllMap();
                break;
            case 10:
                // 新手大礼包
                PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+2);
                PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+2);
                PlayerInfo.setItemMine(PlayerInfo.getItemMine()+2);
                PlayerInfo.setMoney(PlayerInfo.getMoney() + 200000);
                PlayerInfo.mNewPlayerGift2 = true;
                break;
            case 14:
            case 15:
            case 16: {
                // 计费点对应的车辆
                int index;
                // 15 goes to slot 2, 16 to slot 3, and 14 to slot 1. Each car purchase also grants
                // one of each item.
                if (billingIndex == 15) {
                    index = 2;
                } else if (billingIndex == 16) {
                    index = 3;
                } else {
                    index = 1;
                }
                PlayerInfo.car.add(index);
                PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+1);
                PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+1);
                PlayerInfo.setItemMine(PlayerInfo.getItemMine()+1);
                break;
            }
            case 17:
                // Grants 10 of each item regardless of number or buyNum.
                PlayerInfo.setItemSpeedUp(PlayerInfo.getItemSpeedUp()+10);
                PlayerInfo.setItemMissile(PlayerInfo.getItemMissile()+10);
                PlayerInfo.setItemMine(PlayerInfo.getItemMine()+10);
                break;
            case 18:
                // 激活
                PlayerInfo.mNewPlayerGift = false;
                break;
            default:
        		break;
        }
	}
    

    private void egamePay() {
    	// A new listener and a new PayResultInfo are created for each payment. Each callback fills
    	// that shared ret with a fixed origin code (1000 for success, 1001 for failure, 1002 for
    	// cancel) and hands it to dealPayResult. The SDK's errorInt and payInfoMap are not
    	// forwarded.
    	EgamePayListener egamePayListener = new EgamePayListener() {
			PayResult.PayResultInfo ret = new PayResult.PayResultInfo();
		 	
		 	@Override
		 	public void paySuccess(Map<String, String> payInfoMap) {
		 		// 支付成功回调
		 		ret.orginResult = "1000";
				ret.result = PayResult.Result.SUCCESS;
				dealPayResult(ret);
		 	}
		 	
		 	@Override
		 	public void payFailed(Map<String, String> payInfoMap, int errorInt) {
		 		// 处理支付不成功的情况
		 		 ret.orginResult = "1001";
				 ret.result = PayResult.Result.FAILED;
				 dealPayResult(ret);
		 	}
		 
		 	@Override
		 	public void payCancel(Map<String, String> payInfoMap) {
		 		// 处理取消支付的情况
		 		 ret.orginResult = "1002";
				 ret.result = PayResult.Result.CANCEL;
				 dealPayResult(ret);
		 	}
	 	};
	 	
	 	HashMap<String, String> payParams = new HashMap<String, String>();
	 	// The order name is used as the catalogue key. For a name not registered in initPayItem,
	 	// getPayItem returns null and reading etool throws before the SDK is reached.
	 	String payCode = getPayItem(mPayPackage.mName).etool;
	 	payParams.put("toolsAlias", payCode);
	 	
 		// UI线程处理
	 	mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// EgamePay.pay is posted to the UI thread, so doPay returns before the payment
				// dialog appears, and the outcome arrives only through the listener.
				EgamePay.pay(mContext, payParams, egamePayListener);
			}
		});
    }
    
    @Override
    protected void doExitGame(EgameExitListener egameExitListener){
    	// Forwards the caller's listener to EgamePay.exit through exitGame, using the current
    	// mContext.
    	exitGame(egameExitListener);
    }
    
    @Override
    protected void doMoreGame(){
    	// Opens the SDK's more-games entry through EgamePay.moreGame.
    	moreGame();
    }
	
    private void moreGame(){
    	EgamePay.moreGame(mContext);
    }
       
    private void exitGame(EgameExitListener egameExitListener){
    	EgamePay.exit(mContext, egameExitListener);
    }
    
    /**
     * Holds what dealPayResult needs after the asynchronous SDK callback: the order id, the item
     * name used as the catalogue key, the caller's result handler, and the price given to doPay.
     */
    class PayPackage {
        public String mOrderId;
        public String mName;
        public PayResult mHandler;
        public int mPrice;

        public PayPackage(String Id, String Name, PayResult handler, int Price) {
            mOrderId = Id;
            mName = Name;
            mHandler = handler;
            mPrice = Price;

        }
    }
}
