/*
 * Copies the account balance and frozen balance from a member-account response into a new
 * MemberAccountModel, with no defaults. It returns null when the response or its data is null.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.MemberAccountDTO;
import com.lorravex.union.model.MemberAccountModel;

public class MemberAccountTranslator extends HttpHandlerDecorator<MemberAccountDTO, MemberAccountModel> {

    @Override
    public MemberAccountModel dealData(MemberAccountDTO result) {
        if (result != null) {
            MemberAccountDTO.Content content = result.getData();
            if (content != null) {
                MemberAccountModel model = new MemberAccountModel();
                model.setAccountBalance(content.getAccountBalance());
                model.setFrozenAccountBalance(content.getFrozenAccountBalance());
                return model;
            }
        }
        return null;
    }
}
