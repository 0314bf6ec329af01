// Stand-in for the Google Places SDK client (com.google.android.libraries.places.api.net.PlacesClient):
// not the vendor's code. The client asks the Places web service (maps.googleapis.com, JSON) in a
// background thread and completes the returned Task with the parsed answer or the failure.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only two calls exist here, while the SDK client also offers calls such as fetchPhoto and
 * findCurrentPlace.
 */
public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** The client that Places.createClient returns. */
    final class WebServiceClient implements PlacesClient {
        private static final String BASE = "https://maps.googleapis.com/maps/api/place/";
        private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
        private final String apiKey;

        public WebServiceClient(String apiKey) {
            this.apiKey = apiKey;
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            return run(() -> {
                StringBuilder url = new StringBuilder(BASE).append("autocomplete/json?input=")
                        .append(encode(request.getQuery() == null ? "" : request.getQuery()));
                if (!request.getCountries().isEmpty()) {
                    StringBuilder components = new StringBuilder();
                    for (String country : request.getCountries()) {
                        components.append(components.length() == 0 ? "" : "|").append("country:").append(country);
                    }
                    url.append("&components=").append(encode(components.toString()));
                }
                JSONObject json = get(url.append("&key=").append(encode(apiKey)).toString());
                List<AutocompletePrediction> predictions = new ArrayList<>();
                JSONArray array = json.optJSONArray("predictions");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // Only place_id and description are kept, so these predictions lack the
                    // separate primary and secondary text that SDK predictions give.
                    predictions.add(new AutocompletePrediction(item.optString("place_id"), item.optString("description")));
                }
                return new FindAutocompletePredictionsResponse(predictions);
            });
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            // The requested place fields are ignored: the ID, name, address and coordinates are
            // always filled when present, whereas the SDK returns only the fields the request
            // names.
            return run(() -> {
                JSONObject json = get(BASE + "details/json?place_id=" + encode(request.getPlaceId())
                        + "&key=" + encode(apiKey));
                JSONObject result = json.optJSONObject("result");
                if (result == null) {
                    throw new IOException("No place for " + request.getPlaceId());
                }
                LatLng latLng = null;
                JSONObject geometry = result.optJSONObject("geometry");
                JSONObject location = geometry == null ? null : geometry.optJSONObject("location");
                if (location != null) {
                    latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                }
                return new FetchPlaceResponse(new Place(result.optString("place_id", request.getPlaceId()),
                        result.optString("name", null), result.optString("formatted_address", null), latLng));
            });
        }

        private static <T> Task<T> run(Callable<T> work) {
            TaskCompletionSource<T> source = new TaskCompletionSource<>();
            EXECUTOR.execute(() -> {
                try {
                    source.setResult(work.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            });
            return source.getTask();
        }

        private static String encode(String value) throws IOException {
            return URLEncoder.encode(value, "UTF-8");
        }

        private static JSONObject get(String url) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Failures reach the returned task as a plain IOException, whereas the SDK fails
                // its tasks with an ApiException that carries a status code.
                if (code >= 400) {
                    throw new IOException("Places web service answered " + code);
                }
                JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                String status = json.optString("status", "OK");
                if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                    throw new IOException("Places web service status " + status);
                }
                return json;
            } finally {
                connection.disconnect();
            }
        }
    }
}
