/*
 * Converts a notice-list response into NoticeModel objects, one per list entry. It copies id,
 * title, create time, source, category and status, storing blank strings as "". A null response,
 * null data, or a missing or empty list yields null. On request errors it also passes the failed
 * response's code and title to ErrorUtils.getMsg.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.NoticeListDTO;
import com.lorravex.union.model.NoticeModel;
import com.lorravex.union.network.ErrorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公告翻译
 */
public class NoticeListTranslator  extends HttpHandlerDecorator<NoticeListDTO, List<NoticeModel>> {

    @Override
    public List<NoticeModel> dealData(NoticeListDTO result) {
        if (result != null) {
            NoticeListDTO.Content content = result.getData();
            if (content != null && content.getList() != null && content.getList().size() > 0) {
                List<NoticeModel> list = new ArrayList<>();
                for (int i = 0; i < content.getList().size(); i++) {
                    // A fresh model is built per entry, so output order and size match the input
                    // list.
                    NoticeModel noticeModel = new NoticeModel();
                    // Entries are not null-checked, so every entry must be non-null.
                    NoticeListDTO.NoticeContent noticeContent = content.getList().get(i);
                    if (!TextUtils.isEmpty(noticeContent.getId())) {
                        noticeModel.setId(noticeContent.getId());
                    } else {
                        noticeModel.setId("");
                    }
                    if (!TextUtils.isEmpty(noticeContent.getTitle())) {
                        noticeModel.setTitle(noticeContent.getTitle());
                    } else {
                        noticeModel.setTitle("");
                    }
                    if (!TextUtils.isEmpty(noticeContent.getCreateTime())) {
                        noticeModel.setCreateTime(noticeContent.getCreateTime());
                    } else {
                        noticeModel.setCreateTime("");
                    }
                    // The source map is set only when non-empty; otherwise the model keeps
                    // whatever default it has.
                    Map<String ,String> source = noticeContent.getSource();
                    if( source != null && source.size() > 0 ){
                        noticeModel.setSource(source);
                    }
                    if (!TextUtils.isEmpty(noticeContent.getCategory())) {
                        noticeModel.setCategory(noticeContent.getCategory());
                    } else {
                        noticeModel.setCategory("");
                    }
                    if (!TextUtils.isEmpty(noticeContent.getCreateTime())) {
                        noticeModel.setCreateTime(noticeContent.getCreateTime());
                    } else {
                        noticeModel.setCreateTime("");
                    }
                    if (!TextUtils.isEmpty(noticeContent.getStatus())) {
                        noticeModel.setStatus(noticeContent.getStatus());
                    } else {
                        noticeModel.setStatus("");
                    }

                    // Each model is added even when all its string fields ended up "".
                    list.add(noticeModel);
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public void onRequestError(NoticeListDTO baseDTO) {
        // The inherited handling runs first; the lookup below only adds to it.
        super.onRequestError(baseDTO);

        // The code is looked up only when the response, its data and a non-empty code are all
        // present; the data's title is passed along with it.
        if (baseDTO != null && baseDTO.getData() != null) {
            String code = baseDTO.getData().getCode();
            if (!TextUtils.isEmpty(code)) {
                ErrorUtils.getMsg(code, baseDTO.getData().getTitle());
            }
        }
    }


}
