package com.dalnoza.parathyroid.mydata;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.mydata.adapters.TableRowAdapter;

/**
 * Vertical table with a fixed header row built from the column specs. The rows below it are a
 * ListView filled by a TableRowAdapter.
 */
public class ResultsTable extends LinearLayout {

    private ColumnSpec[] columnSpecs;
    private TableRowAdapter tableRowAdapter;
    private LinearLayout headerLayout;
    private ListView tableRows;

    /**
     * The header takes its titles and widths from columnSpecs. On tablets an empty array throws,
     * because the first and last header cells are restyled.
     */
    public ResultsTable(Context context, ColumnSpec[] columnSpecs) {
        super(context);

        this.columnSpecs = columnSpecs;

        setOrientation(VERTICAL);

        initHeader();
        initListView();
    }

    private void initHeader() {

        headerLayout = new LinearLayout(getContext());
        TextView[] headerCells = new TextView[columnSpecs.length];

        for (int i = 0; i < columnSpecs.length; i++) {
            headerCells[i] = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.table_header_text, null);

            headerCells[i].setText(columnSpecs[i].getColumnTitle());

            // A width of 0 with a weight makes the header cells share the row by weight. For
            // example, weights 1.0 and 2.5 give about 29% and 71%.
            LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, columnSpecs[i].getColumnWeight());
            headerLayout.addView(headerCells[i], headerParams);
        }

        // With a single column, the same cell gets the left background and then the right one, so
        // the right one wins.
        if (getResources().getBoolean(R.bool.isTablet)) {
            headerCells[0].setBackgroundResource(R.drawable.table_header_left);
            headerCells[headerCells.length - 1].setBackgroundResource(R.drawable.table_header_right);
        }

        addView(headerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initListView() {
        tableRows = new ListView(getContext());
        addView(tableRows, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TableRowAdapter getTableRowAdapter() {
        return tableRowAdapter;
    }

    /**
     * Only stores the adapter; the ListView keeps showing its current adapter. Use setAdapter to
     * display new rows.
     */
    public void setTableRowAdapter(TableRowAdapter tableRowAdapter) {
        this.tableRowAdapter = tableRowAdapter;
    }

    public ColumnSpec[] getColumnSpecs() {
        return columnSpecs;
    }

    /**
     * Only replaces the stored specs. The header built in the constructor is not rebuilt.
     */
    public void setColumnSpecs(ColumnSpec[] columnSpecs) {
        this.columnSpecs = columnSpecs;
    }

    public void setAdapter(TableRowAdapter adapter) {
        tableRowAdapter = adapter;
        tableRows.setAdapter(tableRowAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        tableRows.setOnItemClickListener(listener);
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
