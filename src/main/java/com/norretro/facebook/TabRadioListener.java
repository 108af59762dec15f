/*
 * Keeps the dialog's pager in step with its tab radio group: like selects page 0, share selects
 * page 1, and any other checked id selects page 2.
 */
package com.norretro.facebook;

import android.widget.RadioGroup;

import com.bralaro.util.ResourceLookup;

class TabRadioListener implements RadioGroup.OnCheckedChangeListener
{
    final FbShareDialog dialog;

    TabRadioListener(FbShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // The ids are looked up by name on every change; passing false switches pages without the
        // scroll animation.
        if(checkedId == ResourceLookup.getViewId("radio_like"))
            dialog.viewPager.setCurrentItem(0, false);
        else if(checkedId == ResourceLookup.getViewId("radio_share"))
            dialog.viewPager.setCurrentItem(1, false);
        else
            dialog.viewPager.setCurrentItem(2, false);
    }
}
