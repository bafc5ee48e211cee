/*
 * Dialog button listener that keeps an OptionsClickListener reference and whose onClick does
 * nothing for any button.
 */
package com.apps.liveonlineradio;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
	final OptionsClickListener outer;
	
	DialogClickListener(OptionsClickListener outer) {
	  this.outer = outer;
	}


public void onClick(DialogInterface dialog, int which) {
    }
}
