package com.app.booster.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Ping 结果: one time in ms per host, in the hosts' order.
 */
public class PingDataBean implements Serializable {

    private LinkedList<Long> pingTimes = new LinkedList<>();

    public LinkedList<Long> getPingTimes() {
        return pingTimes;
    }

    public void setPingTimes(LinkedList<Long> pingTimes) {
        this.pingTimes = pingTimes;
    }
}
