package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 首页服务分类
 */
public class ParentCategoriesModel extends BaseModel {

}
