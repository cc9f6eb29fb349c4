/*
 * Shows a full-screen trial-car dialog that cannot be cancelled by the user. Builder.create makes
 * the dialog, then setContentView inflates the layout and fills in the name, stats, image and
 * price of one of two cars, chosen by PlayerInfo.MAP_ID. Only after that is the try button wired,
 * because finding the button needs the layout field that setContentView assigns. Tapping the
 * button reports BUTTON_POSITIVE to the registered listener and then dismisses the dialog.
 */
package com.belletra.jsbc.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.util.Util;

public class MyDialogTryCar extends Dialog{
	public MyDialogTryCar(Context context, int theme) {
		super(context, theme);
		// Neither an outside touch nor the back key closes the dialog, so it stays open until code
		// dismisses it, for example through the try button.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public static class Builder {
		private Context context;
		private View layout;
		DialogInterface.OnClickListener tryButton;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTryButton(DialogInterface.OnClickListener listener) {
			this.tryButton = listener;
			return this;
		}
		
		/**
		 * The order matters here: setContentView must run first, because layout stays null until
		 * it inflates the view.
		 */
		public MyDialogTryCar create() {
		    final MyDialogTryCar dialog = new MyDialogTryCar(context, R.style.fullscreen_dialog);
		    setContentView(dialog);
		    // With no listener, the try button gets no click handler, and tapping it does nothing.
		    if (tryButton != null) {
		    	layout.findViewById(R.id.try_car_try_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is called before dismiss, so it still sees the dialog open.
						tryButton.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						dialog.dismiss();
					}
				});
		    }
		    return dialog;
		}
		
		private void setContentView(Dialog dialog) {
			layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.dialog_try_car, null);
			View car_name = layout.findViewById(R.id.try_car_name);
		    TextView maxSpeedText = (TextView) layout.findViewById(R.id.try_car_max_speed);
		    TextView addSpeedText = (TextView) layout.findViewById(R.id.try_car_add_speed);
		    TextView controlText = (TextView) layout.findViewById(R.id.try_car_control);
		    ViewGroup price = (ViewGroup) layout.findViewById(R.id.try_car_price);
		    View img = layout.findViewById(R.id.try_car_img);
		    // Map 5 shows the car at ALL_CAR index 1 with fixed stats 300/2.6/80; every other map
		    // shows index 3 with 350/1.8/100. The stats are hard-coded text, while the price is
		    // read from the car list.
		    if (PlayerInfo.MAP_ID == 5) {
		    	car_name.setBackgroundResource(R.drawable.select_car_car2_name);
		    	maxSpeedText.setText("300");
		    	addSpeedText.setText("2.6");
		    	controlText.setText("80");
		    	img.setBackgroundResource(R.drawable.try_car_car2);
		    	Util.showNum(price, context, Init.ALL_CAR.get(1).getPrice(), 2);
		    } else {
		    	car_name.setBackgroundResource(R.drawable.select_car_car4_name);
		    	maxSpeedText.setText("350");
		    	addSpeedText.setText("1.8");
		    	controlText.setText("100");
		    	img.setBackgroundResource(R.drawable.try_car_car4);
		    	Util.showNum(price, context, Init.ALL_CAR.get(3).getPrice(), 2);
		    }
			
			dialog.setContentView(layout);
		}
	}

}
