/*
 * A table of chord types given as semitone intervals above the root, indexed in the same order as
 * the type Choice. Each row is also turned into a 12-bit set for membership tests. AccordSet reads
 * specific positions in a row (index 1, the second-to-last and the last), so the order of entries
 * matters, not only the set. For example, mi7 {0,7,0,3,10} has last 10 and second-to-last 3.
 */
package chords;

import java.util.BitSet;

class ChordTypeTable {
    int size;
    BitSet[] typeSets;
    int[][] intervalsByType = {
            {0, 4, 7}, // maj
            {0, 3, 7}, // min
            {0, 4, 7, 10},  // 7
            {0, 4, 7, 11},  // maj7
            {0, 3, 6, 9},   // dim
            {0, 4, 8},  // +
            {0, 4, 6},  // 5b
            {0, 7, 5},  // sus4
            {0, 4, 7, 9},  // 6
            {0, 7, 0, 3, 9},  // mi6
            {0, 7, 0, 3, 10},  // mi7
            {0, 7, 0, 3, 11},  // mi maj
            {0, 4, 0, 8, 10},  // 7/5#
            {0, 4, 0, 6, 10},  // 7/5b
            {0, 3, 0, 6, 10},  // mi7/5b
            {0, 4, 0, 9, 10},  // 7/6
            {0, 7, 0, 5, 10},  // 7/4
            {0, 4, 7, 10, 2},  // 9
            {0, 4, 10, 8, 2},  // 9/5#
            {0, 4, 10, 6, 2},  // 9/5b
            {0, 10, 7, 3, 2},  // mi9
            {0, 4, 7, 10, 3},  // 9#
            {0, 4, 7, 10, 1},  // 7/9b
            {0, 4, 10, 8, 3},  // 9#/5#
            {0, 4, 10, 8, 1},  // 9b/5#
            {0, 4, 7, 11, 2},  // maj9/7
            {0, 4, 7, 10, 2, 5}, // 11
            {0, 4, 7, 10, 5, 2, 9}  // 13/9
    };

    ChordTypeTable() {
        // Repeated entries such as the second 0 simply set the same bit again.
        typeSets = new BitSet[intervalsByType.length];
        for (int i = 0; i < intervalsByType.length; i++) {
            typeSets[i] = new BitSet(12);
            for (int j = 0; j < intervalsByType[i].length; j++) {
                typeSets[i].set(intervalsByType[i][j]);
            }
        }
    }

    int[] getType(int type) {
        return intervalsByType[type];
    }

    public int size() {
        return typeSets.length;
    }

    public boolean get(int tone, int type) {
        // Out-of-range types and tones report false rather than failing; a negative tone would
        // still reach BitSet.get, which throws.
        if (type >= typeSets.length || tone >= 12) {
            return false;
        }
        return typeSets[type].get(tone);
    }
}
