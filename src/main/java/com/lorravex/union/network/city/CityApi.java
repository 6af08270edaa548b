/*
 * Loads the province, city and area tree from the bundled address.json asset and flattens it into
 * three index-aligned lists for a three-level picker. Each level is stored through DataPref and
 * returned in one map keyed by the field names. options2Items.get(i) holds the cities of province
 * i, and options3Items.get(i).get(c) holds the areas of city c in that province.
 */
package com.lorravex.union.network.city;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorravex.union.module.city.CityModel;
import com.lorravex.union.sp.DataPref;
import com.lorravex.union.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区三级地址数据
 */
public class CityApi {

    public static List<CityModel> options1Items;
    /**
     * These lists are created once when the class loads, and initJsonData only appends to them, so
     * each call adds another full set after any earlier entries.
     */
    public static List<List<CityModel>> options2Items = new ArrayList<>();
    public static List<List<List<CityModel>>> options3Items = new ArrayList<>();
    private static Map<String, Object> map = new HashMap<>();

    //获取地址
    public static Map<String, Object> initJsonData() {
        //获得assets资源下的json文件.
        String json = FileUtils.readStringFromAsset("address.json");
        //Gson 解析
        Gson gson = new Gson();
        options1Items = gson.fromJson(json, new TypeToken<ArrayList<CityModel>>() {
        }.getType());
        DataPref.saveProvinceModel(options1Items);
        map.put("options1Items", options1Items);
        //遍历省
        for (int i = 0; i < options1Items.size(); i++) {
            //该省的城市列表（第二级）
            List<CityModel> cityList = new ArrayList<>();
            //该省所有城市的地区列表
            List<List<CityModel>> provinceAreaList = new ArrayList<>();

            //遍历市
            for (int c = 0; c < options1Items.get(i).getChilds().size(); c++) {
                cityList.add(options1Items.get(i).getChilds().get(c));
                //该城市的所有地区列表
                List<CityModel> areaList = new ArrayList<>();
                areaList.addAll(options1Items.get(i).getChilds().get(c).getChilds());
                // Example: a province with two cities adds two area lists here, so
                // options3Items.get(i).get(1) holds the second city's areas.
                provinceAreaList.add(areaList);
            }
            options2Items.add(cityList);
            options3Items.add(provinceAreaList);
        }
        map.put("options2Items", options2Items);
        DataPref.saveCityModel(options2Items);
        map.put("options3Items", options3Items);
        DataPref.saveAreaModel(options3Items);
        return map;
    }
}
