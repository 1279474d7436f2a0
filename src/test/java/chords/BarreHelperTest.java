/*
 * Checks how BarreHelper reads a six-string voicing: where a barre run starts, its size, and its
 * spare count.
 */
package chords;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BarreHelperTest {
    final BarreHelper b = new BarreHelper();

    @Test
    void firstStringStopsAtAnOpenString() {
        // The open string at index 4 ends the run of fret-3 strings, so the answer is 5.
        assertEquals(5, b.firstString(new int[] {1, 3, 3, 3, 0, 3}));
    }

    @Test
    void sizeNeedsThreeStringsFromString3Up() {
        assertEquals(0, b.size(new int[] {3, 3, 3, 5, -1, -1}));
        assertEquals(0, b.size(new int[] {-1, 0, 7, 5, 5, 8}));
        // Five fretted strings from index 1 give size 5; the two rows above give 0.
        assertEquals(5, b.size(new int[] {-1, 3, 5, 5, 3, 3}));
    }

    @Test
    void spareCountsTheStringsOnTheBarreFret() {
        assertEquals(2, b.spare(new int[] {-1, 3, 5, 5, 3, 3}));
    }
}
