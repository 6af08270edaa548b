/*
 * Common response envelope carrying a message and a status code, where status 1 means success.
 */
package com.melmemex.common.base;

import java.io.Serializable;

public class BaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String msg ;
    public int status;
    
    public boolean isSucceeded() {
        return status==1;
    }
}
