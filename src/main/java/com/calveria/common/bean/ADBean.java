/*
 * Public-field holder for one advert: picture address, link target and title.
 */
package com.calveria.common.bean;

public class ADBean {
    public String picUrl;
    public String link;
    public String title;
}
