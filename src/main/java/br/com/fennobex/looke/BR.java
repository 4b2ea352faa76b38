package br.com.fennobex.looke;

/** Data-binding field ids (what the data-binding build step generates for the app's layouts). */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
