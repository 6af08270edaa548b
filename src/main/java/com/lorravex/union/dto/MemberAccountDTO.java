/*
 * Account response: both amounts stay strings, so nothing here rounds or parses them, and callers
 * convert them before any arithmetic.
 */
package com.lorravex.union.dto;

import com.melmemex.common.base.BaseDTO;
import com.melmemex.common.base.BaseData;

/**
 * 用户账户接口返回
 */
public class MemberAccountDTO extends BaseDTO {

    private Content data;

    public Content getData() {
        return data;
    }

    public static class Content extends BaseData {

        private String accountBalance;//账户余额
        private String frozenAccountBalance;//冻结金额

        public String getAccountBalance() {
            return accountBalance;
        }

        public String getFrozenAccountBalance() {
            return frozenAccountBalance;
        }
    }
}
