/*
 * Tracks one game state shared by a list of RollEngine instances, plus a countdown that returns
 * timed effect states to NormalState. Callers change state through setState, which refuses
 * SuccessState or GamePassState until every engine reports it is done, and advance the countdown
 * each frame with updateTimer. isActive and isMoving sort the current state into groups, and
 * notifyBall passes a ball to every engine's removeSimilar.
 */
package com.pribenia.egyptlegend.engine;

import com.pribenia.egyptlegend.ball.Ball;

import java.util.ArrayList;

/*
负责管理所有的engine
*/

public final class EngineManager {
    private ArrayList<RollEngine> engines;
    private RollEngine.EngineState state;
    /**
     * Seconds left in a timed state; 0 or below means no countdown is running.
     */
    private float stateTimer;

    public EngineManager() {
        state = RollEngine.EngineState.TitleState;
        stateTimer = -1;
        engines = new ArrayList<RollEngine>();
    }

    public void addEngine(RollEngine engine) {
        engines.add(engine);
    }

    /**
     * Only the engine list and the state are reset; stateTimer keeps its last value.
     */
    public void reset() {
        engines.clear();
        state = RollEngine.EngineState.TitleState;
    }

    public ArrayList<RollEngine> getEngines() {
        return engines;
    }

    public boolean isActive() {
        return state != RollEngine.EngineState.TitleState && state != RollEngine.EngineState.OverState
                && state != RollEngine.EngineState.InitState;
    }

    public RollEngine.EngineState getState() {
        return state;
    }

    public boolean isMoving(){
        return (state==RollEngine.EngineState.NormalState||state== RollEngine.EngineState.BackState||state== RollEngine.EngineState.SlowState||state== RollEngine.EngineState.FastState||state== RollEngine.EngineState.PauseState);
    }
    /**
     * Counts down only while the timer is positive. For example, setState(FastState) sets 3.0, and
     * at 0.016 s per frame it crosses zero on about the 188th call, when a Back, Fast, Slow or
     * Pause state drops to NormalState.
     */
    public void updateTimer(float deltaTime) {
        if (stateTimer > 0) {
            stateTimer -= deltaTime;
            if (stateTimer <= 0) {
                if (state == RollEngine.EngineState.BackState || state == RollEngine.EngineState.FastState
                        || state == RollEngine.EngineState.SlowState || state == RollEngine.EngineState.PauseState)
                    state = RollEngine.EngineState.NormalState;
            }
        }
    }

    public void setState(RollEngine.EngineState newState) {
        // Success and GamePass are applied only once every engine agrees; otherwise the state and
        // its timer are left as they were.
        for (RollEngine e : engines)
            if (newState == RollEngine.EngineState.SuccessState && !e.isLevelComplete()
                    || newState == RollEngine.EngineState.GamePassState && !e.reachedGoal())
                return;
        stateTimer = 0;
        if (newState == RollEngine.EngineState.SlowState)
            stateTimer = 5.0f;
        else if (newState == RollEngine.EngineState.FastState)
            stateTimer = 3.0f;
        else if (newState == RollEngine.EngineState.PauseState) {
            stateTimer = 5.0f;
        } else if (newState == RollEngine.EngineState.BackState) {
            stateTimer = 5.0f;
        } else if (newState != RollEngine.EngineState.GameOverState) {
            stateTimer = -1;
        }
        state = newState;
    }

    public void notifyBall(Ball ball) {
        for (int i = 0; i < engines.size(); i++) {
            engines.get(i).removeSimilar(ball);
        }
    }

}
