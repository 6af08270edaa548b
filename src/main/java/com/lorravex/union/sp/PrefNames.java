/*
 * String constants equal to the @PrefName values of the seven preference classes, usable with
 * BasePref.clear(String).
 */
package com.lorravex.union.sp;

public interface PrefNames {

    String user = "user";
    String Setting = "setting";
    String location = "location";
    String data = "data";
    String Generic = "generic";
    String Permission = "permission";
    String Search = "search";

}
