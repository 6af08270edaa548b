/*
 * Gson fills errors from the response body; getErrors returns null when the body has no "errors"
 * key.
 */
package com.melmemex.common.base;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a non-2xx response: {"errors":[{"detail":"..."}]}.
 */
public class BaseErrorModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Error> errors;

    public List<Error> getErrors() {
        return errors;
    }
}
