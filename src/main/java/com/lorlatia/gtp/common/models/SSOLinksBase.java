/*
 * Declares no members; SSOLinks extends it and adds all the fields.
 */
package com.lorlatia.gtp.common.models;

public class SSOLinksBase {
}
