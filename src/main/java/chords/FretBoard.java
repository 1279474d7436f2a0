/*
 * A Canvas that draws a window of a few frets showing one fingering: the fret bars, the labelled
 * strings, the starting fret number, dots for pressed strings, X marks for muted ones, and a line
 * for a barre. setValue copies six string values and repaints. paint draws in layers from
 * background to fingering, so the dots land on top. firstFret picks where the window starts, so
 * chords high on the neck are shown shifted up.
 */
package chords;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

final class FretBoard extends Canvas {
    BarreHelper barreHelper;
    Dimension dim;
    int fBX;
    int fBY;
    int fBW;
    int fBH;
    int fretDist;
    int[] stringA;

    void displayBackground(Graphics g) {
        g.setColor(new Color(128, 64, 0));
        g.fillRect(fBX, fBY, fBW, fBH);
    }

    void displayFrets(Graphics g) {
        int y = fBY;
        g.setColor(new Color(226, 224, 0));
        while (y < fBY + fBH) {
            g.drawLine(fBX, y - 1, fBX + fBW, y - 1);
            g.drawLine(fBX, y, fBX + fBW, y);
            g.drawLine(fBX, y + 1, fBX + fBW, y + 1);
            y += fretDist;
        }
    }

    Point pressPoint(int fret, int string) {
        // The fret and string are 1-based within the window. x is centred in one of six equal
        // columns, and y in the middle of the fret cell.
        return new Point(fBX + fBW / 12 + (string - 1) * fBW / 6, fBY + fretDist / 2 + (fret - 1) * fretDist);
    }

    void putPress(Graphics g, int fret, int string) {
        int o = firstFret();
        // Presses outside the visible window are not drawn.
        if (fret >= o && fret < o + maxSpan()) {
            Point p = pressPoint(fret - o + 1, string);
            g.setColor(Color.green);
            g.fillOval(p.x - 5, p.y - 5, 11, 11);
        }
    }

    int maxSpan() {
        // The number of visible frets; the default 210 by 40 size gives (210 - 40) / 40 = 4.
        return fBH / fretDist;
    }

    void putNoVoicedMark(Graphics g, int string) {
        char[] m = {'X'};
        FontMetrics fM = g.getFontMetrics();
        g.setColor(Color.black);
        Point p = pressPoint(1, string);
        g.drawChars(m, 0, 1, p.x - fM.charWidth(m[0]) / 2, fBY + fBH + fM.getHeight());
    }

    int firstFret() {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < 6; i++) {
            max = Math.max(stringA[i], max);
            if (stringA[i] > 0) {
                min = Math.min(stringA[i], min);
            }
        }
        // All strings open or muted start at fret 1.
        if (max <= 0) {
            return 1;
        }
        // A lowest fret of 2 still starts at 1 when the fingering fits, so low chords are shown
        // from the nut. For example, {-1,3,2,0,1,0} gives 1, and {3,5,5,4,3,3} gives 3.
        if (min == 2 && max <= maxSpan()) {
            return 1;
        }
        return min;
    }

    void displayFirstFretNumb(Graphics g) {
        FontMetrics fM = g.getFontMetrics();
        g.setColor(Color.white);
        g.fillRect(fBX + fBW + 4, fBY + fretDist / 2 - fM.getHeight() / 2 - 1, 22, fM.getHeight() + 4);
        g.setColor(Color.black);
        g.drawRect(fBX + fBW + 4, fBY + fretDist / 2 - fM.getHeight() / 2 - 1, 22, fM.getHeight() + 4);
        g.drawString(Integer.toString(firstFret()), fBX + fBW + 8, fBY + fretDist / 2 + fM.getHeight() / 2);
    }

    void displayState(Graphics g) {
        for (int i = 0; i < 6; i++) {
            if (stringA[i] > 0) {
                putPress(g, stringA[i], i + 1);
            } else if (stringA[i] == -1) {
                putNoVoicedMark(g, i + 1);
            }
        }
        int o;
        if ((o = barreHelper.size(stringA)) > 0) {
            int f = firstFret();
            int s = barreHelper.firstString(stringA);
            // No line is drawn for a three-string barre on the top string.
            if (o == 3 && s == 5) {
                return;
            }
            Point p, pl;
            // The line joins 1-based strings s+1 and s-o+2. For {1,3,3,2,1,1}, size 6 from string
            // index 5 gives a line from string 6 to string 1 at fret 1.
            p = pressPoint(stringA[s] - f + 1, s + 1);
            pl = pressPoint(stringA[s] - f + 1, s - o + 2);
            g.setColor(Color.green);
            g.drawLine(p.x, p.y, pl.x, pl.y);
        }
    }

    void displayStrings(Graphics g) {
        FontMetrics fM = g.getFontMetrics();
        // The blank entry makes index i match the 1-based string number.
        char[] name = {' ', 'E', 'A', 'D', 'G', 'H', 'E'};
        for (int i = 1; i <= 6; i++) {
            Point p = pressPoint(1, i);
            g.setColor(Color.white);
            g.drawLine(p.x, fBY, p.x, fBY + fBH);
            g.setColor(Color.black);
            g.drawChars(name, i, 1, p.x - fM.charWidth(name[i]) / 2, fBY - 4);
        }
    }

    public void paint(Graphics g) {
        displayBackground(g);
        displayFrets(g);
        displayStrings(g);
        displayFirstFretNumb(g);
        displayState(g);
    }

    public Dimension minimumSize() {
        return dim;
    }

    public void setValue(int[] s) {
        // Arrays of any other length are ignored; the values are copied so later changes by the
        // caller do not show.
        if (s.length != 6) {
            return;
        }
        System.arraycopy(s, 0, stringA, 0, 6);
        repaint();
    }

    public Dimension preferredSize() {
        return dim;
    }

    FretBoard() {
        this(new BarreHelper(), 150, 210, 40);
    }

    FretBoard(BarreHelper b, int w, int h, int fd) {
        barreHelper = b;
        dim = new Dimension(w, h);
        fBX = 5;
        // The board is inset 5 left and 20 top, and the 40 taken from the width and height leaves
        // room for the fret label, string names and X marks.
        fBW = w - 40;
        fBY = 20;
        fBH = h - 40;
        fretDist = fd;
        stringA = new int[6];
        for (int i = 0; i < 6; i++) {
            // Starting all -1 shows every string muted until a fingering is set.
            stringA[i] = -1;
        }
    }
}
