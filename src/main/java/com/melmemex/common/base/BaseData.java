package com.melmemex.common.base;

import java.io.Serializable;

/**
 * Base of every DTO's data payload. When status is not 1 the server puts the error here:
 * code, title and detail. Subclasses must not declare fields of these names (Gson refuses
 * duplicate JSON names).
 */
public class BaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    public String title;
    private String detail;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
