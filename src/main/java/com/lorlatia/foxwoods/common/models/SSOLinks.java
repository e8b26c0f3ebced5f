package com.lorlatia.foxwoods.common.models;

import com.lorlatia.gtp.common.models.SSOLinksBase;

/**
 * The app's authentication SSO links model.
 */
public class SSOLinks extends SSOLinksBase
{
}
