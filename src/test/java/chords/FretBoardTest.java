/*
 * Paints FretBoard into an off-screen ARGB image of the board's dim size and reads pixels back.
 * The tests check where presses are drawn and which fret the board starts from. pressPoint(fret,
 * string) gives the pixel for a fret counted from the first shown fret and a string counted from
 * 1, and a press is expected in pure green.
 */
package chords;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class FretBoardTest {
    /**
     * Opaque pure green in ARGB, the colour a drawn press must have.
     */
    static final int GREEN = 0xFF00FF00;

    static BufferedImage paint(FretBoard b, int[] s) {
        b.setValue(s);
        BufferedImage img = new BufferedImage(b.dim.width, b.dim.height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = img.getGraphics();
        b.paint(g);
        g.dispose();
        return img;
    }

    static int rgb(BufferedImage img, Point p) {
        return img.getRGB(p.x, p.y);
    }

    // The pixels of the first-fret box beside the board.
    static int[] box(FretBoard b, BufferedImage img) {
        // A strip 23 pixels wide and one fret spacing high, starting 4 pixels right of the board
        // at its top.
        return img.getRGB(b.fBX + b.fBW + 4, b.fBY, 23, b.fretDist, null, 0, 23);
    }

    @Test
    void paintShowsPressesAndTheFirstFret() {
        FretBoard b = ChordPanelTest.panel().fretBoard;
        BufferedImage low = paint(b, new int[] {-1, 0, 2, 2, 3, 0});
        assertEquals(GREEN, rgb(low, b.pressPoint(2, 3)));
        assertEquals(GREEN, rgb(low, b.pressPoint(3, 5)));
        // Strings 1 and 2 are muted and open, so none of the shown fret cells on them is green.
        for (int f = 1; f <= b.maxSpan(); f++) {
            assertNotEquals(GREEN, rgb(low, b.pressPoint(f, 1)));
            assertNotEquals(GREEN, rgb(low, b.pressPoint(f, 2)));
        }
        BufferedImage high = paint(b, new int[] {-1, 0, 7, 5, 5, 8});
        // From first fret 5, fret 7 on string 3 is shown as fret 3, and fret 8 on string 6 as fret
        // 4.
        assertEquals(GREEN, rgb(high, b.pressPoint(3, 3)));
        assertEquals(GREEN, rgb(high, b.pressPoint(4, 6)));
        BufferedImage none = paint(b, new int[] {-1, -1, -1, -1, -1, -1});
        // Lowest fret 2 still shows the board from fret 1; lowest fret 5 shows another number.
        assertArrayEquals(box(b, none), box(b, low));
        assertFalse(java.util.Arrays.equals(box(b, none), box(b, high)));
    }

    @Test
    void firstFretStartsAtTheNutWhenTheChordFits() {
        FretBoard b = ChordPanelTest.panel().fretBoard;
        b.setValue(new int[] {-1, 0, 0, 0, 0, 0});
        assertEquals(1, b.firstFret());
        b.setValue(new int[] {-1, 0, 2, 2, 4, 0});
        assertEquals(1, b.firstFret());
        b.setValue(new int[] {-1, 0, 2, 2, 5, 0});
        // Fret 4 still fits from the nut but fret 5 does not, so the board starts at 2. The barre
        // row starts at its lowest fret, 3.
        assertEquals(2, b.firstFret());
        b.setValue(new int[] {-1, 3, 5, 5, 3, 3});
        assertEquals(3, b.firstFret());
    }
}
