/*
 * Holds the full detail of one service: title, cover, content blocks, price specs with a minimum
 * and a maximum price, counters kept as strings, contract and category maps, service objects, the
 * owning enterprise, snapshots and a buy count. Only buyNumber can be changed through this class;
 * every other field has just a getter. The nested parts are carried by ServiceDetailContentModel,
 * ServiceDetailPriceModel, ServiceTypeModel and ServiceDetailEnterpriseModel.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 服务详情
 */
public class ServiceDetailModel extends BaseModel {

    private String id;//服务id
    private String title;//标题
    private Map<String, String> cover;//封面
    private List<ServiceDetailContentModel> detail;//服务内容
    private List<ServiceDetailPriceModel> price;//规格价格
    /**
     * Held as its own value, not computed from the price list, so it shows whatever was loaded.
     */
    private double minPrice;//最低价
    private double maxPrice;//最高价
    private String number;//编号
    private String volume;//销量
    private String pageViews;//浏览量
    private String collectionNum;//收藏数
    private String creditGrade;//信用等级
    private Map<String, String> contract;//合同
    /**
     * Unlike the category map in ServiceModel, which has String values, this one holds Object
     * values, so readers must cast them.
     */
    private Map<String, Object> serviceCategory;//服务分类
    private List<ServiceTypeModel> serviceObjects;//服务对象
    private ServiceDetailEnterpriseModel enterprise;//服务企业
    private Map<String, String> snapshots;//快照
    /**
     * A string, so a caller that steps the count up or down must parse it and format it again.
     */
    private String buyNumber;//购买数量

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getCover() {
        return cover;
    }

    public List<ServiceDetailContentModel> getDetail() {
        return detail;
    }

    public List<ServiceDetailPriceModel> getPrice() {
        return price;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public String getNumber() {
        return number;
    }

    public String getVolume() {
        return volume;
    }

    public String getPageViews() {
        return pageViews;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public String getCreditGrade() {
        return creditGrade;
    }

    public Map<String, String> getContract() {
        return contract;
    }

    public Map<String, Object> getServiceCategory() {
        return serviceCategory;
    }

    public List<ServiceTypeModel> getServiceObjects() {
        return serviceObjects;
    }

    public ServiceDetailEnterpriseModel getEnterprise() {
        return enterprise;
    }

    public Map<String, String> getSnapshots() {
        return snapshots;
    }

    public String getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(String buyNumber) {
        this.buyNumber = buyNumber;
    }
}
