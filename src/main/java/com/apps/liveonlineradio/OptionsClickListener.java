package com.apps.liveonlineradio;

/**
 * The owner that DialogClickListener keeps; no member of it is called.
 */
interface OptionsClickListener {
}
