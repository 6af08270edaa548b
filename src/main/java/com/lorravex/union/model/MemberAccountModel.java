/*
 * Holds a user's account balance and frozen amount as strings, as received; callers parse them
 * before comparing or adding, and nothing here ties the two values together.
 */
package com.lorravex.union.model;

import com.melmemex.common.base.BaseModel;

/**
 * 用户账户
 */
public class MemberAccountModel extends BaseModel {

    private String accountBalance;//账户余额
    private String frozenAccountBalance;//冻结金额

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getFrozenAccountBalance() {
        return frozenAccountBalance;
    }

    public void setFrozenAccountBalance(String frozenAccountBalance) {
        this.frozenAccountBalance = frozenAccountBalance;
    }
}
