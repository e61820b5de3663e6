package re.touchwa.icatt;

/**
 * Ids of the data-binding variables (what the data-binding compiler would generate).
 */
public class BR {
  public static final int _all = 0;
  public static final int adDetailViewModel = 1;
  public static final int adsViewModel = 2;
}
