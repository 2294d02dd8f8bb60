/*
 * Parsed province entry: getPickerViewText gives the province name for the picker, and getCityList
 * gives its cities. Each CityBean holds a city name and its list of area names.
 */
package com.dorromex.qibaitong.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省 → 市 → 区 (assets/province.json: {"name":..,"city":[{"name":..,"area":[..]}]}), shown by the region picker
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
