package com.cyvefen.miyareservation.user.model;

/**
 * Reply of WeChat's oauth2/access_token; nothing reads its members.
 */
public class WXtokenBean {
}
