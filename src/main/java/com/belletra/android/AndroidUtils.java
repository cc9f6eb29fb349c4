package com.belletra.android;

import android.content.Context;
import android.content.Intent;

/**
 * Small Android helpers.
 */
public class AndroidUtils {

	/** Asks the launcher to put a shortcut to this app on the home screen. */
	public static void addShortcutToDesktop(Context context, int nameRes, int iconRes) {
		// getLaunchIntentForPackage returns null when the app has no launcher activity; the
		// shortcut would then carry no intent.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// Asks the launcher not to add a second shortcut if one with this name exists.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
}
