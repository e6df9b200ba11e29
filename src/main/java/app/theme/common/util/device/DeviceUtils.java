/*
 * Picks a country code from the telephony service, with the default locale as fallback.
 */
package app.theme.common.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class DeviceUtils {

    /** The SIM's country code, else the locale's. */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service or an empty SIM code both fall through to the locale; the result
        // keeps its source's case.
        String code = tm == null ? null : tm.getSimCountryIso();
        return TextUtils.isEmpty(code) ? Locale.getDefault().getCountry() : code;
    }
}
