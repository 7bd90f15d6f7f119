/*
 * Holds the custom permission name strings declared for this package as constants inside the
 * nested permission class, for use from code.
 */
package lorroza.scanner.android;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "lorroza.scanner.android.openadsdk.permission.TT_PANGOLIN";
    public static final String KW_SDK_BROADCAST = "lorroza.scanner.android.permission.KW_SDK_BROADCAST";
    public static final String MIPUSH_RECEIVE = "lorroza.scanner.android.permission.MIPUSH_RECEIVE";
  }
}
