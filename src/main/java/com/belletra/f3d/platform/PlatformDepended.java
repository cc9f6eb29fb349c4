package com.belletra.f3d.platform;

/**
 * Anything that reads screen facts.
 */
public interface PlatformDepended {
	PlatformInfo getPlatformInfo();
}
