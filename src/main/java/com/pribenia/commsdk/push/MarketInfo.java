package com.pribenia.commsdk.push;

/**
 * Body of the getPush request: the market the app was published on and the app's name (RU_APP).
 */
public class MarketInfo {
    /**
     * There are no getters: Gson reads the fields directly, so these names are the JSON keys.
     */
    private String marketId;
    private String appName;

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
