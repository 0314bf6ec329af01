// Stand-in for the Google Places SDK autocomplete request: not the vendor's code.
package com.google.android.libraries.places.api.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final List<String> countries;

    private FindAutocompletePredictionsRequest(String query, List<String> countries) {
        this.query = query;
        this.countries = Collections.unmodifiableList(countries);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public List<String> getCountries() {
        return countries;
    }

    /**
     * Only the query and one country can be set. The SDK builder also accepts a session token,
     * location bias or restriction, and type filters.
     */
    public static final class Builder {
        private String query;
        private final List<String> countries = new ArrayList<>();

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            countries.clear();
            if (country != null && !country.isEmpty()) {
                countries.add(country);
            }
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, new ArrayList<>(countries));
        }
    }
}
