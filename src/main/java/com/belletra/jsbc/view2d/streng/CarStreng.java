/*
 * Shows an upgrade screen for one car, chosen by the "index" extra that onCreate reads into the
 * index field. onCreate draws three stat bars, the car's name and picture, the player's money and
 * the upgrade cost. nextLevel spends in-game money to raise the car's level by one, and
 * streng/next start a payment whose success sets the level straight to 3. Both paths write to the
 * static PlayerInfo lists, call Init.save and then either redraw the bars or return to SelectCar.
 */
package com.belletra.jsbc.view2d.streng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.foyo.hmjz2miniex.egame.R;
import com.belletra.f3d.audio.AudioPlayer;
import com.belletra.jsbc.main.BaseActivity;
import com.belletra.jsbc.thridparty.Fee;
import com.belletra.jsbc.thridparty.PayResult;
import com.belletra.jsbc.view2d.init2d.Init;
import com.belletra.jsbc.view2d.init2d.PlayerInfo;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.util.Util;

public class CarStreng extends BaseActivity{

	
	AlphaAnimation animation;	//动画
	Bundle bundle;
	private int index;	//车辆索引，ALL_Car的索引

	 /**
	  * Rounds to the nearest pixel by adding or subtracting 0.5 before the int cast truncates
	  * toward zero; at density 1.5, -4 dip gives -6.0 - 0.5 = -6.5, which becomes -6.
	  */
	 public static int convertdipTopx(Context context, int dip) {       
	        final float scale = context.getResources().getDisplayMetrics().density;       
	        return (int) (dip * scale + 0.5f * (dip>=0 ? 1 : -1));       
	  }    
	

	 @Override
	 public void back(View v){
			back();
		}
	 

	 @Override
	 public void onBackPressed() {
	 	back();
	 }
	 
	 
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts the background music when the window gets focus, so it resumes after dialogs or
		// other screens.
		if(hasFocus){
			if(!AudioPlayer.getSingleton().isPlaying()){
	    		AudioPlayer.getSingleton().start();
	    	}
			Init.Voice=false;
		}
	}
	
	@Override
	public void next(View v){
		streng(v);
	}
	
	public void nextLevel(View v){
		enchanceNow();
	}
	
	public void streng(View v){
		pay();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenInit();
		bundle = this.getIntent().getExtras();
		// Every later lookup in Init.ALL_CAR, STRENG_COST and strengLevel uses this value, so it
		// must be a valid index in all three.
		index = bundle.getInt("index");
		
		animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		animation.setRepeatCount(AlphaAnimation.INFINITE);
		animation.setRepeatMode(AlphaAnimation.RESTART);
		
		LinearLayout bar1 = (LinearLayout)findViewById(R.id.streng_bar1);
		LinearLayout bar2 = (LinearLayout)findViewById(R.id.streng_bar2);
		LinearLayout bar3 = (LinearLayout)findViewById(R.id.streng_bar3);
		
		setBar(bar1, Init.ALL_CAR.get(index).getMax_speed());
		setBar(bar2, Init.ALL_CAR.get(index).getAcceleration());
		setBar(bar3,Init.ALL_CAR.get(index).getControl());
		
		ImageView name = (ImageView)findViewById(R.id.streng_name);
		name.setBackgroundResource(Init.ALL_CAR.get(index).getName());
		ImageView car = (ImageView)findViewById(R.id.streng_car_img);
		car.setBackgroundResource(Init.ALL_CAR.get(index).getImg());
		updateMoney();
		updatePrice();
	}

	@Override
	protected void onPause() {
		AudioPlayer.getSingleton().pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(!AudioPlayer.getSingleton().isPlaying()){
			AudioPlayer.getSingleton().start();
		}
		super.onResume();
	}
	
	
	
	/**
	 * Opens SelectCar and finishes this activity, so this screen is not left on the back stack.
	 */
	private void back(){
		Intent intent = new Intent(getApplicationContext(), SelectCar.class);
		startActivity(intent);
		finish();
	}
	
	private void updatePrice(){
		LinearLayout ll = (LinearLayout)findViewById(R.id.select_car_price);
		// Integer division drops the remainder: a cost of 25000 is shown as 2.
		Util.showNum(ll, getApplicationContext(), PlayerInfo.STRENG_COST[index]/10000, 2);
	}
	
	private void enchanceNow(){
		// When money runs short, the else branch falls back to the paid upgrade instead.
		boolean hasMoney = (PlayerInfo.getMoney() - PlayerInfo.STRENG_COST[index]) >= 0;
		if(hasMoney){
			PlayerInfo.setMoney(PlayerInfo.getMoney() - PlayerInfo.STRENG_COST[index]);
			updateMoney();
			
			boolean max = false;
			if(!Util.checkStreng(index)){
				//这辆车还没有强化过
				PlayerInfo.streng.add(index);
				PlayerInfo.strengLevel.set(index, 0);
			}else{
				//这辆车已经强化过
				int level = PlayerInfo.strengLevel.get(index);
				if(level < 3){
					level++;
					PlayerInfo.strengLevel.set(index, level);
					// At level 3 the car is fully upgraded and the screen closes; otherwise the
					// bars are rebuilt so the new segment shows.
					if(level >= 3){
						max = true;
					}
				}
			}
			
			Init.save(getApplicationContext());
			Toast.makeText(this, "强化成功！", Toast.LENGTH_SHORT).show();
			
			if(max){
				back(null);
			}else{

				LinearLayout bar1 = (LinearLayout)findViewById(R.id.streng_bar1);
				LinearLayout bar2 = (LinearLayout)findViewById(R.id.streng_bar2);
				LinearLayout bar3 = (LinearLayout)findViewById(R.id.streng_bar3);
				
				// Clears the old segments, because setBar only appends views.
				bar1.removeAllViews();
				bar2.removeAllViews();
				bar3.removeAllViews();

				setBar(bar1, Init.ALL_CAR.get(index).getMax_speed());
				setBar(bar2, Init.ALL_CAR.get(index).getAcceleration());
				setBar(bar3,Init.ALL_CAR.get(index).getControl());
				
			}
			
			
		}else{
			pay();
		}
	}
	
	private void enchance(){
		if(!Util.checkStreng(index)){
			//这辆车还没有强化过
			PlayerInfo.streng.add(index);
			// A successful payment jumps straight to the top level, 3, whatever the current level
			// is.
			PlayerInfo.strengLevel.set(index, 3);
		}else{
			//这辆车已经强化过
			PlayerInfo.strengLevel.set(index, 3);
		}
		
		Init.save(getApplicationContext());
		// Posting to the decor view runs the toast and the return to SelectCar on the UI thread,
		// from the view's message queue.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CarStreng.this, "强化成功！", Toast.LENGTH_SHORT).show();
				back(null);
			}
		});
	}
	
	
	
	
	private String getNameByIndex(int index){
		
		String name;
		switch (index) {
		case 0:name = "EnchanceCar_1";
		break;
		case 1:name = "EnchanceCar_2";
		break;
		case 2:name = "EnchanceCar_3";
		break;
		case 3:name = "EnchanceCar_4";
		break;
		// Only indices 0 to 3 have a payment item, so pay() throws for any other car.
		default: throw new RuntimeException("错误的强化车辆索引："+index);
		}
		
		return name;
	}
	
	private void pay(){
		String name = getNameByIndex(index);
		Fee.getSingleton().pay(name, new PayResult() {
			@Override
			public void paySuccess() {
				enchance();
			}
		});
	}

		
	
	private void screenInit(){
		setContentView(R.layout.streng_car);
	}
	
	/**
	 * Appends barValue segments in custom_progress_top1, then streng segments in
	 * custom_progress_top2 for the upgrade bonus. Every segment except the last gets a -4 dip
	 * right margin so the segments overlap.
	 */
	private void setBar(LinearLayout layout,int barValue){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = convertdipTopx(getApplicationContext(), -4);
		
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.streng_bar_bg1);
		LinearLayout ll2 = (LinearLayout)findViewById(R.id.streng_bar_bg2);
		LinearLayout ll3 = (LinearLayout)findViewById(R.id.streng_bar_bg3);
		// Each call rebuilds the three background tracks of 13 segments, so the tracks stay the
		// same whichever bar triggered the call.
		ll1.removeAllViews();
		ll2.removeAllViews();
		ll3.removeAllViews();
		
		int streng = 1;
		if(Util.checkStreng(index)){
			// The bonus is 1 for a car never upgraded and level + 2 after that, so level 0 gives 2
			// extra and level 3 gives 5. For example, barValue 6 at level 1 gives streng 3: i = 0
			// to 5 are top1 and i = 6 to 8 are top2, with i = 8 added without the margin.
			streng = PlayerInfo.strengLevel.get(index)+2;
		}
		for(int i=0;i<13;i++){
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv2 = new ImageView(getApplicationContext());
			iv2.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView iv3 = new ImageView(getApplicationContext());
			iv3.setBackgroundResource(R.drawable.custom_progress_bottom);
			// The twelfth and last background segment is added without the negative margin.
			if(i == 12){
				ll1.addView(iv);
				ll2.addView(iv2);
				ll3.addView(iv3);
			}else{
				ll1.addView(iv,lp);
				ll2.addView(iv2,lp);
				ll3.addView(iv3,lp);
			}
		}
		
		for(int i=0;i<barValue+streng;i++){
			ImageView iv = new ImageView(getApplicationContext());
			iv.setBackgroundResource(R.drawable.custom_progress_top1);
			if(i >= barValue){
				ImageView iv2 = new ImageView(getApplicationContext());
				iv2.setBackgroundResource(R.drawable.custom_progress_top2);
				if(i == barValue+streng-1){
					layout.addView(iv2);
				}else{
					layout.addView(iv2,lp);
				}
			}else{
				layout.addView(iv,lp);
			}
		}
	}
	
	private void updateMoney(){
		LinearLayout moneyLayout = (LinearLayout)findViewById(R.id.money);
		Util.showNum(moneyLayout, getApplicationContext(), PlayerInfo.getMoney(), 1);
	}
	
		
	@Override
	public void store(View v){
		Intent intent = new Intent(getApplicationContext(), Store.class);
		// This activity is not finished here, so returning from Store lands back on this screen,
		// and onResume restarts the music.
		startActivity(intent);
	}
	
}
