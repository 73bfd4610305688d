package com.ixdanor.cookie.android;

/**
 * Ids of the layouts' variables, in name order, as the bindings pass them to setVariable and
 * notifyPropertyChanged. position is declared for no layout in use.
 */
public class BR {
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int info = 2;
    public static final int position = 3;
    public static final int viewModel = 4;
}
