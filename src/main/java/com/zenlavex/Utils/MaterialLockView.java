/*
 * Draws a 3 by 3 grid of dots and turns one touch gesture into an ordered list of distinct cells.
 * Touch handling fills pattern and selected together. onDraw paints the path between consecutive
 * cells and enlarged dots for selected ones, and the display mode only picks the path colour. A
 * pattern lives from ACTION_DOWN, which clears the previous one, until the next ACTION_DOWN or
 * clearPattern; ACTION_UP reports it but leaves it drawn.
 */
package com.zenlavex.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 pattern lock. A touch down starts a pattern, moving over a cell adds it once, and lifting
 * the finger reports the cells in drawn order with simplePattern, the cells' numbers 1 to 9 (row by
 * row) in that order: equal patterns give equal strings.
 */
public class MaterialLockView extends View {
    private static final int SIZE = 3;
    /** A touch this close to a cell's centre, as a share of the cell's side, selects it. */
    private static final float HIT_RADIUS = 0.35f;

    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    public enum DisplayMode {
        Correct, Wrong
    }

    /** Told when a pattern starts and when it is finished. */
    public abstract static class PatternListener {
        public void onPatternStart() {
        }

        public void onPatternDetected(List<Cell> pattern, String simplePattern) {
        }
    }

    /**
     * pattern keeps the drawn order, and selected mirrors it by position. A cell can then be
     * checked in constant time and is never added twice.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private DisplayMode displayMode = DisplayMode.Correct;
    private PatternListener listener;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        // Only the stroke width is set here; onDraw sets the colour each time from the display
        // mode.
        pathPaint.setStrokeWidth(12);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        // Resetting to Correct means a Wrong colour lasts only until the next clear or touch down.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing on touch down starts every gesture from an empty pattern, even while
                // the last one is still drawn.
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points are fed in first, in order. A fast swipe that crosses a cell
                // between two events still selects it, and in the right place in the sequence.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addCellAt(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // A tap that hits no cell leaves the pattern empty, and nothing is reported. The
                // listener gets a copy, so later clears of this list do not change what it holds.
                if (listener != null && !pattern.isEmpty()) {
                    listener.onPatternDetected(new ArrayList<>(pattern), simplePattern());
                }
                return true;
            // Other actions, ACTION_CANCEL among them, report nothing and leave the current
            // pattern as it is.
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCellAt(float x, float y) {
        // Width and height are divided separately, so the cells stretch with the view's shape.
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        // Casting truncates toward zero, so x just below 0 still gives column 0. The circle test
        // below then rejects that point, because it is more than half a cell from the centre.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row >= SIZE || column < 0 || column >= SIZE || selected[row][column]) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // Example: a 300 by 300 view has 100 pixel cells and a 35 pixel radius. A touch at (150,
        // 180) is 30 pixels from cell (1, 1)'s centre at (150, 150) and selects it; one at (150,
        // 190) is 40 away and does not.
        float radius = HIT_RADIUS * Math.min(cellWidth, cellHeight);
        if (dx * dx + dy * dy <= radius * radius) {
            selected[row][column] = true;
            pattern.add(new Cell(row, column));
            invalidate();
        }
    }

    private String simplePattern() {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            // row * 3 + column + 1 numbers the cells 1 to 9 row by row, one digit each. An L drawn
            // from top-left down to bottom-left and then right to bottom-right gives "14789".
            sb.append(cell.row * SIZE + cell.column + 1);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) SIZE;
        float cellHeight = getHeight() / (float) SIZE;
        // The dot radius is an eighth of the smaller cell side, 12.5 pixels for 100 pixel cells,
        // and half as large again when selected.
        float dot = Math.min(cellWidth, cellHeight) / 8;
        pathPaint.setColor(displayMode == DisplayMode.Correct ? Color.rgb(67, 160, 71) : Color.rgb(229, 57, 53));
        // Lines are drawn before dots, so the dots cover the path's ends.
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, pathPaint);
        }
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight,
                        selected[row][column] ? dot * 1.5f : dot, selected[row][column] ? pathPaint : dotPaint);
            }
        }
    }
}
