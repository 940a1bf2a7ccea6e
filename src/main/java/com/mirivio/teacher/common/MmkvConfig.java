/*
 * Holds one shared key string, "ISMOBNET", for other code.
 */
package com.mirivio.teacher.common;

public class MmkvConfig {

    public static String MOB_NET_SWITCH = "ISMOBNET";

}
