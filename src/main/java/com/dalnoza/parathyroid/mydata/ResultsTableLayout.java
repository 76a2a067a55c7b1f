/*
 * Abstract table layout with weighted columns: a header row of column titles above a scrolling
 * TableLayout. init builds the header, giving the first title a left-edge background, middle
 * titles a middle one and the last a right-edge one, then adds three placeholder rows. addRow
 * appends real rows, taking the cell count from the subclass's getColumnCount and each cell's
 * weight from columnSpecs. getRowContent is declared for subclasses but not called here.
 */
package com.dalnoza.parathyroid.mydata;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;

public abstract class ResultsTableLayout extends LinearLayout {

    private ColumnSpec[] columnSpecs;
    private LinearLayout headerLayout;
    private ScrollView scrollView;
    private TableLayout tableLayout;

    /**
     * columnSpecs must be non-null with at least one entry, since init reads index 0 and the last
     * index unconditionally.
     */
    public ResultsTableLayout(Context context, ColumnSpec[] columnSpecs) {
        super(context);

        this.columnSpecs = columnSpecs;

        init(context);
    }

    private void init(Context context) {
        this.setOrientation(VERTICAL);

        headerLayout = new LinearLayout(context);
        this.addView(headerLayout, new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView headerTitle;

        headerTitle = new TextView(context);
        headerTitle.setText(columnSpecs[0].getColumnTitle());
        headerTitle.setBackgroundResource(R.drawable.table_header_left);
        headerTitle.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams headerParams;

        headerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, columnSpecs[0].getColumnWeight());
        headerLayout.addView(headerTitle, headerParams);

        // Covers indices 1 to length-2 only, so with two specs it runs zero times. With one spec,
        // index 0 supplies both the left and the right header, giving two header cells.
        for (int i = 1; i < columnSpecs.length - 1; i++) {
            headerTitle = new TextView(context);
            headerTitle.setText(columnSpecs[i].getColumnTitle());
            headerTitle.setBackgroundResource(R.drawable.table_header_middle);
            headerTitle.setGravity(Gravity.CENTER);

            headerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, columnSpecs[i].getColumnWeight());
            headerLayout.addView(headerTitle, headerParams);
        }

        headerTitle = new TextView(context);
        headerTitle.setText(columnSpecs[columnSpecs.length - 1].getColumnTitle());
        headerTitle.setBackgroundResource(R.drawable.table_header_right);
        headerTitle.setGravity(Gravity.CENTER);

        headerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, columnSpecs[columnSpecs.length - 1].getColumnWeight());
        headerLayout.addView(headerTitle, headerParams);

        scrollView = new ScrollView(context);
        this.addView(scrollView, new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        tableLayout = new TableLayout(context);
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        scrollView.addView(tableLayout, new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));

        // Fills three placeholder rows. Cells 0 to length-2 are labelled "Col k"; the last is
        // labelled with columnSpecs.length, so three specs give Col 0, Col 1, Col 3.
        for (int i = 0; i < 3; i++) {
            TableRow row = new TableRow(context);

            for (int k = 0; k < columnSpecs.length - 1; k++) {
                TextView tv = new TextView(context);

                tv.setText("Row " + i + ", Col " + k);
                tv.setBackgroundResource(R.drawable.table_cell_background);

                // The 1.0f weight passed here is replaced two lines below by the column's own
                // weight.
                TableRow.LayoutParams textParams = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                textParams.weight = columnSpecs[k].getColumnWeight();

                row.addView(tv, textParams);
            }

            TextView tv = new TextView(context);

            tv.setText("Row " + i + ", Col " + columnSpecs.length);
            tv.setBackgroundResource(R.drawable.table_cell_last_background);

            TableRow.LayoutParams textParams = new TableRow.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            textParams.weight = columnSpecs[columnSpecs.length - 1].getColumnWeight();

            row.addView(tv, textParams);

            // Each row spans the table width with weight 1; cell widths within it come from the
            // column weights.
            tableLayout.addView(row, new TableLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    public abstract int getColumnCount();

    public abstract String[] getRowContent(int rowIndex);

    /**
     * The cell count comes from getColumnCount, not from rowData. For a count of 3, rowData {"a",
     * null} gives "a", "", "", and extra entries are ignored. getColumnCount must not exceed
     * columnSpecs.length, because each cell reads columnSpecs[i].
     */
    public void addRow(String[] rowData) {
        TableRow row = new TableRow(getContext());
        TextView[] rowCells = new TextView[getColumnCount()];

        for (int i = 0; i < getColumnCount(); i++) {
            rowCells[i] = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.table_cell, null);

            if (i < rowData.length && rowData[i] != null) {
                rowCells[i].setText(rowData[i]);
            } else {
                rowCells[i].setText("");
            }

            row.addView(rowCells[i], new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, columnSpecs[i].getColumnWeight()));
        }

        // The last cell gets the closing background; a getColumnCount of 0 would index -1 here and
        // throw.
        rowCells[rowCells.length - 1].setBackgroundResource(R.drawable.table_cell_last_background);

        tableLayout.addView(row, new TableLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    /**
     * A class to configure columns in the table.
     *
     *
     */
    public static class ColumnSpec {

        /**
         * The title of this column.
         */
        private String columnTitle;

        /**
         * This is the weight of this column. If all columns are of equal weight,
         * they all get equal space. But if column one has a weight that is twice
         * larger than the rest, it will get twice the amount of space (hence the
         * wider column) than the other columns.
         */
        private float columnWeight;

        /**
         * Public constructor for this class.
         *
         * @param columnTitle The title of this column.
         * @param columnWeight The weight of this column vs other columns on the table.
         */
        public ColumnSpec(String columnTitle, float columnWeight) {
            this.columnTitle = columnTitle;
            this.columnWeight = columnWeight;
        }

        public String getColumnTitle() {
            return columnTitle;
        }

        public void setColumnTitle(String columnTitle) {
            this.columnTitle = columnTitle;
        }

        public float getColumnWeight() {
            return columnWeight;
        }

        public void setColumnWeight(float columnWeight) {
            this.columnWeight = columnWeight;
        }
    }
}
