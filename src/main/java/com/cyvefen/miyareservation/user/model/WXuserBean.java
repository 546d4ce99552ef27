package com.cyvefen.miyareservation.user.model;

/**
 * Reply of WeChat's userinfo; nothing reads its members.
 */
public class WXuserBean {
}
