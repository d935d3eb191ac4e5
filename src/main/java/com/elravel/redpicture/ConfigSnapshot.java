/*
 * Plain holder of public text and number fields with no behavior of its own. Gson fills it from
 * the JSON kept under the "sandbox" preference by matching JSON keys to field names, so any field
 * missing from that JSON keeps its Java default of null or 0.
 */
package com.elravel.redpicture;

public class ConfigSnapshot {
    public   String   unread;
    public   String   runoff;
public   String   anshumat;
    public   String   piston;
    public String commodity11;
    public String commodity12;
    public String commodity13;
    public String commodity14;
    public String commodity15;
    public String commodity16;
    public String commodity21;
    public String commodity22;
    public String commodity23;
    public String commodity24;
    public String commodity25;
    public String commodity26;
    public String commodity34;
    public String commodity35;
    public String commodity36;
    public String commodity31;
    public String commodity32;
    public String commodity33;
    public long colts;
    public long retro;

    public long versus;

    public long andrea;

    public long topical;

}
