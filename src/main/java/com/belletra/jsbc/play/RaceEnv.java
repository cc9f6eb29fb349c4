/*
 * Holds one race's environment settings: its index, model, texture and sky tags, and a lap count
 * that RaceManager can still override after loading.
 */
package com.belletra.jsbc.play;

public class RaceEnv {
    public int index;
    public String modelTag;
    public String textureTag;
    public String skyTag;
    public int maxCircles;

    public RaceEnv(int index, String model, String texture, String sky, int max) {
        this.index = index;
        this.modelTag = model;
        this.textureTag = texture;
        this.skyTag = sky;
        this.maxCircles = max;
    }

}
