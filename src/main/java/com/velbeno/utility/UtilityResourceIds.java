package com.velbeno.utility;

import com.obvovan.R;

public final class UtilityResourceIds {

    private UtilityResourceIds() {
    }

    /**
     * Names of the Chinese mobile operators, shown when the SIM gives no operator name.
     */
    public static final class StringIds {
        public static final int china_mobile = R.string.china_mobile;
        public static final int china_unicom = R.string.china_unicom;
        public static final int china_telecom = R.string.china_telecom;
    }
}
