package com.lorlatia.foxwoods.common.models;

import com.lorlatia.gtp.common.models.SSOResponseBase;

/**
 * The app's authentication response model.
 */
public class SSOResponse extends SSOResponseBase
{
}
