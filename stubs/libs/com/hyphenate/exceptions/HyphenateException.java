/*
 * Stand-in for the Hyphenate chat client's checked exception, thrown by the blocking calls.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }
}
