/*
 * Converts a notice-list response into a SystemNoticeListModel holding one OrderNoticeModel per
 * entry and an optional FetchNoticeModel copied from the notice block. Each entry is rebuilt as a
 * new model, with null or empty text fields replaced by empty strings. The two status values are
 * copied unchanged. A null DTO or null data returns null, and a missing list or notice block
 * leaves that part of the model unset.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.SystemNoticeListDTO;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.model.OrderNoticeModel;
import com.lorravex.union.model.SystemNoticeListModel;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticesListTranslator extends HttpHandlerDecorator<SystemNoticeListDTO, SystemNoticeListModel> {
    @Override
    public SystemNoticeListModel dealData(SystemNoticeListDTO systemNoticeListDTO) {
        if(systemNoticeListDTO == null) return null;
        SystemNoticeListDTO.Content data = systemNoticeListDTO.getData();
        if (data == null) return null;
        SystemNoticeListModel systemNoticeListModel = new SystemNoticeListModel();
        // The list is set only when entries exist, so an empty response list leaves it unset
        // rather than empty.
        if (data.getList() != null && data.getList().size() > 0) {
            List<OrderNoticeModel> orderNoticeModelList = new ArrayList<>();
            for (int i = 0; i < data.getList().size(); i++) {
                // One new model per entry, added in loop order, so output index i matches input
                // index i.
                OrderNoticeModel orderNoticeModel = new OrderNoticeModel();
                SystemNoticeListDTO.OrderNoticeContent orderNoticeContent = data.getList().get(i);
                // Each text field is checked on its own, so a blank title does not affect content
                // or times; six fields follow this rule.
                if(!TextUtils.isEmpty(orderNoticeContent.getId())){
                    orderNoticeModel.setId(orderNoticeContent.getId());
                }else {
                    orderNoticeModel.setId("");
                }
                if(!TextUtils.isEmpty(orderNoticeContent.getTitle())){
                    orderNoticeModel.setTitle(orderNoticeContent.getTitle());
                }else {
                    orderNoticeModel.setTitle("");
                }
                if(!TextUtils.isEmpty(orderNoticeContent.getContent())){
                    orderNoticeModel.setContent(orderNoticeContent.getContent());
                }else {
                    orderNoticeModel.setContent("");
                }
                if(!TextUtils.isEmpty(orderNoticeContent.getContentTextArea())){
                    orderNoticeModel.setContentTextArea(orderNoticeContent.getContentTextArea());
                }else {
                    orderNoticeModel.setContentTextArea("");
                }
                if(!TextUtils.isEmpty(orderNoticeContent.getSendTime())){
                    orderNoticeModel.setSendTime(orderNoticeContent.getSendTime());
                }else {
                    orderNoticeModel.setSendTime("");
                }
                if(!TextUtils.isEmpty(orderNoticeContent.getSendTimeFormat())){
                    orderNoticeModel.setSendTimeFormat(orderNoticeContent.getSendTimeFormat());
                }else {
                    orderNoticeModel.setSendTimeFormat("");
                }
                // The status values skip the empty-string defaulting applied to the text fields
                // above and are copied as received.
                orderNoticeModel.setStatus(orderNoticeContent.getStatus());
                orderNoticeModel.setNoticeStatus(orderNoticeContent.getNoticeStatus());
                orderNoticeModelList.add(orderNoticeModel);
            }
            systemNoticeListModel.setList(orderNoticeModelList);
        }
        // The three notice values are copied straight into a new FetchNoticeModel with no
        // defaulting.
        if (data.getNotice() != null) {
            FetchNoticeModel fetchNoticeModel = new FetchNoticeModel();
            fetchNoticeModel.setMessageNotice(data.getNotice().getMessageNotice());
            fetchNoticeModel.setOrderNotice(data.getNotice().getOrderNotice());
            fetchNoticeModel.setSystemNotice(data.getNotice().getSystemNotice());
            systemNoticeListModel.setNotice(fetchNoticeModel);
        }
        return systemNoticeListModel;
    }
}
