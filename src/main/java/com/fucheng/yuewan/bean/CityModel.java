package com.fucheng.yuewan.bean;

/**
 * 城市列表的一行: name, id, first letter of its pinyin, and state 1 for the first city of a letter group
 */
public class CityModel {

    private String name;
    private String area_id;
    private String fistletter;
    private int state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getFistletter() {
        return fistletter;
    }

    public void setFistletter(String fistletter) {
        this.fistletter = fistletter;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
