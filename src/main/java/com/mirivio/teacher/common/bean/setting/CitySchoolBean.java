package com.mirivio.teacher.common.bean.setting;

/**
 * A school of a city, as /training/school/{cityId} lists it; the picker shows the name.
 */
public class CitySchoolBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
