package com.calveria.common.bean;

import java.util.List;

/**
 * One page of a paged list reply.
 */
public class PageBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
