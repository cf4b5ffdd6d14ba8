/*
 * Counts steps against a limit and reports full once the count reaches it; it also carries a
 * threshold whose setter restarts the count at zero. Defaults are a limit of 30 and a threshold of
 * 20, and the copy constructor copies all three values.
 */
package com.pribenia.egyptlegend.engine;

public final class StepCounter {
    private int count;
    private int limit;
    private int threshold;

    public StepCounter() {
        limit = 30;
        threshold = 20;
        count = 0;
    }

    public StepCounter(StepCounter s) {
        limit = s.limit;
        threshold = s.threshold;
        count = s.count;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
        count = 0;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isFull() {
        return count >= limit;
    }



    public void increment() {
        ++count;
    }

}
