/*
 * Groups item identifiers and tuning constants as static fields of nested final classes, one class
 * per item kind. Each class holds a string tag in type, which matches its class name in every case
 * except Shield. Some classes also define durations or movement limits.
 */
package com.belletra.jsbc.item;

public class Item {
    public static final int CAN_NOT_BUY = -1; //指示道具不能买

    public static final class AddSpeed {
        public static final String type = "AddSpeed";
        /**
         * Spelled CONTINNUE_TIME here but CONTINUE_TIME in AutoEatGold, so callers must use each
         * name exactly as written.
         */
        public static final long CONTINNUE_TIME = 10000; //10s
    }

    public static final class DoublePrize {
        public static final String type = "DoublePrize";
    }

    public static final class EnchanceCar_1 {
        public static final String type = "EnchanceCar_1";
    }

    public static final class EnchanceCar_2 {
        public static final String type = "EnchanceCar_2";
    }

    public static final class EnchanceCar_3 {
        public static final String type = "EnchanceCar_3";
    }

    public static final class EnchanceCar_4 {
        public static final String type = "EnchanceCar_4";
    }

    public static final class Car_2 {
        public static final String type = "Car_2";
    }

    public static final class Car_3 {
        public static final String type = "Car_3";
    }

    public static final class Car_4 {
        public static final String type = "Car_4";
    }

    public static final class Map {
        public static final String type = "Map";
    }

    public static final class Shield {
        /**
         * The tag is lowercase "shield", unlike the class name, so string comparisons must use
         * this exact value.
         */
        public static final String type = "shield";
    }//护罩


    public static final class GoldRaceTicket {
        public static final String type = "GoldRaceTicket";
    }//金币道具卡

    public static final class ActiveGame {
        public static final String type = "ActiveGame";
    }//整点场道具卡

    public static final class AutoEatGold {
        public static final String type = "AutoEatGold";
        /**
         * On the same scale as AddSpeed's 10000, which is marked 10s, so 5000 is half that
         * duration.
         */
        public static final long CONTINUE_TIME = 5000;
    }//吸金器道具卡

    public static final class SpeedUp {
        public static final String type = "SpeedUp";
    }//加速器道具卡

    public static final class AddTime {
        public static final String type = "AddTime";
        public static final long ADDED_TIME = 40000; //40s
    }//加时间

    public static final class AddTimeRace {
        /**
         * AddTime adds 40000 while this race variant adds 5000, one eighth of it.
         */
        public static final String type = "AddTimeRace";
        public static final long ADDED_TIME = 5000; //5s
    }//竞速加时间

    public static final class Gold4Yuan {
        public static final String type = "Gold4Yuan";
    }

    public static final class Missile {
        public static final String type = "Missile";
        public static final int MAX_ATTACK_RANGE = 3000;//最大攻击距离
        /**
         * Missile's range is 3000 and its top speed 2400, against Mine's 2000 and 2000; both use
         * an ACC of 600.
         */
        public static final int ACC = 600;
        public static final int MAX_SPEED = 2400;//最大速度
    }
    public static final class Mine {
        public static final String type = "Mine";
        public static final int MAX_ATTACK_RANGE = 2000;//最大攻击距离
        public static final int ACC = 600;
        public static final int MAX_SPEED = 2000;//最大速度
    }
    // 大礼包
    public static final class NewPlayerGift {
        public static final String type = "NewPlayerGift";
    }
    // 金币
    public static final class Gold {
        public static final String type = "Gold";
    }
    // 礼包
    public static final class UsefulPackage {
        public static final String type = "UsefulPackage";
    }
}
