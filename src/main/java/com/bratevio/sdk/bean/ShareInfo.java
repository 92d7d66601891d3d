/*
 * Serializable share content, holding a title, description, link, picture, and app display name;
 * the picture getter keeps the field's spelling picutre.
 */
package com.bratevio.sdk.bean;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfo implements Serializable {

    /**
     * 分享标题
     */
    public String name;
    /**
     * 分享描述
     */
    public String description;
    /**
     * 分享链接
     */
    public String link;
    /**
     * 分享图片
     */
    public String picutre;
    /**
     * 应用名称
     */
    public String displayName;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getPicutre() {
        return picutre;
    }

    public String getDisplayName() {
        return displayName;
    }
}
