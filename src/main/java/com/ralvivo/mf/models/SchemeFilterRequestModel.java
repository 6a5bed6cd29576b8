/*
 * Builds a scheme search request for Gson: paging with skip and limit, a free-text query, an
 * optional Sort, and a list of column Filters. Each Filter collects any number of values. Sort and
 * Filter also keep a display title that has no SerializedName key. Callers start from the defaults
 * and add Filters one at a time through addFilter.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchemeFilterRequestModel implements Serializable {

    /**
     * Defaults to 0 unless setLimit is called.
     */
    @SerializedName("limit") private int limit;
    /**
     * Null until setSort is called; there is no default sort.
     */
    @SerializedName("Sort") private Sort sort;
    @SerializedName("skip") private int skip = 0;
    /**
     * Starts as an empty string rather than null, so an untouched request still carries a query
     * value.
     */
    @SerializedName("query") private String query = "";
    /**
     * Created up front so that addFilter works on a new instance without any setup call.
     */
    @SerializedName("Filter") private List<Filter> filter = new ArrayList<>();

    /**
     * Appends to the list, so adding the same Filter twice puts it in the request twice.
     */
    public void addFilter(Filter filter){
        this.filter.add(filter);
    }
    public List<Filter> getFilter() {
        return filter;
    }
    public int getLimit() {
        return limit;
    }
    public String getQuery() {
        return query;
    }
    public int getSkip() {
        return skip;
    }
    public Sort getSort() {
        return sort;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
    public void setQuery(String query) {
        this.query = query;
    }
    public void setSkip(int skip) {
        this.skip = skip;
    }
    public void setSort(Sort sort) {
        this.sort = sort;
    }

    /**
     * Pairs the scheme column to sort on with a sort type. The constructor's first argument,
     * sortTitle, goes into a field with no SerializedName and no setter.
     */
    public static class Sort implements Serializable {
        @SerializedName("SchemeColumnName")
        private String schemeColumnName;
        @SerializedName("SortType")
        private String sortType;
        private String sortTitle;

        public Sort(String sortTitle,String schemeColumnName, String sortType) {
            this.sortTitle = sortTitle;
            this.schemeColumnName = schemeColumnName;
            this.sortType = sortType;
        }
        public String getSchemeColumnName() {
            return schemeColumnName;
        }
        public String getSortTitle() {
            return sortTitle;
        }
        public String getSortType() {
            return sortType;
        }

        public void setSchemeColumnName(String schemeColumnName) {
            this.schemeColumnName = schemeColumnName;
        }
        public void setSortType(String sortType) {
            this.sortType = sortType;
        }

    }
    /**
     * Groups the values for one scheme column. The constructor starts value as an empty list so
     * that addValue can be called at once.
     */
    public static class Filter implements Serializable {
        @SerializedName("SchemeColumn") private String schemeColumn;
        @SerializedName("Value") private List<String> value;
        private String filterTitle;

        public Filter(String filterTitle,String schemeColumn) {
            this.filterTitle = filterTitle;
            this.schemeColumn = schemeColumn;
            this.value = new ArrayList<>();
        }
        /**
         * Appends in call order; for example, calling addValue("A") and then addValue("B") leaves
         * Value as ["A", "B"], and repeated values are kept.
         */
        public void addValue(String value){
            this.value.add(value);
        }

        public String getFilterTitle() {
            return filterTitle;
        }
        public String getSchemeColumn() {
            return schemeColumn;
        }
        public List<String> getValue() {
            return value;
        }

        public void setSchemeColumn(String schemeColumn) {
            this.schemeColumn = schemeColumn;
        }
    }
}
