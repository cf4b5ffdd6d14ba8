package com.pribenia.commsdk.model;

import java.util.List;

/**
 * The push server's answer to getPush, as CommonPre keeps it: the promoted apps (banners, dialogs, list) and those
 * with a full-screen start picture (CommonStartActivity, OnRunDownloadService).
 */
public class PushMessage {
    /**
     * Null when the stored JSON lacks the field; CommonPre and OnRunDownloadService check for it.
     */
    private List<PushModel> pushModelList;
    private List<PushModel> pushModelFullScreenShowPicList;

    public List<PushModel> getPushModelList() {
        return pushModelList;
    }

    public List<PushModel> getPushModelFullScreenShowPicList() {
        return pushModelFullScreenShowPicList;
    }
}
