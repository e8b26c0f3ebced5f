/*
 * Inherits every field from SSOLinkCardResponseBase and declares none of its own.
 */
package com.lorlatia.gtp.common.models;

public class SSOLinkCardResponse extends SSOLinkCardResponseBase {
}
