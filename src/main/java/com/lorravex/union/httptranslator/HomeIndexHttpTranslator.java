/*
 * Assembles the home screen's rows from a home response: a header row at index 0, a banner row,
 * then category-icon, notice, policy and hot-service rows. Each of the last four is added only
 * when its source list is non-empty. Banners fall back to four placeholder images. Category icons
 * get image ids by position from getIconData, with a "全部" entry appended. When categories exist,
 * the placeholder header is replaced by one holding them. loadIconData is a separate lookup by
 * name, which dealData does not call.
 */
package com.lorravex.union.httptranslator;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.R;
import com.lorravex.union.dto.HomeDTO;
import com.lorravex.union.model.BannerModel;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.HomeHeaderModel;
import com.lorravex.union.model.IconModel;
import com.lorravex.union.model.NoticeModel;
import com.lorravex.union.model.PolicyModel;
import com.lorravex.union.model.ServiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页翻译器
 */
public class HomeIndexHttpTranslator extends HttpHandlerDecorator<HomeDTO, List<DataModel>> {

    @Override
    public List<DataModel> dealData(HomeDTO result) {
        if (result != null) {
            HomeDTO.Content content = result.getData();
            if (content != null) {
                List<DataModel> list = new ArrayList<>();
                // A type-1 placeholder goes in first so the header always sits at index 0; it is
                // replaced below only when categories arrive.
                list.add(new DataModel(1));

                List<BannerModel> bannerList = content.getBanners();
                // A null or empty banner list is filled with four banner_fault images with empty
                // links, so the type-2 banner row is always present.
                if (bannerList == null || bannerList.size() <= 0){
                    if (bannerList == null) {
                        bannerList = new ArrayList<>();
                    }
                    for (int i = 0 ; i < 4 ;i ++){
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setDrawable(R.mipmap.banner_fault);
                        bannerModel.setLink("");
                        bannerList.add(bannerModel);
                    }
                }
                list.add(new DataModel(2).setList(bannerList));
                List<IconModel> iconModelList = content.getParentCategories();
                List<IconModel> temp = new ArrayList<>();
                // Images are matched by position, not by name: the first category gets
                // human_resources and the third gets financial_services, whatever their names say.
                List<Integer> iconIds = getIconData();
                if (iconModelList != null && iconModelList.size() > 0) {
                    for (int i = 0; i < iconModelList.size(); i++) {
                        IconModel iconModel = iconModelList.get(i);
                        iconModel.setImage(iconIds.get(i));
                        iconModelList.set(i, iconModel);
                        temp.add(iconModel);
                    }
                    //构造全部
                    iconModelList.add(new IconModel(R.mipmap.all_service, "全部", 0, ""));
                    // This type-3 row carries the list that includes the appended "全部" entry,
                    // while temp, filled before the append, holds only the server's categories for
                    // the header.
                    list.add(new DataModel(3).setList(iconModelList));
                    HomeHeaderModel homeHeaderModel = new HomeHeaderModel();
                    homeHeaderModel.setIconModelList(temp);
                    // Replaces the placeholder at index 0, still type 1, now carrying the header
                    // model.
                    list.set(0, new DataModel(1, homeHeaderModel));
                }
                List<NoticeModel> noticeList = content.getNewestServices();
                // The remaining rows are appended in a fixed order: notices (type 4), policies
                // (type 7), then hot services (type 5). Each is skipped when its list is null or
                // empty.
                if (noticeList != null && noticeList.size() > 0) {
                    list.add(new DataModel(4).setList(noticeList));
                }
                List<PolicyModel> policyList = content.getPolicies();
                if (policyList != null && policyList.size() > 0) {
                    list.add(new DataModel(7).setList(policyList));
                }

                List<ServiceModel> serviceList = content.getHotServices();
                if (serviceList != null && serviceList.size() > 0) {
                    list.add(new DataModel(5).setList(serviceList));
                }
                return list;
            }
        }
        return null;
    }



    @Override
    public void onRequestError(HomeDTO baseDTO) {
        super.onRequestError(baseDTO);
    }



    /**
     * Returns ten resource ids in a fixed order, which dealData matches to categories by index;
     * the tenth is all_service.
     */
    private List<Integer> getIconData() {
        List<Integer> iconIds = new ArrayList<>();
        iconIds.add(R.mipmap.human_resources);
        iconIds.add(R.mipmap.business_administration);
        iconIds.add(R.mipmap.financial_services);
        iconIds.add(R.mipmap.legal_knowledge);
        iconIds.add(R.mipmap.intellectual_property_right);
        iconIds.add(R.mipmap.management_consulting);
        iconIds.add(R.mipmap.professional_technology);
        iconIds.add(R.mipmap.personnel_training);
        iconIds.add(R.mipmap.integrated_services);
        iconIds.add(R.mipmap.all_service);
        return iconIds;
    }

    /**
     * Sets an icon's image from its name for nine known names; "全部" and any other name leave the
     * image unchanged. The name must not be null, since switching on a null String throws
     * NullPointerException.
     */
    public IconModel loadIconData(IconModel iconModel) {
        switch (iconModel.getName()) {
            /**
             * "人力资源",
             * "工商代理",
             * "财税服务",
             * "法律服务",
             * "知识产权",
             * "管理咨询",
             * "专业技术",
             * "人才培训",
             * "教育机构",
             */
            case "人力资源":
                iconModel.setImage(R.mipmap.human_resources);
                break;
            case "工商代理":
                iconModel.setImage(R.mipmap.business_administration);

                break;
            case "财税服务":
                iconModel.setImage(R.mipmap.financial_services);
                break;
            case "法律服务":
                iconModel.setImage(R.mipmap.legal_knowledge);
                break;
            case "知识产权":
                iconModel.setImage(R.mipmap.intellectual_property_right);
                break;
            case "管理咨询":
                iconModel.setImage(R.mipmap.management_consulting);
                break;
            case "专业技术":
                iconModel.setImage(R.mipmap.professional_technology);
                break;
            case "人才培训":
                iconModel.setImage(R.mipmap.personnel_training);

                break;
            case "教育机构":
                iconModel.setImage(R.mipmap.integrated_services);

                break;
            case "全部":
            default:
                break;
        }
        return iconModel;
    }
}
