/*
 * Wraps one string map as a BaseModel; setMap replaces the reference and getMap returns that same
 * map.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

import java.util.Map;

/**
 * 键值结果
 */
public class MapModel extends BaseModel {

    private Map<String, String> map;//结果

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
