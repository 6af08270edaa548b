/*
 * Wraps a tag-list response in a TagListModel, returning null for a null DTO or null data. A null
 * or empty tag list becomes a fresh empty list, so any returned model has a non-null list set.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.dto.TagListDTO;
import com.lorravex.union.model.TagListModel;
import com.lorravex.union.model.TagModel;

import java.util.ArrayList;
import java.util.List;

public class TagListCategoriesListTranslator  extends HttpHandlerDecorator<TagListDTO, TagListModel> {
    @Override
    public TagListModel dealData(TagListDTO tagListDTO) {
        if(tagListDTO == null) return null;
        TagListDTO.Content data = tagListDTO.getData();
        if (data == null) return null;
        TagListModel tagListModel = new TagListModel();
        List<TagModel> list = data.getList();
        // A non-empty list is passed through as received; the null and empty cases are treated the
        // same.
        if(list != null && list.size()>0){
            tagListModel.setList(list);
        }else {
            tagListModel.setList(new ArrayList<>());
        }
        return tagListModel;
    }
}
