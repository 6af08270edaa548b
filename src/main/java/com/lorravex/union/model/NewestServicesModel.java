package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 首页最新服务
 */
public class NewestServicesModel extends BaseModel {

}
