package com.ralvivo.mf.models;

import h.d.c.x.c;

/**
 * One point of a scheme-against-benchmark series. Each series has a Data value and a separate
 * ForGraph value, and Date stays text. The doubles read 0.0 until set.
 */
public class MFSchemeGraphModel
{
    @c("BenchmarkData")
    private double BenchmarkData;

    @c("BenchmarkForGraph")
    private double BenchmarkForGraph;

    @c("Date")
    private String Date;

    @c("SchemeData")
    private double SchemeData;

    @c("SchemeForGraph")
    private double SchemeForGraph;

    public double getBenchmarkData ()
    {
        return BenchmarkData;
    }

    public void setBenchmarkData (double BenchmarkData)
    {
        this.BenchmarkData = BenchmarkData;
    }

    public double getBenchmarkForGraph ()
    {
        return BenchmarkForGraph;
    }

    public void setBenchmarkForGraph (double BenchmarkForGraph)
    {
        this.BenchmarkForGraph = BenchmarkForGraph;
    }

    public String getDate ()
    {
        return Date;
    }

    public void setDate (String Date)
    {
        this.Date = Date;
    }

    public double getSchemeData ()
    {
        return SchemeData;
    }

    public void setSchemeData (double SchemeData)
    {
        this.SchemeData = SchemeData;
    }

    public double getSchemeForGraph ()
    {
        return SchemeForGraph;
    }

    public void setSchemeForGraph (double SchemeForGraph)
    {
        this.SchemeForGraph = SchemeForGraph;
    }
}
