package com.mirivio.teacher.common.bean.city.bean;

/**
 * An entry of a city list read with Gson; no field of it is read.
 */
public class JsonBean {
}
