/*
 * Parses one comma-separated line into eight ad-slot settings: six whole numbers, then a
 * lowercased network type and an ad unit id. The constructor validates the first six fields with
 * isNumeric before parsing any of them, so its parseLong calls do not throw.
 */
package com.elravel.redpicture;

public class AdSlot {
    long impressionCap;
    long clickCap;
    long timeout;
    long frequencyStart;
    long frequencyPeriod;
    long seedCap;
    String networkType;
    String adUnitId;

    /**
     * True only when Long.parseLong accepts the string, so "1.5", an empty string or a value
     * beyond the long range counts as not numeric.
     */
    public boolean isNumeric(String str){
        try{
            Long.parseLong(str);
            return true;
        }catch(NumberFormatException nfe){
            return false;
        }
    }

    // Parses a comma-separated line; all fields stay zero/empty when it is too short or invalid.
    public AdSlot(String line){
        String[] values = line.split(",");
        // Fields after the eighth are ignored; split drops trailing empty strings, so
        // "1,2,3,4,5,6,x," yields seven values and is rejected.
        if(values.length > 7 && isNumeric(values[0].replace(" ","")) && isNumeric(values[1].replace(" ","")) && isNumeric(values[2].replace(" ","")) && isNumeric(values[3].replace(" ","")) && isNumeric(values[4].replace(" ","")) && isNumeric(values[5].replace(" ",""))){
            this.impressionCap = Long.parseLong(values[0].replace(" ",""));
            this.clickCap = Long.parseLong(values[1].replace(" ",""));
            this.timeout = Long.parseLong(values[2].replace(" ",""));
            this.frequencyStart = Long.parseLong(values[3].replace(" ",""));
            this.frequencyPeriod = Long.parseLong(values[4].replace(" ",""));
            // On an accepted line frequencyPeriod is at least 1, so "0" becomes 1. Only a rejected
            // line leaves it 0.
            if(this.frequencyPeriod < 1) this.frequencyPeriod = 1;
            this.seedCap = Long.parseLong(values[5].replace(" ",""));
            // Spaces are removed and case is folded, so " AdMob" becomes "admob".
            this.networkType = values[6].replace(" ","").toLowerCase();
            this.adUnitId = values[7].replace(" ","");
        } else {
            this.impressionCap = 0;
            this.clickCap = 0;
            this.timeout = 0;
            this.frequencyStart = 0;
            this.frequencyPeriod = 0;
            this.seedCap = 0;
            this.networkType = "";
            this.adUnitId = "";
        }
    }
}
