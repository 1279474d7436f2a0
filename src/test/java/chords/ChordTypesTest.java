package chords;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ChordTypesTest {
    @Test
    void oneIntervalRowPerTypeItem() {
        ChordPanel p = ChordPanelTest.panel();
        assertEquals(p.typeChoice.getItemCount(), p.chordTypes.size());
    }

    @Test
    void getAnswersFalseOutOfRange() {
        ChordTypes t = new ChordTypes();
        assertFalse(t.get(0, t.size()));
        assertFalse(t.get(12, 0));
    }

    @Test
    void tonInAccordWrapsAToneBelowTheKey() {
        ChordTypes t = new ChordTypes();
        // D over key A is a fourth: in Asus4 (type 7), not in Am (type 1).
        assertTrue(t.tonInAccord(2, 9, 7));
        assertFalse(t.tonInAccord(2, 9, 1));
    }
}
