/*
 * Exercises AccordSet, a bounded list of six-string voicings held in accords[0..n), one fret per
 * string with -1 for a string left out. The tests cover adding with capacity and length checks,
 * removal that moves the last row into the gap, a stable sort, and tone filters that drop voicings
 * lacking a required tone. The filter tests must first call newAccord with a key and type, and key
 * 9 is the one ChordPanel sets when A is chosen.
 */
package chords;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AccordSetTest {
    /**
     * The voicing ChordPanelTest expects as the first result for A minor.
     */
    static final int[] AM = {0, 0, 2, 2, 1, 0};

    // Five A minor voicings and one other row, for key A and the given type.
    static AccordSet fiveAnd(int type, int[] other) {
        AccordSet a = new AccordSet();
        a.newAccord(9, type);
        for (int i = 0; i < 6; i++) {
            // Index 2 gets the odd row, so a filter that drops it must fill a gap in the middle
            // while the five AM rows survive.
            a.add(i == 2 ? other : AM);
        }
        return a;
    }

    @Test
    void addRefusesAFullSetAndAWrongLength() {
        // The second argument caps the set: with 2, the third add of a valid row is refused and n
        // stays at 2.
        AccordSet a = new AccordSet(new BarreHelper(), 2, new ChordTypes());
        // A five-element row is refused and does not take a slot, so the next two adds still
        // succeed.
        assertFalse(a.add(new int[5]));
        assertTrue(a.add(AM));
        assertTrue(a.add(AM));
        assertFalse(a.add(AM));
        assertEquals(2, a.n);
    }

    @Test
    void removeFillsTheGapWithTheLastRowWhileNReachesMinN() {
        AccordSet a = new AccordSet();
        a.add(new int[] {1, 1, 1, 1, 1, 1});
        a.add(new int[] {2, 2, 2, 2, 2, 2});
        a.add(new int[] {3, 3, 3, 3, 3, 3});
        // The last row moves into index 0. With the same second argument 3, removal succeeds at n
        // = 3 and is refused once n is 2.
        assertTrue(a.remove(0, 3));
        assertArrayEquals(new int[] {3, 3, 3, 3, 3, 3}, a.accords[0]);
        assertEquals(2, a.n);
        assertFalse(a.remove(0, 3));
        assertEquals(2, a.n);
    }

    @Test
    void sortOrdersByLowestFretAndKeepsEqualKeysInOrder() {
        AccordSet a = new AccordSet();
        // Counting only frets above 0, the smallest frets are 5, 1 and 1, and the last row has
        // none. The expected order is row 3, row 1, row 2, row 0, with rows 1 and 2 tied at 1 and
        // left in input order.
        int[][] in = {{-1, 0, 7, 5, 5, 8}, {0, 3, 2, 2, 1, 0}, AM, {0, 0, 0, 0, 0, -1}};
        for (int[] r : in) {
            a.add(r);
        }
        a.sort();
        assertArrayEquals(in[3], a.accords[0]);
        assertArrayEquals(in[1], a.accords[1]);
        assertArrayEquals(in[2], a.accords[2]);
        assertArrayEquals(in[0], a.accords[3]);
    }

    @Test
    void filtersDropVoicingsMissingARequiredTone() {
        // No A on strings 0-4.
        AccordSet a = fiveAnd(1, new int[] {-1, -1, -1, 5, 5, 5});
        // True with n falling from 6 to 5, so only the one row without the tone was removed.
        assertTrue(a.onlyAccordsWithTheFirstAndLastTon());
        assertEquals(5, a.n);
        // No C, the second tone of mi and the penultimate of mi7, on strings 1-5.
        a = fiveAnd(1, new int[] {0, 0, 2, 2, 0, 0});
        assertTrue(a.onlyAccordsWithSecondTon());
        assertEquals(5, a.n);
        a = fiveAnd(10, new int[] {0, 0, 2, 2, 0, 0});
        assertTrue(a.onlyAccordsWithPenultTon());
        assertEquals(5, a.n);
        // The gap at index 2 was filled, so every row left equals AM.
        for (int i = 0; i < a.n; i++) {
            assertArrayEquals(AM, a.accords[i]);
        }
    }
}
