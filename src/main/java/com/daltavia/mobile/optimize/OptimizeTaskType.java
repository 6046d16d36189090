package com.daltavia.mobile.optimize;

/**
 * The last task an optimizer ran: a scan that measured, or an optimize that fixed.
 */
public enum OptimizeTaskType {
    SCAN, OPTIMIZE
}
