/*
 * Tests chord membership of a pitch class by its interval above the key.
 */
package chords;

final class ChordTypes extends ChordTypeTable {
    public boolean tonInAccord(int ton, int key, int type) {
        int t = ton - key;
        if (t < 0) {
            t += 12;
        }
        return (get(t, type));
    }

}
