/*
 * A dialog click listener that does nothing and only keeps the owner object it was built with.
 */
package com.apps.liveonlineradio;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener
{
    final Object owner;

    DialogNoOpListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {}
}
