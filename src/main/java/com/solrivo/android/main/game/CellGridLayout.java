/*
 * Lays the board out as square TextViews and turns a finger drag into an ordered list of cell
 * indexes (row * cols + col). Each touch-down resets colours and selection; each move that reaches
 * the middle of a neighbouring, unused cell adds that cell, colours it and redraws the line on the
 * linked CanvasView. The activity then reads getSelectedWord and calls setSelectionState, while
 * clearSelection drops the indexes but keeps the colours. Cell size is the width divided by the
 * column count, shared by measuring, layout and touch.
 */
package com.solrivo.android.main.game;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobtop.android.english.R;

import java.util.ArrayList;
import java.util.List;

import puzzle.Board;

/**
 * The letter grid of the word game: square cells, one per letter of the board. A drag across
 * neighbouring cells selects a word; the touch's end is left to the activity, which judges the
 * word and colours the selection by setSelectionState.
 */
public class CellGridLayout extends ViewGroup {
    /** Cell colours: plain, selected, then by selection state 1 (new word), 2 (found before), 3 (no word). */
    static final int[] COLORS = {R.color.white, R.color.skype_blue, R.color.right_ans, R.color.color3, R.color.color2};
    /**
     * Children are added row by row, so child i is the cell at row i / cols, column i % cols;
     * selection indexes depend on this.
     */
    Board board;
    CanvasView canvasView;
    /**
     * Indexes of the selected cells in drag order; the list never holds a duplicate, and each
     * index is a neighbour of the one before it.
     */
    final List<Integer> selected = new ArrayList<>();

    public CellGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanvasView(CanvasView canvasView) {
        this.canvasView = canvasView;
    }

    public Board getBoard() {
        return board;
    }

    /** Shows the board's letters, one cell each. */
    public void setBoard(Board board) {
        this.board = board;
        // Old cells are removed first, so a new board never mixes with the children of the last
        // one.
        removeAllViews();
        for (int r = 0; r < board.getRows(); r++)
            for (int c = 0; c < board.getCols(); c++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                cell.setTextColor(getResources().getColor(R.color.black));
                cell.setText(String.valueOf(board.getLetter(r, c)));
                addView(cell);
            }
        // Re-enabled for each new board; a disabled grid ignores touches.
        setEnabled(true);
    }

    /** Clears the selection and gives every cell its plain colour. */
    public void resetCells() {
        selected.clear();
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setBackgroundResource(COLORS[0]);
        // With the selection empty, this draws an empty line and wipes the last one from the
        // canvas.
        showSelection(COLORS[1]);
    }

    /** The letters of the selected cells, in the order of the drag. */
    public String getSelectedWord() {
        StringBuilder word = new StringBuilder();
        // Maps each index back to row and column: with 5 columns, cell 12 is row 2, column 2.
        for (int cell : selected) word.append(board.getLetter(cell / board.getCols(), cell % board.getCols()));
        return word.toString();
    }

    /** Colours the selection: 1 a new word, 2 a word found before, 3 no word. */
    public void setSelectionState(int state) {
        // state + 1 indexes COLORS, so state 1 gives COLORS[2] and state 3 gives COLORS[4].
        for (int cell : selected) getChildAt(cell).setBackgroundResource(COLORS[state + 1]);
        showSelection(COLORS[state + 1]);
    }

    /** Forgets the selection; its colours stay until the next drag starts. */
    public void clearSelection() {
        selected.clear();
    }

    void showSelection(int colorRes) {
        // With no CanvasView linked or no cells, there is nothing to draw on or measure.
        if (canvasView == null || getChildCount() == 0) return;
        float[] points = new float[selected.size() * 2];
        for (int i = 0; i < selected.size(); i++) {
            View cell = getChildAt(selected.get(i));
            // Points are the cell centres taken from laid-out bounds, so the line only fits after
            // layout.
            points[2 * i] = (cell.getLeft() + cell.getRight()) / 2f;
            points[2 * i + 1] = (cell.getTop() + cell.getBottom()) / 2f;
        }
        // The stroke is a quarter of a cell's width, so 96 px cells give a 24 px line.
        canvasView.showLine(points, getResources().getColor(colorRes), getChildAt(0).getWidth() / 4f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || board == null) return false;
        int action = event.getActionMasked();
        // A new touch starts a fresh selection, which also wipes the colours left from the last
        // judged word.
        if (action == MotionEvent.ACTION_DOWN) resetCells();
        // Only down and move can extend the selection.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) return false;
        // Same cell size as onMeasure and onLayout, so touch coordinates map straight to cells.
        int cols = board.getCols(), size = getWidth() / cols;
        int col = (int) event.getX() / size, row = (int) event.getY() / size;
        // only the middle of a cell counts, so a diagonal drag does not catch the cells beside it
        float dx = event.getX() - (col + 0.5f) * size, dy = event.getY() - (row + 0.5f) * size;
        // With 100 px cells, a touch at x 180 is column 1, 30 px from its centre at 150, within
        // the 35 px allowed, so it counts; x 195 is 45 px off and is ignored. Touches off-centre
        // or outside the grid still return true, which keeps the gesture coming here.
        if (row >= board.getRows() || col >= cols || Math.abs(dx) > size * 0.35f || Math.abs(dy) > size * 0.35f) return true;
        int cell = row * cols + col;
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            // A cell already used, or more than one row or column from the last cell, is skipped;
            // diagonal neighbours count, so up to eight cells can follow.
            if (selected.contains(cell) || Math.abs(last / cols - row) > 1 || Math.abs(last % cols - col) > 1) return true;
        }
        selected.add(cell);
        getChildAt(cell).setBackgroundResource(COLORS[1]);
        showSelection(COLORS[1]);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no board, cols is 1, which avoids dividing by zero, and rows is 0, so the height is
        // zero.
        int cols = board == null ? 1 : board.getCols(), rows = board == null ? 0 : board.getRows();
        int size = width / cols;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(size - 4, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size - 4, MeasureSpec.EXACTLY));
        // Height follows from width alone: 500 px with 5 columns and 6 rows gives 100 px cells and
        // a 600 px height.
        setMeasuredDimension(width, size * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (board == null) return;
        int size = getWidth() / board.getCols();
        for (int i = 0; i < getChildCount(); i++) {
            // Child i goes to column i % cols and row i / cols, set 2 px into its slot.
            int x = i % board.getCols() * size + 2, y = i / board.getCols() * size + 2;
            getChildAt(i).layout(x, y, x + size - 4, y + size - 4);
        }
    }
}
