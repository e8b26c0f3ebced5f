/*
 * Base type that carries a retry count and a fixed limit of ten retries.
 */
package com.lorlatia.gtp.common.models;

public class AnalyticEventBase
{
    private final int MAX_RETRIES = 10;
    private int mNumberOfRetries;

    public AnalyticEventBase()
    {

    }
}
