/*
 * Converts a notice-list response into an OrderNoticeListModel with two parts: a list of
 * per-notice models and a one-element summary list. For each incoming notice, dealData builds a
 * new OrderNoticeModel. String fields with null or "" become "", the commodity map becomes a new
 * HashMap when null or empty, and the two status values are copied unchanged. The summary is built
 * only from the first element of the response's notice list. A null DTO or null Content returns
 * null; otherwise a model is always returned, even when both parts are absent.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.OrderNoticeListDTO;
import com.lorravex.union.model.FetchNoticeModel;
import com.lorravex.union.model.OrderNoticeListModel;
import com.lorravex.union.model.OrderNoticeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderNoticesListTranslator extends HttpHandlerDecorator<OrderNoticeListDTO, OrderNoticeListModel> {
    @Override
    public OrderNoticeListModel dealData(OrderNoticeListDTO dto) {

        if (dto != null) {
            OrderNoticeListDTO.Content data = dto.getData();
            if (data != null) {
                OrderNoticeListModel orderNoticeList = new OrderNoticeListModel();
                // When the incoming list is null or has zero entries, setList is skipped, so the
                // model's list keeps whatever value OrderNoticeListModel starts with instead of
                // becoming an empty list.
                if (data.getList() != null && data.getList().size() > 0) {
                    List<OrderNoticeModel> orderNoticeModels = new ArrayList<>();
                    // Each pass reads data.getList().get(i) again for every field. The output gets
                    // exactly one model per input entry, in the same order: 3 input notices give 3
                    // output models at indexes 0, 1 and 2.
                    for (int i = 0; i < data.getList().size(); i++) {
                        OrderNoticeModel orderNotice = new OrderNoticeModel();
                        // Every string field in this loop follows the same rule: TextUtils.isEmpty
                        // covers both null and "", and both become "", so no string on an output
                        // notice is null.
                        if (!TextUtils.isEmpty(data.getList().get(i).getId())) {
                            orderNotice.setId(data.getList().get(i).getId());
                        } else {
                            orderNotice.setId("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getTriggerModular())) {
                            orderNotice.setTriggerModular(data.getList().get(i).getTriggerModular());
                        } else {
                            orderNotice.setTriggerModular("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getTriggerType())) {
                            orderNotice.setTriggerType(data.getList().get(i).getTriggerType());
                        } else {
                            orderNotice.setTriggerType("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getTriggerTypeCn())) {
                            orderNotice.setTriggerTypeCn(data.getList().get(i).getTriggerTypeCn());
                        } else {
                            orderNotice.setTriggerTypeCn("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getSendObject())) {
                            orderNotice.setSendObject(data.getList().get(i).getSendObject());
                        } else {
                            orderNotice.setSendObject("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getContent())) {
                            orderNotice.setContent(data.getList().get(i).getContent());
                        } else {
                            orderNotice.setContent("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getAppContent())) {
                            orderNotice.setAppContent(data.getList().get(i).getAppContent());
                        } else {
                            orderNotice.setAppContent("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getRoute())) {
                            orderNotice.setRoute(data.getList().get(i).getRoute());
                        } else {
                            orderNotice.setRoute("");
                        }
                        // A commodity map with 0 entries is treated like a missing one and
                        // replaced by a new HashMap, so every output notice holds a non-null map.
                        if (data.getList().get(i).getCommodity() != null && data.getList().get(i).getCommodity().size() > 0) {
                            orderNotice.setCommodity(data.getList().get(i).getCommodity());
                        } else {
                            orderNotice.setCommodity(new HashMap<>());
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getRelationId())) {
                            orderNotice.setRelationId(data.getList().get(i).getRelationId());
                        } else {
                            orderNotice.setRelationId("");
                        }
                        // noticeStatus and status are copied without any default, so they keep
                        // whatever value, or null, the response carried.
                        orderNotice.setNoticeStatus(data.getList().get(i).getNoticeStatus());
                        orderNotice.setStatus(data.getList().get(i).getStatus());
                        if (!TextUtils.isEmpty(data.getList().get(i).getCreateTime())) {
                            orderNotice.setCreateTime(data.getList().get(i).getCreateTime());
                        } else {
                            orderNotice.setCreateTime("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getCreateTimeFormat())) {
                            orderNotice.setCreateTimeFormat(data.getList().get(i).getCreateTimeFormat());
                        } else {
                            orderNotice.setCreateTimeFormat("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getUpdateTime())) {
                            orderNotice.setUpdateTime(data.getList().get(i).getUpdateTime());
                        } else {
                            orderNotice.setUpdateTime("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getUpdateTimeFormat())) {
                            orderNotice.setUpdateTimeFormat(data.getList().get(i).getUpdateTimeFormat());
                        } else {
                            orderNotice.setUpdateTimeFormat("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getTitle())) {
                            orderNotice.setTitle(data.getList().get(i).getTitle());
                        } else {
                            orderNotice.setTitle("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getContentTextArea())) {
                            orderNotice.setContentTextArea(data.getList().get(i).getContentTextArea());
                        } else {
                            orderNotice.setContentTextArea("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getSendTime())) {
                            orderNotice.setSendTime(data.getList().get(i).getSendTime());
                        } else {
                            orderNotice.setSendTime("");
                        }
                        if (!TextUtils.isEmpty(data.getList().get(i).getSendTimeFormat())) {
                            orderNotice.setSendTimeFormat(data.getList().get(i).getSendTimeFormat());
                        } else {
                            orderNotice.setSendTimeFormat("");
                        }
                        orderNoticeModels.add(orderNotice);
                    }
                    orderNoticeList.setList(orderNoticeModels);
                }
                // Uses the same null-or-empty rule as the main list: setNotice is skipped when the
                // notice list is missing or has no entries.
                if (data.getNotice() != null && data.getNotice().size() > 0) {
                    List<FetchNoticeModel> fetchNoticeModels = new ArrayList<>();
                    // Only index 0 is read. With 2 or more notice entries the rest are ignored, so
                    // the list set on the model holds exactly one FetchNoticeModel, carrying the
                    // message, order and system notice values of the first entry.
                    FetchNoticeModel fetchNoticeModel = new FetchNoticeModel();
                    fetchNoticeModel.setMessageNotice(data.getNotice().get(0).getMessageNotice());
                    fetchNoticeModel.setOrderNotice(data.getNotice().get(0).getOrderNotice());
                    fetchNoticeModel.setSystemNotice(data.getNotice().get(0).getSystemNotice());
                    fetchNoticeModels.add(fetchNoticeModel);
                    orderNoticeList.setNotice(fetchNoticeModels);
                }

                // This is returned even when neither part was set, so a non-null result does not
                // mean it holds any notices.
                return orderNoticeList;
            }
        }
        return null;
    }
}
