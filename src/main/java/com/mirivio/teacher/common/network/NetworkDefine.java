/*
 * Groups network-status constants, where each enum value carries a fixed integer code returned by
 * value(); for example, MC_NETWORK_STATUS_WIFI gives 1.
 */
package com.mirivio.teacher.common.network;

public class NetworkDefine {


    /**
     * 网络类型
     * MC_NETWORK_STATUS_NONE    无网络
     * MC_NETWORK_STATUS_WIFI    WIFI
     * MC_NETWORK_STATUS_WWAN    流量
     */
    public enum NetworkStatus {
        MC_NETWORK_STATUS_NONE(0),
        MC_NETWORK_STATUS_WIFI(1),
        MC_NETWORK_STATUS_WWAN(2);
        int _value;
        NetworkStatus(int value) {
            _value = value;
        }
        public int value() {
            return _value;
        }

    }

}
