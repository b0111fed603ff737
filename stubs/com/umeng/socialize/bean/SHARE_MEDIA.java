// Stand-in for Umeng's platform enum (not served): the platforms the app names.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
