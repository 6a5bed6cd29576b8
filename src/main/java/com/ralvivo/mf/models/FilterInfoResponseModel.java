/*
 * Holds the sort options and filters that Gson reads from the "Sort" and "Filter" keys, plus
 * selection state the JSON does not supply. Each Filter keeps a boolean array parallel to its
 * FilterValues, created lazily on the first indexed read or write, and each Sort keeps its own
 * selected flag.
 */
package com.ralvivo.mf.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterInfoResponseModel {

    @SerializedName("Sort")
    private List<Sort> sort;

    @SerializedName("Filter")
    private List<Filter> filter;

    public List<Sort> getSort() {
        return sort;
    }

    public List<Filter> getFilter() {
        return filter;
    }


    public static class Filter {

        @SerializedName("FilterTitle")
        private String FilterTitle;

        @SerializedName("FilterValues")
        private List<String> FilterValues;

        @SerializedName("FilterSelectionType")
        private String FilterSelectionType;

        @SerializedName("SchemeColumn")
        private String SchemeColumn;

        /**
         * Index i marks whether FilterValues.get(i) is checked. The length is fixed at
         * FilterValues.size() when the array is created: for example, 4 values give slots 0 to 3,
         * and index 4 throws ArrayIndexOutOfBoundsException.
         */
        private boolean[] checkedFilterValues;

        public String getFilterTitle() {
            return FilterTitle;
        }

        public String getFilterValue(int index) {
            return FilterValues.get(index);
        }

        public List<String> getFilterValues() {
            return FilterValues;
        }

        public String getFilterSelectionType() {
            return FilterSelectionType;
        }

        public String getSchemeColumn() {
            return SchemeColumn;
        }

        /**
         * Allocates the array on demand, so a fresh filter reports false for every index;
         * FilterValues must be non-null here, or size() throws.
         */
        public boolean getCheckedFilterValues(int index) {
            if (checkedFilterValues == null) {
                checkedFilterValues = new boolean[FilterValues.size()];
            }
            return checkedFilterValues[index];
        }

        /**
         * Returns null until one of the indexed accessors has run, because this overload does not
         * allocate.
         */
        public boolean[] getCheckedFilterValues() {
            return checkedFilterValues;
        }

        public void setCheckedFilterValues(int index, boolean checked) {

            if (checkedFilterValues == null) {
                checkedFilterValues = new boolean[FilterValues.size()];
            }
            checkedFilterValues[index] = checked;
        }
    }


    public static class Sort {

        @SerializedName("SortBy")
        private String SortBy;

        @SerializedName("SortColumn")
        private String SortColumn;

        /**
         * Has no annotation, so Gson binds it only to a key literally named isSelected; otherwise
         * it starts false and changes only through setSelected.
         */
        private boolean isSelected;

        public String getSortBy() {
            return SortBy;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getSortColumn() {
            return SortColumn;
        }

    }

}
