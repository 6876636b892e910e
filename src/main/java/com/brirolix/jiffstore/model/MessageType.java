/*
 * Lists six kinds of message; their ordinal values follow this declaration order.
 */
package com.brirolix.jiffstore.model;

public enum MessageType {
    SystemMessage,
    SystemBadge,
    SystemInfo,
    Progress,
    UserResponse,
    CartItem
}
