/*
 * Adds nothing to BaseFActivity; the route table names it as a host activity.
 */
package com.lin.activity;

public class BaseLoaderActivity extends BaseFActivity {
}
