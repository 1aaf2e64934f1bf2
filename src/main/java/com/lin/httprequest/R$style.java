package com.lin.httprequest;

/**
 * Theme resource ids; the values must match the packaged resource table.
 */
public final class R$style {
		public static final int AppBaseTheme = 2131099648;
		public static final int AppTheme = 2131099649;
}
