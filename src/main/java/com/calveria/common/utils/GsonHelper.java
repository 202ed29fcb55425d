package com.calveria.common.utils;

import com.melvotro.bleprotocol.utils.GsonUtil;

/**
 * The app's JSON helper; the same Gson set-up as GsonUtil.
 */
public class GsonHelper extends GsonUtil {
}
