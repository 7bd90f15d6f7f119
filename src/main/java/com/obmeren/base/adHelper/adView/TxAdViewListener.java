/*
 * Callbacks a splash ad view raises: ready to show, remaining milliseconds, continue.
 */
package com.obmeren.base.adHelper.adView;

public interface TxAdViewListener {
    void txAdReadyShow();

    void txAdTime(long millisUntilFinished);

    void txAdToNext();
}
