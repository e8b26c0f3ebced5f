/*
 * Inherits every field of SSOResponseBase and adds none.
 */
package com.lorlatia.gtp.common.models;

public class SSOResponse extends SSOResponseBase {
}
