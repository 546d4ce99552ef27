// Sign-in stand-in for Umeng's social SDK (SHARE_MEDIA): the platforms the app signs in with; nothing is sent.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
