/*
 * Holds a fixed-capacity list of six-string fingerings for one chord, given by a key pitch class
 * and a type index, plus a cursor over that list. Each fingering stores one value per string from
 * the low string (index 0) up: -1 for a muted string, 0 for an open string, or a positive fret.
 * Fingerings are copied into preallocated rows by add, then thinned by the onlyAccords filters,
 * which look up the type's intervals in ChordTypes. After that, sort orders them by their lowest
 * fretted position, and next and prev move the cursor.
 */
package chords;

import java.util.BitSet;

final class AccordSet {
    public int key;
    public int type;
    public int maxN;
    public int n;
    BarreHelper barreHelper;
    int actual;
    int[][] accords;
    ChordTypes chordTypes;
    /**
     * Open-string pitch classes, low string first, counting C as 0; a string sounds
     * (openStrings[j] + fret) % 12.
     */
    final int[] openStrings = {4, 9, 2, 7, 11, 4};

    void newAccord(int k, int t) {
        // Only the count and cursor are cleared; old rows stay in the array and are overwritten by
        // later adds.
        reset();
        key = k;
        type = t;
    }

    boolean next() {
        if (existNext()) {
            actual++;
            return true;
        }
        return false;
    }

    boolean prev() {
        if (existPrev()) {
            actual--;
            return true;
        }
        return false;
    }

    boolean existNext() {
        return (n > 0 && actual < n - 1);
    }

    int[] getActual() {
        // Returns the stored row itself; FretBoard.setValue copies it before drawing.
        return accords[actual];
    }

    public AccordSet() {
        this(new BarreHelper(), 64, new ChordTypes());
    }

    public AccordSet(BarreHelper b, int mN, ChordTypes ct) {
        barreHelper = b;
        maxN = mN;
        reset();
        type = 0;
        key = 0;
        // All maxN rows are allocated up front, so add never allocates.
        accords = new int[maxN][6];
        chordTypes = ct;
    }

    boolean add(int[] a) {
        if (n < maxN && a.length == 6) {
            // The row is copied, so the caller may keep changing its array; computeChords relies
            // on this while it mutates one working array.
            System.arraycopy(a, 0, accords[n++], 0, 6);
            return true;
        }
        return false;
    }

    void reset() {
        actual = n = 0;
    }

    void setAtFirst() {
        actual = 0;
    }

    /**
     * The sort key for each fingering is its lowest positive fret, so open and muted strings are
     * ignored; a fingering with no fretted string gets key 0. For example, {-1,0,2,2,1,0} has key
     * 1.
     */
    void sort() {
        int[] t = new int[n];
        int[] swap = new int[6];
        if (n < 2) {
            return;
        }
        for (int i = 0; i < n; i++) {
            t[i] = 0;
            int l = Integer.MAX_VALUE;
            for (int j = 0; j < 6; j++) {
                if (accords[i][j] > 0) {
                    l = Math.min(accords[i][j], l);
                    t[i] = l;
                }
            }
        }
        // This is a bubble sort that stops early once a pass makes no swap. The strict >
        // comparison keeps equal keys in their current order.
        boolean swapped = true;
        for (int j = n - 1; swapped && j > 0; j--) {
            swapped = false;
            for (int i = 0; i < j; i++) {
                if (t[i] > t[i + 1]) {
                    int k = t[i];
                    t[i] = t[i + 1];
                    t[i + 1] = k;
                    //swap
                    System.arraycopy(accords[i], 0, swap, 0, 6);
                    System.arraycopy(accords[i + 1], 0, accords[i], 0, 6);
                    System.arraycopy(swap, 0, accords[i + 1], 0, 6);
                    swapped = true;
                }
            }
        }
    }

    boolean existPrev() {
        return (n > 0 && actual > 0);
    }

    /**
     * Collects the pitch classes that sound on strings b through e, both inclusive, and reports
     * whether t is among them. For example, with a = {-1,3,2,0,1,0}, b = 1 and e = 5, the strings
     * give 0, 4, 7, 0 and 4, so t = 4 is true.
     */
    boolean tonOnStrings(int t, int[] a, int b, int e) {
        BitSet l = new BitSet(12);
        for (int j = b; j <= e; j++) {
            if (a[j] >= 0) {
                l.set((openStrings[j] + a[j]) % 12);
            }
        }
        return l.get(t);
    }

    /**
     * The removed row is overwritten by the last row, so list order is not kept. Removal is
     * refused once n drops below minN, which means a filter can never shrink the list below minN -
     * 1.
     */
    boolean remove(int p, int minN) {
        if (p >= 0 && p < n && n >= minN) {
            System.arraycopy(accords[--n], 0, accords[p], 0, 6);
            return true;
        }
        return false;
    }

    /**
     * Keeps fingerings that sound the type's second-to-last interval above the key on any string
     * except the low one. For example, type 9 {0,4,7,10,2} in C needs pitch class 10.
     */
    boolean onlyAccordsWithPenultTon() {
        int t;
        int[] s;
        s = chordTypes.getType(type);
        t = (key + s[s.length - 2]) % 12;
        for (int i = 0; i < n; i++) {
            if (!tonOnStrings(t, accords[i], 1, 5)) {
                // i is decremented so the row moved into slot i is checked too. A false return
                // leaves the later rows unchecked.
                if (!remove(i--, 6)) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean onlyAccordsWithSecondTon() {
        int t;
        int[] s;
        s = chordTypes.getType(type);
        // For a three-tone type such as {0,4,7} in C, this is pitch class 4.
        t = (key + s[1]) % 12;
        for (int i = 0; i < n; i++) {
            if (!tonOnStrings(t, accords[i], 1, 5)) {
                if (!remove(i--, 6)) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean onlyAccordsWithTheFirstAndLastTon() {
        int t;
        int[] s;
        s = chordTypes.getType(type);
        t = (key + s[s.length - 1]) % 12;
        for (int i = 0; i < n; i++) {
            // The root must sound on strings 0 to 4, and the last interval must sound on strings 2
            // to 5.
            if (!tonOnStrings(key, accords[i], 0, 4) || !tonOnStrings(t, accords[i], 2, 5)) {
                if (!remove(i--, 4)) {
                    return false;
                }
            }
        }
        return true;
    }

}
