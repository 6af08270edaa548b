package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;

/**
 * 加密接口的原始返回：data 为 AES 密文，status 取自 BaseDTO
 */
public class BaseEncryptionDTO extends BaseDTO {

    public String data;//AES 加密后的数据
}
