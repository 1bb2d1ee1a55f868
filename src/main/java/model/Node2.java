/*
 * Singly linked node holding one AdConfig. Both fields are final, so chains are built tail first.
 */
package model;

import app.core.AdConfig;

public final class Node2 {
    public final AdConfig value;
    public final Node2 next;

    public Node2(AdConfig adConfig, Node2 node2) {
        this.value = adConfig;
        this.next = node2;
    }
}
