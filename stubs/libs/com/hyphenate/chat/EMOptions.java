/*
 * Stand-in for the Hyphenate chat client's options; the stand-in takes none.
 */
package com.hyphenate.chat;

public class EMOptions {
}
