package com.elravel.redpicture;

public class surveying {
    long firstValue;
    long secondValue;
    long thirdValue;
    long fourthValue;
    long fifthValue;
    long sixthValue;
    String seventhText;
    String eighthText;

    /**
     * Accepts an optional sign and only values within long range. Overflow, blank or null input
     * gives false.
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
    public surveying(String line){
        // split drops trailing empty fields. For example, "1,2,3,4,5,6,a," yields 7 fields and is
        // rejected.
        String[] values = line.split(",");
        // Spaces are removed anywhere in a field, so " 1 2" reads as 12. Fields beyond the eighth
        // are ignored.
        if(values.length > 7 && isNumeric(values[0].replace(" ","")) && isNumeric(values[1].replace(" ","")) && isNumeric(values[2].replace(" ","")) && isNumeric(values[3].replace(" ","")) && isNumeric(values[4].replace(" ","")) && isNumeric(values[5].replace(" ",""))){
            this.firstValue = Long.parseLong(values[0].replace(" ",""));
            this.secondValue = Long.parseLong(values[1].replace(" ",""));
            this.thirdValue = Long.parseLong(values[2].replace(" ",""));
            this.fourthValue = Long.parseLong(values[3].replace(" ",""));
            this.fifthValue = Long.parseLong(values[4].replace(" ",""));
            // On an accepted line fifthValue is at least 1, so "0" becomes 1. Only a rejected line
            // leaves it 0.
            if(this.fifthValue < 1) this.fifthValue = 1;
            this.sixthValue = Long.parseLong(values[5].replace(" ",""));
            this.seventhText = values[6].replace(" ","").toLowerCase();
            this.eighthText = values[7].replace(" ","");
        } else {
            this.firstValue = 0;
            this.secondValue = 0;
            this.thirdValue = 0;
            this.fourthValue = 0;
            this.fifthValue = 0;
            this.sixthValue = 0;
            this.seventhText = "";
            this.eighthText = "";
        }
    }
}
