/*
 * Measures a barre, meaning one finger holding several strings at one fret. firstString finds the
 * string with the lowest fret among the upper strings above any open string. size gives how many
 * strings the barre spans from there downward. spare counts the other strings inside that span at
 * the same fret, so canAdd can count them as one finger.
 */
package chords;

final class BarreHelper {
    int spare(int[] a) {
        // When size is 0, l is s + 1 and the loop does not run, so the result is 0. For
        // {1,3,3,2,1,1}, s = 5 and size = 6, so l = 0; strings 4 and 0 match fret 1, giving 2.
        int s = firstString(a);
        int l = s - size(a) + 1;
        int c = 0;
        for (int i = s - 1; i >= l; i--) {
            if (a[i] == a[s])c++;

        }
        return c;
    }

    /**
     * Scans from the top string (5) down, stopping at the first open string and skipping muted
     * ones. It returns the index of the lowest fret, keeping the higher string on ties, or -1 if
     * none is found.
     */
    int firstString(int[] a) {
        int minFret = Integer.MAX_VALUE;
        int s = -1;
        for (int i = 5; i >= 0; i--) {
            if (a[i] == 0)break;
            if (a[i] > 0 && a[i] < minFret) {
                minFret = a[i];
                s = i;
            }
        }
        return s;
    }

    /**
     * Only counts from a first string of index 3 or more. It walks downward, stops at any lower
     * fret, skips higher frets and muted strings, and records the span to the farthest string at
     * the same fret. Spans under 3 give 0. For example, {1,3,3,2,1,1} gives 6.
     */
    int size(int[] a) {
        int size = 0;
        int s = firstString(a);
        if (s > 2) {
            for (int i = s - 1; i >= 0; i--) {
                if (a[i] >= 0) {
                    if (a[i] < a[s]) {
                        break;
                    } else if (a[i] == a[s]) {
                        size = s - i + 1;
                    }
                }
            }
        }
        return (size > 2) ? size : 0;
    }
}
