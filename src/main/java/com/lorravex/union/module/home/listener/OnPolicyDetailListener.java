/*
 * Callback pair for policy-detail rows; DownloadFileItemView hands its attachment map to
 * onDownload.
 */
package com.lorravex.union.module.home.listener;

import java.util.Map;

public interface OnPolicyDetailListener {

    void onDownload(Map<String,String> mapAttachment);

    void onCheckInterpretation(String data);
}
