package com.mirivio.teacher.common.bean.paly;

import java.io.Serializable;

/**
 * The parameters of a LogModleM event record.
 */
public class LogModle implements Serializable {
}
