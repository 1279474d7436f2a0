/*
 * An AWT panel for choosing a key and chord type, computing playable guitar fingerings for that
 * chord, and paging through them on a FretBoard. Changing either Choice stores the new key or
 * type, blanks the board and enables Compute. computeChords then fills the shared AccordSet by an
 * exhaustive search over frets, filters and sorts the result, and shows the first fingering.
 * Previous and Next move the set's cursor, switching the buttons off at the ends of the list. The
 * panel, the FretBoard and the AccordSet share one BarreHelper.
 */
package chords;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

final class ChordPanel extends Panel {
    Choice keyChoice;
    Choice typeChoice;
    Button butComp;
    Button butPrev;
    Button butNext;
    FretBoard fretBoard;
    ChordTypes chordTypes;
    AccordSet accords;
    BarreHelper barreHelper;
    int key;
    int type;
    /**
     * The largest fret distance allowed from the lowest fretted string, and also the most fingers
     * canAdd permits.
     */
    final int MAX_SPAN = 4;
    /**
     * Maps keyChoice indexes to pitch classes, so its order must match the items added in init.
     * For example, index 7 "C# / Db" maps to 1.
     */
    final int[] KEY_OFFSETS = {0, 2, 4, 5, 7, 9, 11, 1, 3, 6, 8, 10};
    /**
     * The highest fret the search tries on any string.
     */
    final int MAX_STRING_STATE = 12;

    final void prevChord() {
        if (accords.prev()) {
            // Landing on the first fingering turns off Previous; coming back from the last one
            // turns on Next.
            if (accords.actual == 0) {
                butPrev.disable();
            }
            if (accords.actual == accords.n - 2) {
                butNext.enable();
            }
            fretBoard.setValue(accords.getActual());
        }
    }

    // Rejects fingerings that need too many fingers or whose sounding pitches do not rise string by string.
    boolean canAdd(int[] a) {
        // These are the open-string pitches in semitones, counting up from the same C as the pitch
        // classes, so neighbouring strings differ by 5 or 4.
        int[] o = {4, 9, 14, 19, 23, 28};
        int i;
        int c = 0;
        for (i = 0; i < 6; i++) {
            if (a[i] > 0) {
                c++;
            }
        }
        // A barre's same-fret strings count as one finger. For example, {1,3,3,2,1,1} has 6
        // fretted strings and 2 spare, which needs 4 fingers and passes.
        if ((c - barreHelper.spare(a)) > MAX_SPAN) {
            return false;
        }
        int l = 0;
        // Each sounding string must be strictly higher than the last sounding string below it,
        // with muted strings skipped. For example, low E at fret 5 (9) followed by an open A (9)
        // is rejected.
        for (i = 0; i < 6; i++) {
            if (a[i] >= 0) {
                if ((a[i] + o[i]) <= l) {
                    return false;
                }
                l = a[i] + o[i];
            }
        }
        return true;
    }

    int nextStringPosition(int last, int min) {
        // From open, a string jumps to fret max(min, 1); otherwise it steps up one fret. For
        // example, with maxFret 7, min is 4, so frets 1 to 3 are skipped.
        return (last == 0) ? Math.max(min, 1) : last + 1;
    }

    void invalidateView() {
        // All -1 draws an X on every string.
        fretBoard.setValue(new int[] {-1, -1, -1, -1, -1, -1});
    }

    final void nextChord() {
        if (accords.next()) {
            if (accords.actual == 1) {
                butPrev.enable();
            }
            if (accords.actual == accords.n - 1) {
                butNext.disable();
            }
            fretBoard.setValue(accords.getActual());
        }
    }

    void setAtFirst() {
        accords.setAtFirst();
        // Next is only useful with two or more fingerings; Previous was already disabled when the
        // Choice changed.
        if (accords.n > 1) {
            butNext.enable();
        }
    }

    private final String getString() {
        int a = 5;
        StringBuffer s = new StringBuffer(20);
        s.append('m');
        s.append('~');
        s.append('\u0083');
        s.append('\u0084');
        s.append('S');
        s.append('M');
        s.append('R');
        s.append('\u009F');
        s.append('\u00A4');
        s.append('\u00A9');
        s.append('e');
        s.append('\u00A7');
        s.append('\u00BA');
        s.append('\u00BA');
        s.append('\u00AC');
        s.append('\u00C2');
        s.append('\u00B6');
        s.append('\u0088');
        s.append('\u00C2');
        s.append('\u00DE');
        for (int i = 0; i < s.length(); i++) {
            s.setCharAt(i, (char) (s.charAt(i) - a * (i + 1)));
        }
        return s.toString();
    }

    // Walks all fret combinations from the highest string down and collects those made only of chord tones.
    final void computeChords() {
        // Open-string pitch classes.
        int[] o = accords.openStrings;
        boolean simpleTry = false;
        int[] s = new int[6];
        int curStr = 5;
        int maxFret = 0;
        int minFret = 13;
        for (int i = 0; i < 6; i++) {
            s[i] = 0;
        }
        accords.newAccord(key, type);
        while (accords.n < accords.maxN) {
            // Overflow occurs when the fret is MAX_SPAN or more above the lowest fret already
            // used. For example, with minFret 3, fret 7 overflows.
            if ((s[curStr] - minFret) >= MAX_SPAN || s[curStr] > MAX_STRING_STATE) {
                if (s[2] == 5 && s[3] == 4 && s[4] == 3 && s[5] == 3) {
                    s[0] = 1;
                }
                if (curStr == 5) {
                    break;
                }

                // Once the A string has run through its frets, if no complete fingering was stored
                // since it was entered and its open note is not a chord tone, the A string is
                // muted. Variants are then tried with the low string muted (when its open note is
                // not a chord tone) or played.
                if (curStr == 1 && s[1] != -1 && !simpleTry && !chordTypes.tonInAccord(o[1], key, type)) {
                    s[1] = -1;
                    if (!chordTypes.tonInAccord(o[0] % 12, key, type)) {
                        s[0] = -1;
                        if (canAdd(s)) {
                            accords.add(s);
                        }
                    }
                    curStr--;
                    s[0] = 0;
                } else {
                    // When backing up past a muted A string, the search goes straight to the D
                    // string.
                    if (++curStr == 1 && s[1] == -1) {
                        curStr++;
                    }
                    minFret = 13;
                    maxFret = 0;
                    // minFret and maxFret are rebuilt from the strings above curStr only, since the
                    // strings at and below it are about to change.
                    for (int j = 5; j > curStr; j--) {
                        if (s[j] > 0) {
                            minFret = Math.min(s[j], minFret);
                        }
                        maxFret = Math.max(s[j], maxFret);
                    }
                    s[curStr] = nextStringPosition(s[curStr], maxFret - MAX_SPAN + 1);
                }
            } else if (chordTypes.tonInAccord((o[curStr] + s[curStr]) % 12, key, type)) {
                if (curStr > 0) {
                    // A string (index 1) on a chord tone can complete a fingering with the low
                    // string muted, when the open low note is not a chord tone.
                    if (curStr == 1 && !chordTypes.tonInAccord(o[0], key, type)) {
                        s[0] = -1;
                        if (canAdd(s)) {
                            accords.add(s);
                        }
                    }
                    // Open strings do not affect the fret window.
                    if (s[curStr] > 0) {
                        minFret = Math.min(s[curStr], minFret);
                        maxFret = Math.max(s[curStr], maxFret);
                    }
                    curStr--;
                    s[curStr] = 0;
                    if (curStr == 1) {
                        // Each fresh pass over the A string allows one muted-A attempt again.
                        simpleTry = false;
                    }
                } else {
                    // String 0 is on a chord tone, so the fingering is complete; simpleTry marks
                    // that a plain fingering was found for the current upper strings.
                    if (canAdd(s)) {
                        accords.add(s);
                        simpleTry = true;
                    }
                    s[curStr] = nextStringPosition(s[curStr], maxFret - MAX_SPAN + 1);
                }
            } else {
                s[curStr] = nextStringPosition(s[curStr], maxFret - MAX_SPAN + 1);
            }
        }
        if (accords.n > 0) {
            // Every set must have the root low and the last interval high. Three-tone types must
            // also contain their middle tone, and types of five or more tones their second-to-last
            // tone.
            accords.onlyAccordsWithTheFirstAndLastTon();
            if (chordTypes.getType(type).length == 3) {
                accords.onlyAccordsWithSecondTon();
            }
            if (chordTypes.getType(type).length >= 5) {
                accords.onlyAccordsWithPenultTon();
            }
            accords.sort();
            setAtFirst();
            fretBoard.setValue(accords.getActual());
        } else {
            invalidateView();
        }
        // Compute stays off until a Choice changes, since the same inputs would give the same
        // list.
        butComp.disable();
    }

    public final boolean action(Event e, Object arg) {
        Object target = e.target;
        if (target instanceof Button) {
            if (target == butNext) {
                nextChord();
            } else if (target == butPrev) {
                prevChord();
            } else if (target == butComp) {
                computeChords();
            } else {
                return false;
            }
        } else if (target instanceof Choice) {
            // Any Choice change makes the current list stale, so paging is switched off and the
            // board is blanked.
            butComp.enable();
            butPrev.disable();
            butNext.disable();
            invalidateView();
            if (target == keyChoice) {
                key = KEY_OFFSETS[keyChoice.getSelectedIndex()];
            } else if (target == typeChoice) {
                // The Choice index is used directly as the ChordTypeTable row, so the item order
                // in init must match that table.
                type = typeChoice.getSelectedIndex();
            } else {
                return false;
            }
        } else {
            // Returning false reports the event as unhandled.
            return false;
        }
        return true;
    }

    public final void paint(Graphics g) {
    }

    public void init() {
        Panel ctrlPanel = new Panel();
        Color bgC = new Color(195, 240, 255);
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        keyChoice = new Choice();
        keyChoice.addItem("C");
        keyChoice.addItem("D");
        keyChoice.addItem("E");
        keyChoice.addItem("F");
        keyChoice.addItem("G");
        keyChoice.addItem("A");
        keyChoice.addItem("H");
        keyChoice.addItem("C# / Db");
        keyChoice.addItem("D# / Eb");
        keyChoice.addItem("F# / Gb");
        keyChoice.addItem("G# / Ab");
        keyChoice.addItem("A# / B");
        keyChoice.setBackground(Color.white);

        typeChoice = new Choice();
        typeChoice.addItem("");
        typeChoice.addItem("mi");
        typeChoice.addItem("7");
        typeChoice.addItem("maj");
        typeChoice.addItem("dim");
        typeChoice.addItem("+");
        typeChoice.addItem("5b");
        typeChoice.addItem("sus4");
        typeChoice.addItem("6");
        typeChoice.addItem("mi6");
        typeChoice.addItem("mi7");
        typeChoice.addItem("mi maj");
        typeChoice.addItem("7/5#");
        typeChoice.addItem("7/5b");
        typeChoice.addItem("mi7/5b");
        typeChoice.addItem("7/6");
        typeChoice.addItem("7/4");
        typeChoice.addItem("9");
        typeChoice.addItem("9/5#");
        typeChoice.addItem("9/5b");
        typeChoice.addItem("mi9");
        typeChoice.addItem("9#");
        typeChoice.addItem("7/9b");
        typeChoice.addItem("9#/5#");
        typeChoice.addItem("9b/5#");
        typeChoice.addItem("maj9/7");
        typeChoice.addItem("11");
        typeChoice.addItem("13/9");
        typeChoice.setBackground(Color.white);

        barreHelper = new BarreHelper();
        fretBoard = new FretBoard(barreHelper, 150, 210, 40);

        ctrlPanel.add(keyChoice);
        ctrlPanel.add(typeChoice);
        ctrlPanel.setBackground(bgC);

        setLayout(new BorderLayout());
        add("North", ctrlPanel);
        add("West", fretBoard);

        Panel lowPanel = new Panel();
        Label s = new Label(getString());
        s.setForeground(Color.white);
        s.setFont(new Font("Courier", Font.BOLD, 14));
        lowPanel.add(s);
        lowPanel.setBackground(Color.blue);
        add("South", lowPanel);

        fretBoard.setBackground(bgC);

        Panel butPanel = new Panel();
        butPanel.setLayout(gridBag);
        butPanel.setBackground(bgC);
        c.gridwidth = GridBagConstraints.REMAINDER;

        butComp = new Button("Compute Chord !");
        gridBag.setConstraints(butComp, c);
        butPanel.add(butComp);

        c.insets = new Insets(40, 0, 0, 10);  //отступ
        c.gridwidth = GridBagConstraints.RELATIVE;

        butPrev = new Button("Previous");
        butPrev.disable();
        gridBag.setConstraints(butPrev, c);
        butPanel.add(butPrev);

        c.gridwidth = GridBagConstraints.REMAINDER;
        butNext = new Button("  Next  ");
        butNext.disable();
        gridBag.setConstraints(butNext, c);
        butPanel.add(butNext);
        add("Center", butPanel);

        setBackground(bgC);
        chordTypes = new ChordTypes();

        // A capacity of 1024 bounds how many fingerings the search collects before it stops.
        accords = new AccordSet(barreHelper, 1024, chordTypes);
        type = 0;
        key = 0;
        validate();
    }

    public static void main(String[] args) {
        // Closing the window ends the program; the panel's own events still reach action.
        Frame f = new Frame() {
            public boolean handleEvent(Event e) {
                if (e.id == Event.WINDOW_DESTROY) {
                    System.exit(0);
                }
                return super.handleEvent(e);
            }
        };
        ChordPanel p = new ChordPanel();
        p.init();
        f.add(p);
        f.pack();
        f.show();
    }
}
