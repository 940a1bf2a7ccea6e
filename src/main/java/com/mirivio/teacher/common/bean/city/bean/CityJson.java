/*
 * A two-level tree in which each province holds its cities in children, and both levels carry a
 * label, a value and a code.
 */
package com.mirivio.teacher.common.bean.city.bean;

import java.util.List;

/**
 * A province of the asset cityjson/citys.json, with its cities; value is the gateway's city id.
 * The pickers show the label.
 */
public class CityJson {

    private String label;
    private int value;
    private String code;
    /**
     * Null when the JSON entry has no children array, because Gson leaves fields it doesn't find
     * at their defaults.
     */
    private List<ChildrenBean> children;

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * A city. Unlike the province it has setters, so it can also be built in code; its code field
     * is write-only here.
     */
    public static class ChildrenBean {
        private String label;
        private int value;
        private String code;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
