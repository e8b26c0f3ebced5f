/*
 * Subclass of AnalyticEventBase that adds no fields or behaviour of its own.
 */
package com.lorlatia.resone.common.models;

import com.lorlatia.gtp.common.models.AnalyticEventBase;

public class AnalyticEvent extends AnalyticEventBase {

}
