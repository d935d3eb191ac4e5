/*
 * Checks that AdSlot accepts a line with spaces and an extra field, and that any line with too few
 * fields or a bad numeric field leaves adUnitId empty and frequencyPeriod at 0.
 */
package com.elravel.redpicture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdSlotTest {
    @Test
    public void slotLinesAreParsedOrRejectedWhole() {
        // The spaces inside "30 00" are removed to give 3000, the period 0 is raised to 1, and the
        // ninth field is ignored.
        AdSlot slot = new AdSlot(" 5,2,30 00,0,0,100, AdMob ,ca-app-pub-1/1,extra");
        assertEquals(5, slot.impressionCap);
        assertEquals(3000, slot.timeout);
        assertEquals(1, slot.frequencyPeriod);
        assertEquals("admob", slot.networkType);
        assertEquals("ca-app-pub-1/1", slot.adUnitId);

        // Each line fails one check: the first has seven fields because split drops the trailing
        // empty one, a blank field parses as empty, and "" yields a single field.
        String[] rejected = {"5,2,3000,0,1,100,admob,", "x,2,3000,0,1,100,admob,u", "5,2,3000, ,1,100,admob,u",
                "5,2,3000,x,1,100,admob,u", "5,2,3000,0,x,100,admob,u", "5,2,3000,0,1,x,admob,u", ""};
        for (String line : rejected) {
            AdSlot none = new AdSlot(line);
            assertEquals(line, "", none.adUnitId);
            assertEquals(line, 0, none.frequencyPeriod);
        }
    }
}
