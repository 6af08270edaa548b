/*
 * Flattens a policy-detail response into an ordered list of typed DataModel rows. dealData returns
 * null when the DTO or its data is missing. Otherwise it attaches the interpretations and related
 * policies to the policy and emits a type-0 policy row. It then emits the detail segments and
 * processing-flow segments, each after merging runs of adjacent text segments, followed by
 * optional attachment and address rows. A closing type-5 row is appended in every case that gets
 * past the null checks.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.PolicyDetailDTO;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.model.ServiceDetailContentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PolicyDetailTranslator extends HttpHandlerDecorator<PolicyDetailDTO,List<DataModel>> {
    @Override
    public List<DataModel> dealData(PolicyDetailDTO policyDetailDTO) {
        if (policyDetailDTO == null){
            return null;
        }
        PolicyDetailDTO.Content content = policyDetailDTO.getData();
        if (content == null){
            return null;
        }
        List<DataModel> dataModelList = new ArrayList<>();
        PolicyModel policyModel = content.getPolicy();
        if (policyModel != null) {
            // Copies the response's interpretation and related-policy lists onto the policy, so
            // every row that carries this policy object can reach them.
            policyModel.setPolicyInterpretations(content.getPolicyInterpretations());
            policyModel.setPolicies(content.getPolicies());
            dataModelList.add(new DataModel(0, policyModel));
            List<ServiceDetailContentModel> detailContentModelList = policyModel.getDetail();
            List<ServiceDetailContentModel> detailContentModels = new ArrayList<>();
            // Merging appends text onto the last kept segment, which is the input's own object, so
            // the first text segment of each run has its value changed in place. Example: text
            // "A", text "B", image, text "C" becomes text "AB", image, text "C".
            if (detailContentModelList != null && detailContentModelList.size() > 0) {
                // 合并相邻的文本段落
                for (int i = 0; i < detailContentModelList.size(); i++) {
                    if (i == 0){
                        detailContentModels.add(detailContentModelList.get(i));
                    }else{
                        String typeOne = detailContentModelList.get(i - 1).getType();
                        String typeTwo = detailContentModelList.get(i).getType();

                        // A segment merges only when both it and its raw predecessor in the input
                        // are text. Because the check looks at the input neighbour and not the
                        // last kept segment, a skipped empty text segment still lets the next one
                        // merge: text "A", text "", text "X" gives one segment "AX".
                        if ("text".equals(typeTwo) && typeOne.equals(typeTwo)) {
                            ServiceDetailContentModel itemModel = detailContentModels.get(detailContentModels.size() - 1);
                            // Empty text segments that follow a text segment are dropped instead
                            // of being kept as rows.
                            if (TextUtils.isEmpty(detailContentModelList.get(i).getValue())){
                                continue;
                            }
                            String title = detailContentModelList.get(i).getValue();
                            itemModel.setValue(itemModel.getValue() +title);
                            detailContentModels.set(detailContentModels.size() - 1,itemModel);
                        } else {
                            detailContentModels.add(detailContentModelList.get(i));
                        }
                    }
                }
                // Each merged segment becomes its own type-1 row, in input order.
                for (int j = 0; j < detailContentModels.size(); j++) {
                    dataModelList.add(new DataModel(1, detailContentModels.get(j)));
                }
            }
            List<ServiceDetailContentModel> processingFlowList = policyModel.getProcessingFlow();
            if (processingFlowList != null && processingFlowList.size() > 0) {
                List<ServiceDetailContentModel> processingFlowModel = new ArrayList<>();
                // The type-2 row carries the original flow list, not the merged one, and is added
                // ahead of the merged flow rows.
                dataModelList.add(new DataModel(2).setList(processingFlowList));
                for (int m =0; m < processingFlowList.size(); m++){
                    if (m == 0){
                        processingFlowModel.add(processingFlowList.get(m));
                    }else{
                        String typeTwo = processingFlowList.get(m - 1).getType();
                        String typeThree = processingFlowList.get(m).getType();

                        // Same merge rule as for the detail segments: both raw neighbours must be
                        // text, and empty values are skipped.
                        if ("text".equals(typeThree) && typeTwo.equals(typeThree)) {
                            ServiceDetailContentModel itemModel = processingFlowModel.get(processingFlowModel.size() - 1);
                            if (TextUtils.isEmpty(processingFlowList.get(m).getValue())){
                                continue;
                            }
                            String title = processingFlowList.get(m).getValue();
                            itemModel.setValue(itemModel.getValue() +title);
                            processingFlowModel.set(processingFlowModel.size() - 1,itemModel);
                        } else {
                            processingFlowModel.add(processingFlowList.get(m));
                        }
                    }
                }
                // 流程详情
                for (int m = 0; m < processingFlowModel.size(); m++) {
                    // Flow segments reuse row type 1, the same type as detail segments, and follow
                    // directly after the type-2 row.
                    dataModelList.add(new DataModel(1, processingFlowModel.get(m)));
                }
            }

            List<Map<String, String>> attachmentList = policyModel.getAttachments();
            // The type-3 and type-4 rows carry the whole policy, not the attachment or address
            // list, and are added only when that list has entries.
            if (attachmentList != null && attachmentList.size() > 0) {
                //下载附件
                dataModelList.add(new DataModel(3,policyModel));
            }
            List<Map<String, String>> AdmissibleAddress = policyModel.getAdmissibleAddress();
            if (AdmissibleAddress != null && AdmissibleAddress.size() > 0) {
                //受理地址
                dataModelList.add(new DataModel(4,policyModel));
            }
        }
        // Appended even when the policy is null, so data without a policy yields a one-row list
        // whose payload is null.
        dataModelList.add(new DataModel(5, policyModel));
        return dataModelList;
    }
}
