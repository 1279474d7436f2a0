/*
 * Drives ChordPanel by handing Event objects to its action method after init has built the
 * widgets, as the old AWT event model does. The aMinor helper selects key item 5 and type item 1,
 * each followed by an action, then presses Compute. The tests then check the voicings in accords,
 * the row that fretBoard shows, and which of the Compute, Previous and Next buttons are enabled.
 * One test starts main and takes the last frame that getFrames returns as its window.
 */
package chords;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import org.junit.jupiter.api.Test;

class ChordPanelTest {
    static ChordPanel panel() {
        ChordPanel p = new ChordPanel();
        p.init();
        return p;
    }

    static void act(ChordPanel p, Object target) {
        // The event carries a null argument, and action must return true to show it handled the
        // target.
        Event e = new Event(target, Event.ACTION_EVENT, null);
        assertTrue(p.action(e, e.arg));
    }

    static ChordPanel aMinor() {
        ChordPanel p = panel();
        p.keyChoice.select(5);
        act(p, p.keyChoice);
        p.typeChoice.select(1);
        act(p, p.typeChoice);
        act(p, p.butComp);
        return p;
    }

    @Test
    void mainOpensTheChordFinderWindow() {
        ChordPanel.main(new String[0]);
        Frame[] fs = Frame.getFrames();
        // The window is disposed in finally, so a failed assertion does not leave it open for
        // later tests.
        Frame f = fs[fs.length - 1];
        try {
            assertTrue(f.isShowing());
            ChordPanel p = (ChordPanel) f.getComponent(0);
            assertEquals(12, p.keyChoice.getItemCount());
            assertEquals(28, p.typeChoice.getItemCount());
            // The widgets have no listeners: their events reach ChordPanel.action by the old model.
            p.keyChoice.select(5);
            p.keyChoice.dispatchEvent(new ItemEvent(p.keyChoice, ItemEvent.ITEM_STATE_CHANGED, "A", ItemEvent.SELECTED));
            assertEquals(9, p.key);
            // Pressing Compute disables Compute and enables Next, so stepping through results can
            // start.
            p.butComp.dispatchEvent(new ActionEvent(p.butComp, ActionEvent.ACTION_PERFORMED, ""));
            assertFalse(p.butComp.isEnabled());
            assertTrue(p.butNext.isEnabled());
        } finally {
            f.dispose();
        }
    }

    @Test
    void choosingKeyOrTypeResetsTheResults() {
        ChordPanel p = aMinor();
        // Stepping once enables Previous, so the reset below can be seen to disable it again.
        act(p, p.butNext);
        p.keyChoice.select(6);
        act(p, p.keyChoice);
        assertEquals(11, p.key);
        assertTrue(p.butComp.isEnabled());
        assertFalse(p.butPrev.isEnabled());
        assertFalse(p.butNext.isEnabled());
        // After a key change the board shows no string played.
        assertArrayEquals(new int[] {-1, -1, -1, -1, -1, -1}, p.fretBoard.stringA);
        p.typeChoice.select(17);
        act(p, p.typeChoice);
        assertEquals(17, p.type);
    }

    @Test
    void computeFindsVoicingsOfTheChord() {
        ChordPanel p = aMinor();
        assertTrue(p.accords.n > 1);
        assertArrayEquals(new int[] {0, 0, 2, 2, 1, 0}, p.accords.accords[0]);
        for (int i = 0; i < p.accords.n; i++) {
            for (int s = 0; s < 6; s++) {
                int f = p.accords.accords[i][s];
                if (f >= 0) {
                    // Tone is the open-string pitch plus the fret, mod 12. For example, an open
                    // pitch of 7 plus fret 2 gives 9, which is A.
                    int t = (p.accords.openStrings[s] + f) % 12;
                    assertTrue(t == 9 || t == 0 || t == 4, "A, C or E");
                }
            }
        }
        // After Compute the board shows the first voicing.
        assertArrayEquals(p.accords.accords[0], p.fretBoard.stringA);
        assertFalse(p.butComp.isEnabled());
    }

    @Test
    void previousAndNextStepThroughTheVoicings() {
        ChordPanel p = aMinor();
        act(p, p.butNext);
        assertArrayEquals(p.accords.accords[1], p.fretBoard.stringA);
        assertTrue(p.butPrev.isEnabled());
        act(p, p.butPrev);
        assertArrayEquals(p.accords.accords[0], p.fretBoard.stringA);
        assertFalse(p.butPrev.isEnabled());
        // Takes n - 1 steps from index 0 to the last row. Next is enabled before each step and
        // disabled after the last.
        for (int i = 1; i < p.accords.n; i++) {
            assertTrue(p.butNext.isEnabled());
            act(p, p.butNext);
        }
        assertFalse(p.butNext.isEnabled());
        assertArrayEquals(p.accords.accords[p.accords.n - 1], p.fretBoard.stringA);
    }

    @Test
    void canAddLimitsFingersAndNeedsRisingPitch() {
        ChordPanel p = panel();
        // Five strings, each on a different fret, are refused, and so is A minor with fret 5 on
        // string 0. The barre row below passes with five fretted strings.
        assertFalse(p.canAdd(new int[] {1, 2, 3, 4, 5, -1}));
        assertFalse(p.canAdd(new int[] {5, 0, 2, 2, 1, 0}));
        // 5 fretted strings, 2 of them spare on the barre.
        assertTrue(p.canAdd(new int[] {-1, 3, 5, 5, 3, 3}));
    }
}
