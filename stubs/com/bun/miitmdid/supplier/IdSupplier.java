package com.bun.miitmdid.supplier;

/**
 * Stand-in for MSA's device-ID SDK (the OAID SDK), which is not served: the device's ids. The
 * stand-in device has no ID service and never hands one out.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();
}
