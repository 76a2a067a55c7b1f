/*
 * Defines ten integer keys numbered from 0 to 9, each one more than the key before it, so
 * inserting or reordering a constant changes the values of every key after it.
 */
package com.dalnoza.parathyroid.key;

public interface ClassKey
{
    public static final int Calcium          = 0;
    public static final int CalciumPTH       = (Calcium+1);
    public static final int CalciumTracking  = (CalciumPTH+1);
    public static final int CalciumVitaminD  = (CalciumTracking+1);
    public static final int Osteoporosis     = (CalciumVitaminD+1);

    public static final int OsteoTracking    = (Osteoporosis+1);
    public static final int PTH              = (OsteoTracking+1);
    public static final int UrineCalcium     = (PTH+1);
    public static final int VitaDTacking     = (UrineCalcium+1);
    /**
     * VitaminDGraph is 9, the highest key.
     */
    public static final int VitaminDGraph    = (VitaDTacking+1);

}
