/*
 * Builds the service page's rows from a home response: a header at index 0, a banner row, a totals
 * row, and a hot-service row when services exist. Banners fall back to four service_banner
 * placeholders. Categories get images by name through loadIconData, and when present they replace
 * the placeholder header. No separate icon row is added, so categories reach the list only through
 * the header.
 */
package com.lorravex.union.httptranslator;

import android.text.TextUtils;

import com.melmemex.common.network.HttpHandlerDecorator;
import com.lorravex.union.R;
import com.lorravex.union.dto.HomeDTO;
import com.lorravex.union.model.BannerModel;
import com.lorravex.union.model.DataModel;
import com.lorravex.union.model.HomeHeaderModel;
import com.lorravex.union.model.IconModel;
import com.lorravex.union.model.ServiceModel;
import com.lorravex.union.model.ServiceTotalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的服务翻译器
 */
public class HomeIndexServiceHttpTranslator extends HttpHandlerDecorator<HomeDTO, List<DataModel>> {

    @Override
    public List<DataModel> dealData(HomeDTO result) {
        if (result != null) {
            HomeDTO.Content content = result.getData();
            if (content != null) {

                List<DataModel> list = new ArrayList<>();
                // A type-1 placeholder keeps the header at index 0; it is replaced only when
                // categories exist.
                list.add(new DataModel(1));

                //Banner
                List<BannerModel> bannerList = content.getBanners();
                // A null or empty banner list gets four service_banner images with empty links, so
                // the type-2 row is always present.
                if (bannerList == null || bannerList.size() <= 0) {
                    if (bannerList == null) {
                        bannerList = new ArrayList<>();
                    }
                    for (int i = 0; i < 4; i++) {
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setDrawable(R.mipmap.service_banner);
                        bannerModel.setLink("");
                        bannerList.add(bannerModel);
                    }
                }
                list.add(new DataModel(2).setList(bannerList));


                //Header
                List<IconModel> iconModelList = content.getParentCategories();
                List<IconModel> temp = new ArrayList<>();
                if (iconModelList != null && iconModelList.size() > 0) {
                    for (int i = 0; i < iconModelList.size(); i++) {
                        // The lookup is by name, so order does not matter, and an unknown name
                        // keeps whatever image the model already had.
                        IconModel iconModel = loadIconData(iconModelList.get(i));
                        iconModelList.set(i, iconModel);
                        temp.add(iconModel);
                    }
                    //构造全部
                    iconModelList.add(new IconModel(R.mipmap.all_service, "全部", 0, ""));
                    HomeHeaderModel homeHeaderModel = new HomeHeaderModel();
                    homeHeaderModel.setIconModelList(temp);
                    // The header keeps type 1 but now holds temp, the server's categories without
                    // the appended entry.
                    list.set(0, new DataModel(1, homeHeaderModel));
                }

                String enterpriseCount = content.getEnterpriseCount();
                String serviceCount = content.getServiceCount();
                // The type-6 totals row is always added. Each count is set only when non-empty,
                // otherwise the model keeps its own default. The enterprise count goes into the
                // shelves field.
                ServiceTotalModel totalModel = new ServiceTotalModel();
                if (!TextUtils.isEmpty(serviceCount)) {
                    totalModel.setServiceNumber(serviceCount);
                }
                if (!TextUtils.isEmpty(enterpriseCount)) {
                    totalModel.setShelvesNumber(enterpriseCount);
                }
                list.add(new DataModel(6, totalModel));

                //服务
                List<ServiceModel> serviceList = content.getHotServices();
                // The result thus holds three rows, or four when hot services exist.
                if (serviceList != null && serviceList.size() > 0) {
                    list.add(new DataModel(5).setList(serviceList));
                }
                return list;
            }
        }
        return null;
    }


    /**
     * Sets an icon's image from its name for nine known names, with "综合服务" mapped to
     * integrated_services; other names leave it unchanged. A null name throws NullPointerException
     * in the switch.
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
             * "综合服务",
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
            case "综合服务":
                iconModel.setImage(R.mipmap.integrated_services);
                break;
            case "全部":
            default:
                break;
        }
        return iconModel;
    }
}
