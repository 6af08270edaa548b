/*
 * Holds one notification message with trigger details, content text, a route, an attached order
 * service map, a related id, read state, status, and raw and formatted times. It also keeps screen
 * state: the long-press position in rawX and rawY, the item's y position, and whether it is
 * expanded. Every field except content and route can be set, and most can also be read back.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 通知消息
 */
public class OrderNoticeModel extends BaseModel {

    private String id;//通知id
    private String triggerModular;//触发模块
    private String triggerType;//触发类型
    /**
     * The trigger type and its name are stored apart and set separately.
     */
    private String triggerTypeCn;//触发类型名称
    private String sendObject;//发送对象
    /**
     * content, appContent and contentTextArea are three separate strings; setting one does not
     * fill the others.
     */
    private String content;//内容
    private String appContent;//app内容
    private String route;//跳转路由
    /**
     * A map of Object values, so each value needs a cast or type check when read.
     */
    private Map<String, Object> commodity;//订单服务
    /**
     * relationId is a plain string id; this class does not check what it refers to.
     */
    private String relationId;//关联id
    /**
     * noticeStatus is an int read state that is 0 when never set; its codes are not defined here.
     */
    private int noticeStatus;//阅读状态
    private String status;//状态
    private String createTime;//创建时间
    private String createTimeFormat;//创建时间格式化
    private String updateTime;//更新时间
    private String updateTimeFormat;//更新时间格式化
    private String title;//标题
    private String contentTextArea;//内容文本
    private String sendTime;//发送时间
    private String sendTimeFormat;//发送时间格式化
    /**
     * rawX, rawY and y are ints set through their setters and stay 0 until then.
     */
    private int rawX;//长按位置x
    private int rawY;//长按位置y
    private int y;//列表项位置y
    /**
     * open starts false; calling setOpen(!isOpen()) flips the expanded state.
     */
    private boolean open;//是否展开

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTriggerModular(String triggerModular) {
        this.triggerModular = triggerModular;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setTriggerTypeCn(String triggerTypeCn) {
        this.triggerTypeCn = triggerTypeCn;
    }

    public String getSendObject() {
        return sendObject;
    }

    public void setSendObject(String sendObject) {
        this.sendObject = sendObject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppContent() {
        return appContent;
    }

    public void setAppContent(String appContent) {
        this.appContent = appContent;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public Map<String, Object> getCommodity() {
        return commodity;
    }

    public void setCommodity(Map<String, Object> commodity) {
        this.commodity = commodity;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(int noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeFormat() {
        return createTimeFormat;
    }

    public void setCreateTimeFormat(String createTimeFormat) {
        this.createTimeFormat = createTimeFormat;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTimeFormat(String updateTimeFormat) {
        this.updateTimeFormat = updateTimeFormat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentTextArea() {
        return contentTextArea;
    }

    public void setContentTextArea(String contentTextArea) {
        this.contentTextArea = contentTextArea;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendTimeFormat() {
        return sendTimeFormat;
    }

    public void setSendTimeFormat(String sendTimeFormat) {
        this.sendTimeFormat = sendTimeFormat;
    }

    public int getRawX() {
        return rawX;
    }

    public void setRawX(int rawX) {
        this.rawX = rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public void setRawY(int rawY) {
        this.rawY = rawY;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
