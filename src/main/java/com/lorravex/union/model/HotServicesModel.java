package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 首页热门服务
 */
public class HotServicesModel extends BaseModel {

}
