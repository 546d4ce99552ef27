package com.cyvefen.miyareservation.message.model;

/**
 * Only named as a list element type; nothing reads its members.
 */
public class MsgBean {
}
