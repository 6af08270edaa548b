/*
 * Reads only the first entry of a notice response's list and copies its message, order and system
 * notice values into a new FetchNoticeModel. It returns null if the response or data is missing,
 * or if the list is null or empty.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.FetchNoticeDTO;
import com.lorravex.union.model.FetchNoticeModel;

import java.util.List;

public class FetchNoticeTranslator extends HttpHandlerDecorator<FetchNoticeDTO, FetchNoticeModel> {
    @Override
    public FetchNoticeModel dealData(FetchNoticeDTO dto) {
        if (dto != null){
            FetchNoticeDTO.Content content = dto.getData();
            if (content != null){
                List<FetchNoticeDTO.NoticeContent> contentList = content.getList();
                if (contentList != null && contentList.size() > 0){
                    FetchNoticeModel noticeModel = new FetchNoticeModel();
                    // Entries after the first are ignored, and values are copied as given, without
                    // blank handling.
                    noticeModel.setMessageNotice(contentList.get(0).getMessageNotice());
                    noticeModel.setOrderNotice(contentList.get(0).getOrderNotice());
                    noticeModel.setSystemNotice(contentList.get(0).getSystemNotice());
                    return noticeModel;
                }
            }
        }
        return null;
    }
}
