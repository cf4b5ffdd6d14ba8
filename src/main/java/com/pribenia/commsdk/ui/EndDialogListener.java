/*
 * Receives EndDialog clicks: a download slot with its item, or yes, more, no.
 */
package com.pribenia.commsdk.ui;

import com.pribenia.commsdk.model.PushModel;

public interface EndDialogListener {
    public void onDownload(int id, PushModel model);
    public void onYes();
    public void onMore();
    public void onNo();
}
