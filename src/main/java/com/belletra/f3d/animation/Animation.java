package com.belletra.f3d.animation;

/**
 * A key-frame animation of a model.
 */
public class Animation {
}
