/*
 * Holds one point of a dated series, pairing a scheme value with a benchmark value. Each comes in
 * two forms, …Data and …ForGraph, all as doubles that Gson fills from the keys shown. A missing
 * key leaves its double at 0.0 and Date at null.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

public class MFSchemeGraphModel
{
    @SerializedName("BenchmarkData")
    private double BenchmarkData;

    @SerializedName("BenchmarkForGraph")
    private double BenchmarkForGraph;

    /**
     * Date is kept as an unparsed String, so ordering points by time needs parsing. Plain string
     * order matches time order only for some formats.
     */
    @SerializedName("Date")
    private String Date;

    @SerializedName("SchemeData")
    private double SchemeData;

    @SerializedName("SchemeForGraph")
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
