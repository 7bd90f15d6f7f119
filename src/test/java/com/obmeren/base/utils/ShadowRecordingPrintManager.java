package com.obmeren.base.utils;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The print system's side of PrintManager, which Robolectric has no service for: it keeps what was
 * handed to it.
 */
@Implements(PrintManager.class)
public class ShadowRecordingPrintManager {
    public static PrintDocumentAdapter lastAdapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        lastAdapter = documentAdapter;
        return null;
    }
}
