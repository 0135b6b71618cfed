/*
 * Stand-in for the Hyphenate chat client's group manager: the groups the logged-in user has joined,
 * in memory.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class EMGroupManager {

    private final Set<String> joined = Collections.synchronizedSet(new HashSet<String>());

    /** Blocking: joins the group as the logged-in user. */
    public void joinGroup(String groupId) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException("User is not logged in");
        }
        joined.add(groupId);
    }

    void clear() {
        joined.clear();
    }
}
