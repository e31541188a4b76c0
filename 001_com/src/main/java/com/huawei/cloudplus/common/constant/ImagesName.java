package com.huawei.cloudplus.common.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Images packed into the plugin's image file (see Util.getImageIndexStringToLong); they are not
 * separate assets, so Util.getAssetsBitmap does not open them.
 */
public class ImagesName {

	/**
	 * Membership tests are exact, case-sensitive string matches; the unmodifiable wrapper makes
	 * add or remove throw UnsupportedOperationException.
	 */
	public static final Set<String> pluginImages = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			"wb.png", "spinner_75_inner_holo.gif", "spinner_175_inner_holo.gif", "spinner_150_inner_holo.gif",
			"spinner_100_inner_holo.gif", "payicon75.png", "payicon175.png", "payicon150.png", "payicon100.png",
			"lineP.png", "line3.png", "line.png", "lin111.png", "infoicon.png", "info.png", "icon_finish.png",
			"icon_fail.png")));
}
