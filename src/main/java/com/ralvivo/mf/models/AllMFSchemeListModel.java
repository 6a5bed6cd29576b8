package com.ralvivo.mf.models;

import h.d.c.x.c;

public class AllMFSchemeListModel {

    @c("SchemeFullName")
    private String SchemeFullName;
    /**
     * The field is lowercase id, unlike Id in the sibling models. It is read-only, with no
     * setters.
     */
    @c("id")
    private String id;

    public String getId() {
        return id;
    }

    public String getSchemeFullName() {
        return SchemeFullName;
    }
}
