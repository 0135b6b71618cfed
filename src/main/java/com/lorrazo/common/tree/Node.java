package com.lorrazo.common.tree;

/**
 * 树的一个节点：id、父节点 id（0 为根）、显示名和所在层级
 */
public class Node {

    int id;
    int pId;
    String name;
    int level;

    Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }
}
