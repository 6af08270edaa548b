/*
 * A node of the province, city and district tree, with a name, a pinyin spelling and child nodes
 * of the same class, plus province and city strings that callers can set.
 */
package com.lorravex.union.module.city;

import com.melmemex.common.base.BaseModel;

import java.util.List;

/**
 * 省/市/区，address.json 的一级节点；定位时带省份与城市
 */
public class CityModel extends BaseModel {

    /**
     * Public and also exposed through getName, so it can be written directly; pinyin is public and
     * has no accessor.
     */
    public String name;//名称
    public String pinyin;//拼音
    private List<CityModel> childs;//下一级
    private String province;//省份
    private String city;//城市

    public String getName() {
        return name;
    }

    public List<CityModel> getChilds() {
        return childs;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
