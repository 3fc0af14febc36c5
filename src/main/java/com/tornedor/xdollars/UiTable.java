/*
 * Lays out a grid of UiContainer cells, stored as a Vector of column Vectors indexed
 * [column][row]. Each column's width is the widest cell in it, and each row's height is the
 * tallest cell in it. setCellAt, and getCellAt for a cell past the edge, grow the grid and fill
 * new slots with empty containers. calculateLayout then resizes the table and repositions cells
 * from the changed column and row onward. Drawing is limited to the columns and rows inside the
 * clip. Gestures reach one focused cell chosen by hit test, and moving the table shifts every cell
 * by the same delta.
 */
package com.tornedor.xdollars;

import java.util.Vector;

public class UiTable extends UiComponent {
	/**
	 * Each element is one column's Vector of cells, and every column holds exactly mRowCount
	 * cells.
	 */
	private Vector mContents = new Vector();
	private int mColumnCount;
	private int mRowCount;
	private int mFocusedCellColumn;
	private int mFocusedCellRow;
	private int[] mLayoutColumnWidths;
	private int[] mLayoutRowHeights;

	private void calculateLayout(int fromColumn, int fromRow) {
		// Row heights are reset first because each one is a maximum built up across all columns in
		// the loop below.
		for (int i = 0; i < mRowCount; i++) {
			mLayoutRowHeights[i] = 0;
		}
		for (int i = 0; i < mColumnCount; i++) {
			Vector column = ((Vector) mContents.elementAt(i));
			mLayoutColumnWidths[i] = 0;
			for (int j = 0; j < mRowCount; j++) {
				UiContainer cell = ((UiContainer) column.elementAt(j));

				mLayoutColumnWidths[i] = Math.max(mLayoutColumnWidths[i], cell.getWidth());

				mLayoutRowHeights[j] = Math.max(mLayoutRowHeights[j], cell.getHeight());
			}
		}
		int tableWidth = 0;
		for (int i = 0; i < mColumnCount; i++) {
			tableWidth += mLayoutColumnWidths[i];
		}
		int tableHeight = 0;
		for (int i = 0; i < mRowCount; i++) {
			tableHeight += mLayoutRowHeights[i];
		}
		setSize(tableWidth, tableHeight);

		int columnX = getX();
		// Repositioning starts at the right edge of the column before fromColumn, which must
		// already be laid out. For example, if cell (0,0) is at x=10 with width 30, column 1
		// starts at 40.
		if (fromColumn > 0) {
			UiContainer cell = getCellAt(fromColumn - 1, 0);
			columnX = cell.getX() + cell.getWidth();
		}
		for (int i = fromColumn; i < mColumnCount; i++) {
			Vector column = ((Vector) mContents.elementAt(i));
			int columnWidth = mLayoutColumnWidths[i];
			for (int j = 0; j < mRowCount; j++) {
				UiContainer cell = ((UiContainer) column.elementAt(j));
				cell.setX(columnX);
				cell.setWidth(columnWidth);
			}
			columnX += columnWidth;
		}
		int rowY = getY();
		if (fromRow > 0) {
			UiContainer cell = getCellAt(0, fromRow - 1);
			rowY = cell.getY() + cell.getHeight();
		}
		// Every column is placed from rowY, so all cells in a row share the same y and height.
		for (int i = 0; i < mColumnCount; i++) {
			Vector column = ((Vector) mContents.elementAt(i));

			int cellY = rowY;
			for (int j = fromRow; j < mRowCount; j++) {
				UiContainer cell = ((UiContainer) column.elementAt(j));
				cell.setY(cellY);
				cell.setHeight(mLayoutRowHeights[j]);
				cellY += mLayoutRowHeights[j];
			}
		}
	}

	/**
	 * The copy needs newSize to be at least the old length. The new slots start at 0 until
	 * calculateLayout fills them.
	 */
	private int[] increaseArraySize(int[] oldArray, int newSize) {
		int oldSize = oldArray.length;
		int[] newArray = new int[newSize];
		System.arraycopy(oldArray, 0, newArray, 0, oldSize);
		return newArray;
	}

	protected void draw(IRenderingPlatform platform) {
		int firstColumn = mColumnCount;
		int lastColumn = mColumnCount;
		int firstRow = mRowCount;
		int lastRow = mRowCount;
		int pos = getX();
		// firstColumn is the first column whose right edge passes the clip's left edge. If none
		// does, it stays mColumnCount and nothing is drawn.
		for (int i = 0; i < mColumnCount; i++) {
			pos += mLayoutColumnWidths[i];
			if (pos > platform.getClipX()) {
				firstColumn = i;
				break;
			}
		}
		pos = getX() + getWidth();
		// Scanning from the right, lastColumn (exclusive) is one past the first column whose left
		// edge lies left of the clip's right edge. Example: x=0, widths 40/40/40, clip x=50
		// width=20 gives first=1, last=2, so only column 1 is drawn. If no column matches,
		// lastColumn is 0.
		for (int i = mColumnCount - 1; i >= 0; i--) {
			pos -= mLayoutColumnWidths[i];
			if (pos < platform.getClipX() + platform.getClipWidth()) {
				lastColumn = i + 1;
				break;
			}
			lastColumn = 0;
		}
		if (firstColumn < lastColumn) {
			pos = getY();
			for (int i = 0; i < mRowCount; i++) {
				pos += mLayoutRowHeights[i];
				if (pos > platform.getClipY()) {
					firstRow = i;
					break;
				}
			}
			pos = getY() + getHeight();
			for (int i = mRowCount - 1; i >= 0; i--) {
				pos -= mLayoutRowHeights[i];
				if (pos < platform.getClipY() + platform.getClipHeight()) {
					lastRow = i + 1;
					break;
				}
				lastRow = 0;
			}
			if (firstRow < lastRow) {
				for (int i = firstColumn; i < lastColumn; i++) {
					Vector column = ((Vector) mContents.elementAt(i));
					for (int j = firstRow; j < lastRow; j++) {
						UiContainer cell = ((UiContainer) column.elementAt(j));
						cell.doDraw(platform);
					}
				}
			}
		}
	}

	public void gestureOccurred(GestureEvent event) {
		if ((isVisible()) && (mColumnCount > 0) && (mRowCount > 0)) {
			// While unfocused, only INITIAL_PRESS events pick a cell by hit test. Every other event,
			// including HOLD_STARTED while unfocused, goes to the last focused cell, which starts at
			// (0, 0).
			boolean scrollEvent = event.getType() == GestureEvent.HOLD_STARTED;
			if ((!isFocused()) && (!scrollEvent)) {
				if (event.getType() == GestureEvent.INITIAL_PRESS) {
					int px = event.getX();
					int py = event.getY();
					int cx = getX();
					int cy = getY();
					// The press must land inside the table's bounds before any cell is searched.
					if ((px >= cx) && (py >= cy) && (px < cx + getWidth()) && (py < cy + getHeight())) {
						boolean cellFound = false;
						// cx and cy add up the right and bottom edges, and the first edge past the
						// press point picks the cell. With widths 40/40 and x=0, a press at px=55
						// picks column 1.
						for (int i = 0; (!cellFound) && (i < mColumnCount); i++) {
							cx += mLayoutColumnWidths[i];
							if (cx > px) {
								for (int j = 0; (!cellFound) && (j < mRowCount); j++) {
									cy += mLayoutRowHeights[j];
									if (cy > py) {
										mFocusedCellColumn = i;
										mFocusedCellRow = j;
										UiContainer cell = getCellAt(i, j);
										cell.gestureOccurred(event);
										cellFound = true;
									}
								}
							}
						}
						// Focus is taken only if the chosen cell consumed the press, so the
						// gestures that follow stay with that cell.
						if (event.isConsumed()) {
							setFocused(true);
						}
					}
				}
			} else {
				// These ending types release focus, but the ending event is still delivered to the
				// focused cell below.
				if ((event.getType() == GestureEvent.DRAG_ENDED) || (event.getType() == GestureEvent.HOLD_ENDED) || (event.getType() == GestureEvent.DRAG_SWIPE) || (event.getType() == GestureEvent.MULTI_END) || (event.getType() == GestureEvent.TAPPED)) {
					setFocused(false);
				}
				UiContainer cell = getCellAt(mFocusedCellColumn, mFocusedCellRow);
				cell.gestureOccurred(event);
			}
		}
	}

	public UiContainer getCellAt(int column, int row) {
		// Asking for a cell past the current extent does not fail. It creates an empty container
		// and grows the grid to include it; for example, getCellAt(3, 0) on a 2x2 table adds two
		// columns.
		if (column < mColumnCount) {
			Vector columnVector = (Vector) mContents.elementAt(column);
			if (row < mRowCount) {
				return (UiContainer) columnVector.elementAt(row);
			}
		}
		UiContainer cell = new UiContainer();
		setCellAt(cell, column, row);
		return cell;
	}

	public int getColumnCount() {
		return mColumnCount;
	}

	public int getColumnWidth(int column) {
		return mLayoutColumnWidths[column];
	}

	public int getRowCount() {
		return mRowCount;
	}

	public int getRowHeight(int row) {
		return mLayoutRowHeights[row];
	}

	public UiEvent logicUpdate(int milliSeconds) {
		UiEvent event = super.logicUpdate(milliSeconds);
		if (isVisible()) {
			for (int i = 0; i < mColumnCount; i++) {
				Vector column = (Vector) mContents.elementAt(i);
				for (int j = 0; j < mRowCount; j++) {
					UiContainer cell = (UiContainer) column.elementAt(j);
					event = event.append(cell.logicUpdate(milliSeconds));
				}
			}
		}
		return event;
	}

	public void setCellAt(UiContainer cell, int column, int row) {
		cell.setRedrawListener(this);

		// These counts are positive only past the current extent; for example, row 4 with 2 rows
		// adds 3 rows. fromColumn and fromRow mark where relayout must begin, either the changed
		// index or the old edge.
		int rowsToAdd = row + 1 - mRowCount;
		int columnsToAdd = column + 1 - mColumnCount;
		int fromColumn = Math.min(mColumnCount, column);
		int fromRow = Math.min(mRowCount, row);
		// Rows are added to the existing columns first, so columns created afterwards are built
		// with the updated mRowCount.
		if (rowsToAdd > 0) {
			for (int i = 0; i < mColumnCount; i++) {
				Vector columns = (Vector) mContents.elementAt(i);
				for (int j = 0; j < rowsToAdd; j++) {
					columns.addElement(new UiContainer());
				}
			}
			mRowCount += rowsToAdd;
			if (mLayoutRowHeights == null) {
				mLayoutRowHeights = new int[mRowCount];
			} else {
				mLayoutRowHeights = increaseArraySize(mLayoutRowHeights, mRowCount);
			}
		}
		if (columnsToAdd > 0) {
			for (int i = 0; i < columnsToAdd; i++) {
				Vector rows = new Vector();
				for (int j = 0; j < mRowCount; j++) {
					rows.addElement(new UiContainer());
				}
				mContents.addElement(rows);
			}
			mColumnCount += columnsToAdd;
			if (mLayoutColumnWidths == null) {
				mLayoutColumnWidths = new int[mColumnCount];
			} else {
				mLayoutColumnWidths = increaseArraySize(mLayoutColumnWidths, mColumnCount);
			}
		}
		Vector columns = (Vector) mContents.elementAt(column);
		// The slot, possibly a fresh empty container, is replaced by the given cell.
		columns.setElementAt(cell, row);

		calculateLayout(fromColumn, fromRow);
	}

	public void setColumnWidth(int column, int width) {
		// The table width changes by the difference. For example, widening a column from 30 to 50
		// adds 20 to the table and shifts every later column right by 20.
		int widthAddition = width - mLayoutColumnWidths[column];
		if (widthAddition != 0) {
			setWidth(getWidth() + widthAddition);

			mLayoutColumnWidths[column] = width;

			Vector col = (Vector) mContents.elementAt(column);
			for (int i = 0; i < mRowCount; i++) {
				UiContainer cell = (UiContainer) col.elementAt(i);
				cell.setWidth(width);
			}
			for (int i = column + 1; i < mColumnCount; i++) {
				Vector laterColumn = (Vector) mContents.elementAt(i);
				for (int j = 0; j < mRowCount; j++) {
					UiContainer cell = (UiContainer) laterColumn.elementAt(j);
					cell.setX(cell.getX() + widthAddition);
				}
			}
		}
	}

	public void setContentAt(UiComponent content, int column, int row) {
		getCellAt(column, row).setContent(content);

		// calculateLayout rereads every cell's size, so a content change can resize its row and
		// column and move the cells after them.
		calculateLayout(column, row);
	}

	public void setHeight(int height) {
		if (height != getHeight()) {
			super.setHeight(height);
		}
	}

	public void setRowHeight(int row, int height) {
		int heightAddition = height - mLayoutRowHeights[row];
		if (heightAddition != 0) {
			setHeight(getHeight() + heightAddition);

			mLayoutRowHeights[row] = height;
			// Each column's cell in this row is resized, and every cell below it in that column
			// moves down by the difference.
			for (int i = 0; i < mColumnCount; i++) {
				Vector column = (Vector) mContents.elementAt(i);
				UiContainer cell = (UiContainer) column.elementAt(row);
				cell.setHeight(height);
				for (int j = row + 1; j < mRowCount; j++) {
					cell = (UiContainer) column.elementAt(j);
					cell.setY(cell.getY() + heightAddition);
				}
			}
		}
	}

	public void setWidth(int width) {
		if (width != getWidth()) {
			super.setWidth(width);
		}
	}

	public void setX(int x) {
		if (x != getX()) {
			int change = x - getX();
			super.setX(x);
			// Cells keep their offsets inside the table. Moving from x=10 to x=25 shifts every
			// cell by 15.
			for (int i = 0; i < mColumnCount; i++) {
				Vector column = (Vector) mContents.elementAt(i);
				for (int j = 0; j < mRowCount; j++) {
					UiContainer cell = (UiContainer) column.elementAt(j);
					cell.setX(cell.getX() + change);
				}
			}
		}
	}

	public void setY(int y) {
		if (y != getY()) {
			int change = y - getY();
			super.setY(y);
			for (int i = 0; i < mColumnCount; i++) {
				Vector column = (Vector) mContents.elementAt(i);
				for (int j = 0; j < mRowCount; j++) {
					UiContainer cell = (UiContainer) column.elementAt(j);
					cell.setY(cell.getY() + change);
				}
			}
		}
	}
}
