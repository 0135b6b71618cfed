/*
 * Stand-in for the Hyphenate chat client's message body.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
