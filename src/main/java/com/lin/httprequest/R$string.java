package com.lin.httprequest;

public final class R$string {
		/**
		 * Resource id constant; it must match the packaged resource table.
		 */
		public static final int app_name = 2131034112;
}
