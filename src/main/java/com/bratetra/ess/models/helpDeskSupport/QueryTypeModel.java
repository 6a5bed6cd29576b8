package com.bratetra.ess.models.helpDeskSupport;

import c.f.c.x.c_2;

/**
 * Holds only a subject line. It has no Id field.
 */
public class QueryTypeModel {

    @c_2("Subject")
    public String Subject;
}
