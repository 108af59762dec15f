/*
 * Runnable that, when run, selects the first entry of the owner's tab list.
 */
package com.norretro.view;

class ResetTabRunnable implements Runnable
{
    final PagerOwner owner;

    ResetTabRunnable(PagerOwner owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.tabs.pager.tabList.setSelection(0);
    }
}
