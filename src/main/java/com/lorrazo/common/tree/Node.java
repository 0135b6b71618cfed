/*
 * Plain holder for one tree row. level and bean are filled in later by TreeListViewAdapter, not by
 * this constructor.
 */
package com.lorrazo.common.tree;

/**
 * 树的一个节点：id、父节点 id（0 为根）、显示名、所在层级和它的 bean
 */
public class Node {

    int id;
    int pId;
    String name;
    int level;
    Object bean;

    Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public Object getBean() {
        return bean;
    }
}
