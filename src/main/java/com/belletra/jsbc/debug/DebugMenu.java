package com.belletra.jsbc.debug;

/**
 * Debug menu of the main screen; shown only in debug builds, so this release has none.
 */
public class DebugMenu {
}
