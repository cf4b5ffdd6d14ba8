/*
 * Contract of five no-argument hooks for a roll's prepare, start, finish, reset and clear stages.
 */
package com.pribenia.egyptlegend.engine;

public interface RollListener {
    public void onPrepare();
    public void onStart();
    public void onFinish();
    public void onReset();
    public void onClear();
}
