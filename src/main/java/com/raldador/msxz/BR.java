package com.raldador.msxz;

/**
 * The data-binding variable ids (what the data-binding compiler would generate; it can't run
 * here). Every layout takes its view model as viewModel.
 */
public class BR {
    public static final int viewModel = 1;
}
