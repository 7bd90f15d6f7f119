package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for MSA's device-ID SDK (the OAID SDK), which is not served: the answer of InitSdk.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
