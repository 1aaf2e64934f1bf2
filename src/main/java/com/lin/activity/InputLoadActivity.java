/*
 * A BaseFActivity host that always shows ShareFragment, whatever the intent extra says.
 */
package com.lin.activity;

import com.lin.ui.ShareFragment;

public class InputLoadActivity extends BaseFActivity {

    @Override
    public String getDefaultFragmentName() {
        return ShareFragment.class.getName();
    }

}
