/*
 * Adds nothing to BaseFActivity; the route table uses it for the message detail route.
 */
package com.lin.activity;

public class MsgLoaderActivity extends BaseFActivity {
}
