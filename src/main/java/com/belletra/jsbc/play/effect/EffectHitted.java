/*
 * Shows a growing explosion model over each car whose effect component has showHittedEffect set.
 * The constructor clones one hidden model for the player and one for each npc, all added to the
 * player's world, with the npc arrays index-aligned to the npc array passed in. Each update grows
 * a flagged car's model and keeps it on that car until its scale passes 5. Then it clears the flag
 * and hides the model, so setting the flag elsewhere works as a one-shot trigger. onReset ends
 * every effect at once.
 */
package com.belletra.jsbc.play.effect;

import com.belletra.f3d.entity.ComModel3D;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.GameEntity;
import com.belletra.f3d.resource.Res;
import com.belletra.jsbc.play.ComEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 显示被撞时的效果
 * 
 */
public class EffectHitted {

    /**
     * an array of effect models of the npcs
     */
    private Object3D[] mNpcEffectModels;

    /**
     * effect model of the player
     */
    private Object3D mPlayerEffectModel;

    /**
     * an array of effect components
     */
    private ComEffect[] mNpcEffect;
    /**
     * effect component
     */
    private ComEffect mPlayerEffect;

    /**
     * init the hitted effect
     * 
     * @param player
     * @param npc
     */
    public EffectHitted(GameEntity player, GameEntity[] npc) {
        mPlayerEffect = (ComEffect)player.getComponent(Component.ComponentType.EFFECT);
        
        int npcNum = npc.length;
        mNpcEffect = new ComEffect[npcNum];
        mNpcEffectModels = new Object3D[npcNum];

        // All clones go into the world held by the player's game context, including the npc
        // models.
        World world = player.getGameContext().getWorld();

        // Slot i in both arrays belongs to npc[i]. update and onReset rely on this pairing.
        for (int i = 0; i < npcNum; i++) {
            mNpcEffect[i] = (ComEffect)npc[i].getComponent(Component.ComponentType.EFFECT);
            mNpcEffectModels[i] = Res.object3d.get("baozha").cloneObject();
            mNpcEffectModels[i].setVisibility(false);
            mNpcEffectModels[i].setTexture("fire");
            mNpcEffectModels[i].setCulling(false);
            // The fire texture is drawn at the transparency value 300, rendered both sided and
            // hidden until a hit.
            mNpcEffectModels[i].setTransparency(300);
            world.addObject(mNpcEffectModels[i]);
        }
        
        mPlayerEffectModel = Res.object3d.get("baozha").cloneObject();
        mPlayerEffectModel.setVisibility(false);
        mPlayerEffectModel.setTexture("fire");
        mPlayerEffectModel.setCulling(false);
        mPlayerEffectModel.setTransparency(300);
        world.addObject(mPlayerEffectModel);
    }

    /**
     * reset the effect
     */
    public void onReset() {
    	// Clearing the flags as well as the models stops update from showing any effect again
    	// after a reset.
    	mPlayerEffect.showHittedEffect = false;
        mPlayerEffectModel.setVisibility(false);
        // Scale goes back to 1 because updateEffect measures the effect's progress by the model's
        // current scale.
        mPlayerEffectModel.setScale(1);

        for (int i = 0; i < mNpcEffect.length; i++) {
            mNpcEffect[i].showHittedEffect = false;
            mNpcEffectModels[i].setVisibility(false);
            mNpcEffectModels[i].setScale(1);
        }

    }

    public void update(long delta) {
        //update the player car's hitted effect if need
        if (mPlayerEffect.showHittedEffect) {
        	// Visibility is set on every frame the flag is up. The model stays visible until
        	// updateEffect clears the flag.
        	mPlayerEffectModel.setVisibility(true);
            updateEffect(mPlayerEffectModel, mPlayerEffect, delta);
        }

        //update the npc cars' hitted effect if need
        for (int i = 0; i < mNpcEffect.length; i++) {
            // Each npc is checked on its own, so several cars can show the effect in the same
            // frame.
            if (mNpcEffect[i].showHittedEffect) {
                mNpcEffectModels[i].setVisibility(true);
                updateEffect(mNpcEffectModels[i], mNpcEffect[i], delta);
            }
        }
     

    }

    private void updateEffect(Object3D model, ComEffect effect, long delta) {
    	// The model's scale doubles as the effect's timer. Starting from 1 and adding about 0.4
    	// each call at a 33 ms delta, the scale reaches about 5.4 after eleven calls. The next
    	// call ends the effect.
    	if(model.getScale() > 5f ) {
            effect.showHittedEffect = false;
            model.setVisibility(false);
            model.setScale(1);
        } else {
            // Growth is scaled by delta against a 33 ms frame, e.g. delta 66 adds 0.8.
            model.setScale(model.getScale() + (delta/33.0f)*0.40f);
            
            // The car's MODEL3D component is found through its effect component. It is read again
            // on every call, so the explosion follows the moving car.
            ComModel3D owner = (ComModel3D) effect.getComponent(Component.ComponentType.MODEL3D);
            SimpleVector newPos = owner.position();
            model.setOrigin(newPos);
        }
    }

}
