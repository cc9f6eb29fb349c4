/*
 * Handles a dialog button that only dismisses its dialog; the SelectCar it receives is stored but
 * never read.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final SelectCar selectCar;

	DismissOnClickListener(SelectCar selectCar) {
		this.selectCar = selectCar;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
