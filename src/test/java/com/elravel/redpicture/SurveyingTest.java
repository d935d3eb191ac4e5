package com.elravel.redpicture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SurveyingTest {
    @Test
    public void slotLinesAreParsedOrRejectedWhole() {
        surveying slot = new surveying(" 5,2,30 00,0,0,100, AdMob ,ca-app-pub-1/1,extra");
        assertEquals(5, slot.firstValue);
        assertEquals(3000, slot.thirdValue);
        assertEquals(1, slot.fifthValue);
        assertEquals("admob", slot.seventhText);
        assertEquals("ca-app-pub-1/1", slot.eighthText);

        String[] rejected = {"5,2,3000,0,1,100,admob,", "x,2,3000,0,1,100,admob,u", "5,2,3000, ,1,100,admob,u",
                "5,2,3000,x,1,100,admob,u", "5,2,3000,0,x,100,admob,u", "5,2,3000,0,1,x,admob,u", ""};
        for (String line : rejected) {
            surveying none = new surveying(line);
            assertEquals(line, "", none.eighthText);
            assertEquals(line, 0, none.fifthValue);
        }
    }
}
