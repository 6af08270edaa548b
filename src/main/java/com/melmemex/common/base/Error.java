package com.melmemex.common.base;

import java.io.Serializable;

/**
 * One entry of the "errors" list of a non-2xx response; only its detail is shown.
 */
public class Error implements Serializable {

    private static final long serialVersionUID = 1L;

    private String detail;

    public Error() {
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
