/*
 * Base implementation whose lifecycle hooks and enableDebug all do nothing; Report installs it
 * when the NONE type is selected.
 */
package com.belletra.jsbc.thridparty.report.none;

import android.app.Activity;

import com.belletra.jsbc.thridparty.report.Base;

public class Base_None extends Base {

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void enableDebug(boolean enable) {
    }
}
