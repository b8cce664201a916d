/*
 * Animates chip sprites for bets. spawn splits an amount into chip values and flies one sprite per
 * chip from a point toward a spot near screen centre in the falling group, then advances the pot
 * after telling the table screen the new total. updateChips later moves every falling chip into
 * the settled group and gathers the pile at a given point, while setLevel clears both groups and
 * resets the pot and maxBet. The two groups are shared statically and sit on stage layers 0 and 1.
 */
package game;

import CalmeVo.Loader;

import com.badlogic.gdx.math.Interpolation;

import app.popup.TableScreen;

import app.ui.ActionHelper;
import app.ui.GameHelper;
import app.ui.SoundManager;
import app.ui.StageManager;
import app.ui.UiFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class ChipEffect {
    public static ChipEffect instance;

    public static Group fallingPool, settledPool;
    /**
     * level indexes this array; chip textures are looked up by value plus "k", such as "50k".
     */
    public int[] chipValues = {10, 20, 50, 100, 200, 500};
    public int level = 0; // 0 = C10, 1 = C20 ...

    public long maxBet;
    public long pot;

    public ChipEffect() {
        instance = this;
        fallingPool = new Group();
        settledPool = new Group();

        StageManager.instance.addToLayer(0,fallingPool);
        StageManager.instance.addToLayer(1,settledPool);
    }

    public void spawn(float x, float y, long amount, long bet){
        maxBet = Math.max(maxBet,bet);
        // Chips head for half the screen width and half the screen height plus 40.
        spawnChips(x, y, StageManager.SCREEN_WIDTH / 2, StageManager.SCREEN_HEIGHT / 2 + 40,amount, fallingPool);
        // The total animates from the old pot to the new one before pot advances.
        TableScreen.instance.updateTotal(pot + amount, pot);
        pot += amount;
    }

    public final void spawnChip(float x, float y, float dx, float dy, int value,float angle, Group dest) {

        Actor img = UiFactory.createImage(Loader.getTexture(String.valueOf(value) + "k"), x, y, Align.center, dest);
        img.setOrigin(Align.center);
        img.setRotation(angle);

        // The angle argument only sets the starting rotation; the chip then turns to a random
        // angle from 0 to 360 over 0.5 seconds.
        angle = GameHelper.randomInt(0,360);
        ActionHelper.addRotateAction(img,angle,0.5f, Interpolation.linear,null);

        ActionHelper.addScaleAction(img,0.5f,0.5f,0.5f,Interpolation.linear,null);
        // The target is jittered by up to 30 on each axis so the chips do not land on one spot.
        ActionHelper.addMoveAction(img,dx + GameHelper.randomInt(-30,30),dy + GameHelper.randomInt(-30,30),Align.center,0.6f,Interpolation.pow2Out,null);
    }


    public int getChipValue(){
        return chipValues[level];
    }
    public final int[] splitChips(long totalAmount) {
        int[] chipCounts = new int[chipValues.length];
        long remaining = totalAmount;

        // Greedy split from the largest value down; the remainder always drops by the modulo, so
        // chips past ten of one value are not drawn. For 1250: two 500s leave 250, one 200 leaves
        // 50, one 50 leaves 0, giving {0,0,1,0,1,2}. Amounts under 10 give no chips.
        for (int i = chipValues.length-1; i >= 0; i--) {
            long count = remaining / chipValues[i];
            // at most 10 chips of each value
            if(count>10) count = 10;
            chipCounts[i] = (int) count;

            remaining = remaining % chipValues[i];
        }

        return chipCounts;
    }

    public void spawnChips(float x, float y, float dx, float dy, long amount,Group dest) {
        int[] chipCounts = splitChips(amount);

        int total = 0;
        for (int i = chipCounts.length-1; i >=0; i--) {

            for (int j = 0; j < chipCounts[i]; j++) {

                spawnChip(x, y, dx, dy,chipValues[i],0,dest);
                total++;
            }
        }
        // No chips means no sound; a single chip always plays ChipLand1.
        if(total==1) {
            SoundManager.playSound("ChipLand1");
        }
        if(total>1) {
            SoundManager.playSound("ChipLand" + GameHelper.randomInt(1, 4));
        }

    }

    // Giả lập một đống chip tĩnh
    public void updateChips(float x,float y) {
        // Iterates a copy because adding an actor to settledPool takes it out of fallingPool's
        // children during the loop.
        Iterator<Actor> actorIterator = new Array<>(fallingPool.getChildren()).iterator();
        while (actorIterator.hasNext()){
            Actor image = actorIterator.next();
            settledPool.addActor(image);
        }
        fallingPool.clear();

        Iterator<Actor> chips = settledPool.getChildren().iterator();
        while (chips.hasNext()){
            Actor chip = chips.next();
            // Each chip gets its own random time of 0.2 to 1.0 seconds and ends within 10 of the
            // point, so the pile settles unevenly.
            float duration = GameHelper.randomFloat(0.2f,1.0f);
            float dx = x + GameHelper.randomInt(-10,10);
            float dy = y + GameHelper.randomInt(-10,10);
            Interpolation interpolation = Interpolation.linear;
            ActionHelper.addMoveAction(chip,dx,dy,Align.center,duration,interpolation,null);
            float angle = GameHelper.randomInt(0,360);
            ActionHelper.addRotateAction(chip,angle,duration, interpolation,null);
        }
    }

    /**
     * l must index chipValues (0 to 5). Removes all chips and resets the bet and the pot.
     */
    public void setLevel(int l){
        level = l;
        // For level 2 the bet ceiling starts at 50.
        maxBet = chipValues[level];
        pot = 0;
        fallingPool.clear();
        settledPool.clear();
    }
}
