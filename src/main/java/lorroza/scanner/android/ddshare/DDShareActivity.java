/*
 * Subclass of the Umeng DingCallBack that adds no code, so it inherits all of its behavior.
 */
package lorroza.scanner.android.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
