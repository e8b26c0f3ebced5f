/*
 * Holds a single public ID string. With no annotation, Gson maps it from the key "ID".
 */
package com.lorlatia.gtp.common.models;

public class CasinoOrganization
{
    public String ID;

    public CasinoOrganization()
    {
    }

}
