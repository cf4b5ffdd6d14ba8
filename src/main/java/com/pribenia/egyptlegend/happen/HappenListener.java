/*
 * Receives the effects HappenScheduler picks; eight callbacks take a duration from its table,
 * while onUniversal and onCoin take none.
 */
package com.pribenia.egyptlegend.happen;

/**
 *
 *附带效果（加速减速）事件的监听
 * */

public interface HappenListener {

    public void onSlow(int duration);

    public void onPause(int duration);

    public void onBack(int duration);

    public void onLightBall(int duration);

    public void onAim(int duration);

    public void onUniversal();

    public void onArrow(int duration);

    public void onLightbomb(int duration);

    public void onBomb(int duration);

    public void onCoin();

}
